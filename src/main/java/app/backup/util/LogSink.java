/*
 * Appends time-stamped lines to one log file in the app's files directory, opening and closing the
 * file on every call.
 */
package app.backup.util;

import app.base.AppUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the backup log in one file (app files dir, logs.txt) that can be uploaded for support.
 */
public class LogSink {

    // path of the log file
    public static String logFile = new File(AppUtils.getApplication().getFilesDir(), "logs.txt").getAbsolutePath();

    /**
     * Appends one time-stamped line.
     */
    public static synchronized void write(String msg) {
        // synchronized keeps lines from different threads whole. A write failure is printed and
        // dropped, never thrown to the caller.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
