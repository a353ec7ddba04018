// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog, not served): writes plain text lines to
// one log file in the directory that appenderOpen names, instead of xlog's compressed format.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class Log {
    private static Writer writer;

    private Log() {
    }

    public static synchronized void appenderOpen(String logDir, String namePrefix) {
        appenderClose();
        try {
            File dir = new File(logDir);
            dir.mkdirs();
            // Every open appends to the one file named prefix plus .xlog, whereas Mars xlog writes
            // a new file for each day with the date in its name.
            writer = new FileWriter(new File(dir, namePrefix + ".xlog"), true);
        } catch (IOException e) {
            writer = null;
        }
    }

    public static synchronized void appenderFlush() {
        try {
            if (writer != null) writer.flush();
        } catch (IOException ignored) {
        }
    }

    public static synchronized void appenderClose() {
        try {
            if (writer != null) writer.close();
        } catch (IOException ignored) {
        }
        writer = null;
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (writer == null) return;
        try {
            writer.write(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    public static void v(String tag, String msg) { write("V", tag, msg); }

    public static void d(String tag, String msg) { write("D", tag, msg); }

    public static void i(String tag, String msg) { write("I", tag, msg); }

    public static void w(String tag, String msg) { write("W", tag, msg); }

    public static void e(String tag, String msg) { write("E", tag, msg); }
}
