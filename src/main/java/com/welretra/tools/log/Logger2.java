/*
 * Routes all app log lines through one shared instance that holds the default tag, the debug and
 * file-logging switches, and a buffer of lines for the file. Every static entry point funnels into
 * print, which filters by priority, adds the process prefix, writes to logcat and, with file
 * logging on, queues a timestamped copy. init must run before flush can write anything, because
 * flush needs the Context to find the files directory. Queued lines stay in memory until flush is
 * called.
 */
package com.welretra.tools.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * App log. Debug, info and plain log lines show only in debug mode; errors always show. With file
 * logging on, lines are also kept and flush() appends them to files/log/<tag>.log.
 */
public class Logger2 {
    private static final Logger2 instance = new Logger2();
    private static Context context;
    /**
     * Empty until setProcessTag runs, so by default lines carry no prefix.
     */
    private static String processTag = "";

    private String tag = "Logger2";
    private boolean debugMode;
    private boolean fileLogging;
    /**
     * Shared between logging threads and flush, and every access holds its monitor.
     */
    private final List<String> pending = new ArrayList<>();

    public static Logger2 getInstance() {
        return instance;
    }

    public static void init(Context c, boolean debug) {
        context = c;
        instance.debugMode = debug;
    }

    /**
     * Sets the default tag and marks every later line with the process name.
     */
    public static void setProcessTag(String tag, String processName) {
        instance.tag = tag;
        // A null name clears the prefix, and the name "push" makes every later line start with
        // "[push] ".
        processTag = processName == null ? "" : "[" + processName + "] ";
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setFileLogging(boolean fileLogging) {
        this.fileLogging = fileLogging;
    }

    public static void log(Object msg) {
        print(Log.DEBUG, instance.tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logTag(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, instance.tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    /**
     * Logs the calling class, method and line.
     */
    public static void trace() {
        // Index 0 is trace itself, so index 1 is the method that called it.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        print(Log.DEBUG, instance.tag, caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")");
    }

    /**
     * Appends the kept lines to the log file and clears them.
     */
    public static void flush() {
        List<String> lines;
        synchronized (instance.pending) {
            // With no Context the lines stay queued for a later flush.
            if (instance.pending.isEmpty() || context == null) {
                return;
            }
            // Copies and clears under the lock, then writes outside it, so logging threads never
            // wait on file I/O. The lines copied here are gone if creating the directory or
            // writing the file fails.
            lines = new ArrayList<>(instance.pending);
            instance.pending.clear();
        }
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            // Opens in append mode. The file is named after the default tag at flush time, not the
            // tags the lines were logged with.
            writer = new FileWriter(new File(dir, instance.tag + ".log"), true);
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            Log.e(instance.tag, "flush failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private static void print(int priority, String tag, String msg) {
        // Without debug mode only ERROR passes, because DEBUG and INFO rank below it and are
        // dropped.
        if (priority < Log.ERROR && !instance.debugMode) {
            return;
        }
        String text = processTag + msg;
        // Log.println gets the default tag when none is given, while the queued copy below uses
        // the tag as passed.
        Log.println(priority, tag == null ? instance.tag : tag, text);
        if (instance.fileLogging) {
            synchronized (instance.pending) {
                instance.pending.add(System.currentTimeMillis() + " " + tag + ": " + text);
            }
        }
    }
}
