/*
 * Static helpers that read platform version strings, read or write a whole text file, inflate gzip
 * data in memory, parse dates and load key=value files into a map. None of them throws a checked
 * exception: I/O and parse failures are printed or ignored, and the methods that return a value
 * return null instead.
 */
package com.nd.commplatform.incentivewall.internal;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

public class FileUtils {

    public static String getReleaseVersion() {
        String version = Build.VERSION.RELEASE;
        // Mapped to "" so callers can concatenate without a null check.
        if (version == null) {
            version = "";
        }

        return version;
    }
    
    /**
     * Read the text information from the file.
     *
     * @param path
     *            The file path
     * @return The text information inside the file
     */
    public static String readTextFile(String path) {
        try (FileInputStream stream = new FileInputStream(new File(path))) {
            byte[] buffer = new byte[1024];
            int length;
            byte[] content = null;
            // Each chunk is merged by copying everything read so far into a new array, so a
            // 3000-byte file can take three reads and three copies.
            while ((length = stream.read(buffer)) != -1) {                
                if (content == null) {
                    content = new byte[length];
                    System.arraycopy(buffer, 0, content, 0, length);
                } else {
                    byte[] merge = new byte[content.length + length];
                    System.arraycopy(content, 0, merge, 0, content.length);
                    System.arraycopy(buffer, 0, merge, content.length, length);
                    content = merge;
                }                
            }
            
            // An empty file leaves content null, so it returns null just like a missing or
            // unreadable file.
            if (content != null) {
                return new String(content, "UTF-8");
            } else {
                return null;
            }            
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    

    public static void writeTextFile(String path, String content) {
        // FileOutputStream truncates an existing file, so the old text is replaced rather than
        // appended to.
        try (FileOutputStream stream = new FileOutputStream(new File(path))) {
            stream.write(content.getBytes());
            stream.flush();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public static byte[] gunzip(byte[] data) {
        byte[] buffer = null;
        int length;        
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gis = new GZIPInputStream(bis);            

            buffer = new byte[1024];
            byte[] result = new byte[0];
            
            // result starts as an empty array, so valid gzip with no payload yields byte[0], while
            // input that isn't gzip or is cut short yields null through the catch.
            while ((length = gis.read(buffer)) != -1) {
                byte[] t = new byte[result.length + length];
                System.arraycopy(result, 0, t, 0, result.length);
                System.arraycopy(buffer, 0, t, result.length, length);
                result = t;
            }
            
            gis.close();
            bis.close();
            
            buffer = result;
        } catch (IOException e) {
            buffer = null;
            e.printStackTrace();
        }
        
        return buffer;
    }
    
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
    
    public static Date parseDate(String dateText, String pattern) {
        Date date = null;
        // Null, empty or whitespace-only text gives null without parsing; text the pattern cannot
        // parse also gives null.
        if (dateText == null || dateText.trim().equals("")) {
            return date;
        }
        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        try {            
            date = fmt.parse(dateText);            
        } catch (ParseException e) {
            
        }
        return date;
    }
    
    public static HashMap readKeyValueFile(String path) {
        try {
            HashMap entries = new HashMap();
            RandomAccessFile f = new RandomAccessFile(new File(path) , "r");
            while (true) {
                // RandomAccessFile.readLine turns each byte into one char, so multi-byte UTF-8
                // text does not come through as written.
                String line = f.readLine();             
                if (line == null) {
                    break;
                }
                
                if (line.trim().equals("")) {
                    continue;
                }                
                
                if (line.indexOf("=") == -1) {
                    continue;
                }
                // split drops trailing empty strings, so "a=" gives one part and "a=b=c" three;
                // both are skipped like lines without '='.
                String[] keyvalues = line.split("=");
                if (keyvalues.length != 2) {
                    continue;
                }
                
                // Keys are trimmed and upper-cased, so "name = x" and "NAME=y" share the key NAME
                // and the later line wins.
                entries.put(keyvalues[0].trim().toUpperCase(), 
                        keyvalues[1].trim());
            }
            f.close();
            return entries;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
           e.printStackTrace();
        }
        return null;
    }
}
