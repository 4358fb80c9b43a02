/*
 * Checks FileUtils and FileLogger on real files in the app's files directory: text reading and
 * writing, gunzip, the key=value parser, date parsing and the logger's switches. FileLogger keeps
 * its switches in static state, so its test resets them in finally.
 */
package com.nd.commplatform.incentivewall.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileHelpersTest {

    /**
     * Robolectric's application context, which gives the test a private files directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private String path(String name) {
        return new File(context.getFilesDir(), name).getPath();
    }

    @Test
    public void textFilesAndGunzip() throws Exception {
        char[] chars = new char[3000];
        Arrays.fill(chars, 'a');
        // A long text ending in a marker, so a reader that dropped its tail would fail.
        String text = new String(chars) + "end";
        FileUtils.writeTextFile(path("t.txt"), text);
        assertEquals(text, FileUtils.readTextFile(path("t.txt")));
        FileUtils.writeTextFile(path("empty.txt"), "");
        // An empty file reads as null, not "", the same as a missing file.
        assertNull(FileUtils.readTextFile(path("empty.txt")));
        assertNull(FileUtils.readTextFile(path("missing.txt")));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(bytes);
        gz.write(text.getBytes("UTF-8"));
        gz.close();
        assertArrayEquals(text.getBytes("UTF-8"), FileUtils.gunzip(bytes.toByteArray()));
        // Input that is not gzip gives null instead of throwing.
        assertNull(FileUtils.gunzip("not gzip".getBytes()));
    }

    @Test
    public void keyValueFileKeepsOneEqualsLinesUnderUpperCaseKeys() {
        // Keys and values are trimmed and keys are upper-cased; blank lines, a line with no = and
        // a line with two = are skipped, which leaves only appId and Url.
        FileUtils.writeTextFile(path("kv.txt"), " appId = 100 \n\n   \nno equals\nk=v=w\nUrl=http://host/x\n");
        HashMap entries = FileUtils.readKeyValueFile(path("kv.txt"));
        assertEquals(2, entries.size());
        assertEquals("100", entries.get("APPID"));
        assertEquals("http://host/x", entries.get("URL"));
        // A missing file gives null, not an empty map.
        assertNull(FileUtils.readKeyValueFile(path("missing.txt")));
    }

    @Test
    public void parseDateGivesNullForBlankOrBadText() {
        Date date = FileUtils.parseDate("2013-05-06 07:08:09", "yyyy-MM-dd HH:mm:ss");
        // GregorianCalendar months start at 0, so 4 is May, matching 05 in the text; both sides
        // use the default time zone.
        assertEquals(new GregorianCalendar(2013, 4, 6, 7, 8, 9).getTime(), date);
        assertNull(FileUtils.parseDate(null, "yyyy-MM-dd"));
        assertNull(FileUtils.parseDate("  ", "yyyy-MM-dd"));
        // Null, blank and unparsable text all give null.
        assertNull(FileUtils.parseDate("yesterday", "yyyy-MM-dd"));
    }

    @Test
    public void loggerWritesEntriesToAFileWhenSetTo() {
        File log = new File(path("log.txt"));
        try {
            FileLogger.setWriteToFile(true);
            // File writing is on but logging is off, so "off" is logged nowhere.
            FileLogger.debug("T", "off", context);
            FileLogger.setEnabled(true);
            FileLogger.setWriteToFile(false);
            FileLogger.debug("T", "logcat", context);
            // With logging on and file writing off, entries go to logcat at DEBUG and no file is
            // made.
            assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("T").get(0).type);
            assertEquals("logcat", ShadowLog.getLogsForTag("T").get(0).msg);
            assertFalse(log.exists());

            FileLogger.setWriteToFile(true);
            FileLogger.debug("T", "one", context);
            FileLogger.error("T", "two", context);
            // The file starts with a BOM, and each entry is the date, time, tag and message joined
            // by colons and ending in CRLF.
            assertTrue(FileUtils.readTextFile(log.getPath())
                    .matches("\uFEFF\\d+-\\d+-\\d+ \\d+:\\d+:\\d+:T:one\r\n[-: \\d]+:T:two\r\n"));
            // There is still only one logcat entry, because in file mode entries go to the file
            // alone.
            assertEquals(1, ShadowLog.getLogsForTag("T").size());
        } finally {
            // The static switches are reset and the file closed, so other tests see the logger
            // off.
            FileLogger.setEnabled(false);
            FileLogger.setWriteToFile(false);
            FileLogger.closeLogFile();
        }
    }
}
