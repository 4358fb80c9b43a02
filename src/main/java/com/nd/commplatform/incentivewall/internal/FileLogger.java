/*
 * Routes tagged log messages either to logcat at the matching level or, when writeToFile is set,
 * to one appended text file, and only while enabled is true. File state is static and shared:
 * logPath, logFile and logStream are set on the first file write, where ensureLogFile picks the
 * path and writeLogEntry opens the stream and appends. closeLogFile drops the stream, and the next
 * write reopens it at the same path. The Context argument is only used to find a fallback
 * directory.
 */
package com.nd.commplatform.incentivewall.internal;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

public class FileLogger {
    
    /**
     * Off by default, so every log call does nothing until setEnabled(true).
     */
    private static boolean enabled = false;
    
    private static boolean writeToFile = false;

    /**
     * Replaced by a path in the app's files directory if this path's parent is not a directory.
     */
    private static String logPath = "/sdcard/sns/log_incentive.txt";
    private static RandomAccessFile logStream = null;
    
    private static File logFile = null; 
  
    /**
     * Turns logging on or off.
     *
     * @param value the value
     */

    public static void setEnabled(boolean value) {        
        enabled = value;
    }

    /**
     * Is the logger enabled?
     */
    public static boolean isEnabled() {   
        return enabled;
    }

    /**
     * Set the switch whether log entries are written to the log file instead of logcat.
     *
     * @param value state of the switch
     */
    public static void setWriteToFile(boolean value) {      
        writeToFile = value;
    }

    /**
     * Get the switch state of whether write to file.
     *
     * @return boolean
     */
    public static boolean isWriteToFile() {      
        return writeToFile;
    }
    
    private static void ensureLogFile(Context context) {
        try {
            logFile = new File(logPath);
            // Throwing here sends control to the catch, which switches logPath to log.txt under
            // context.getFilesDir().
            if (!logFile.getParentFile().isDirectory()) {
                throw new FileNotFoundException(logPath);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            logPath = context.getFilesDir().getPath() + "/log.txt";
            logFile = new File(logPath);
            
        }
        
        // Only a file created now gets the three marker bytes and an open stream; an existing file
        // keeps its content and writeLogEntry opens the stream instead. If creation fails the
        // error is printed and logStream may stay null.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
                
                logStream = new RandomAccessFile(logPath, "rw");
                // UTF-8 byte order mark
                logStream.write(0xEF);
                logStream.write(0xBB);
                logStream.write(0xBF);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
 
    public static void error(String tag, String msg, Context context) {
        if (enabled) {        
            if (!writeToFile) {
                Log.e(tag, msg);
            } else {
                writeLogEntry(tag, msg, context);
            }
        }
    }
    
    public static String currentTimestamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        
        StringBuilder cur = new StringBuilder(20);
        cur.append(calendar.get(Calendar.YEAR));
        cur.append("-");
        // Calendar.MONTH counts from 0, hence the +1; no field is zero-padded, so minute 5 prints
        // as 5, not 05.
        cur.append(calendar.get(Calendar.MONTH) + 1);
        cur.append("-");
        cur.append(calendar.get(Calendar.DATE));
        cur.append(" ");
        cur.append(calendar.get(Calendar.HOUR_OF_DAY));
        cur.append(":");
        cur.append(calendar.get(Calendar.MINUTE));
        cur.append(":");
        cur.append(calendar.get(Calendar.SECOND));
        
        return cur.toString();
    }
 
    public static void warn(String tag, String msg, Context context) {
        if (enabled) {         
            if (!writeToFile) {
                Log.w(tag, msg);
            } else {
                writeLogEntry(tag, msg, context);
            }
        }        
    }
    
    public static void debug(String tag, String msg, Context context) {
        if (enabled) {
            if (!writeToFile) {
                Log.d(tag, msg);
            } else {
                writeLogEntry(tag, msg, context);
            }
        }        
    }
    
    public static void info(String tag, String msg, Context context) {
        if (enabled) {
            if (!writeToFile) {
                Log.i(tag, msg);
            } else {
                writeLogEntry(tag, msg, context);
            }
        }        
    }
    
    public static void verbose(String tag, String msg, Context context) {
        if (enabled) {
            if (!writeToFile) {
                Log.v(tag, msg);
            } else {
                writeLogEntry(tag, msg, context);
            }
        }
    }
    
    private static void writeLogEntry(String tag, String msg, Context context) {        
     
        // logFile is never reset, so ensureLogFile runs once per process, on the first file write.
        if (logFile == null) {
            ensureLogFile(context);
        }
        
        if (logStream == null) {
            try {
                logStream = new RandomAccessFile(logPath, "rw");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
        }
        
        // A RandomAccessFile in "rw" mode starts at offset 0, so seeking to the current length
        // makes each entry append; a length above Integer.MAX_VALUE makes parseInt throw
        // NumberFormatException.
        int pos = Integer.parseInt(String.valueOf(logFile.length()));
        
        try {
            logStream.seek(pos);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
  
            try {
                // Both writes run under a lock on the shared File object; getBytes uses the
                // platform default charset, and IOExceptions are swallowed, which drops the entry.
                synchronized (logFile) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(currentTimestamp());
                    sb.append(":");
                    sb.append(tag);
                    sb.append(":");
                    sb.append(msg);
                    
                    logStream.write(sb.toString().getBytes());
                    logStream.write("\r\n".getBytes());
                }     
            } catch (UnsupportedEncodingException e) {
            } catch (IOException e) {
            }
    }

    public static void closeLogFile() {
        if (logStream != null) {
            try {
                logStream.close();
            } catch (IOException e) {
                e.printStackTrace();    
            }  
            // Nulling the field makes the next writeLogEntry reopen the file and seek to its end.
            logStream = null;
        }
    }
}
