/*
 * Static logging facade with four levels: debug, info, warn and error map to 1 to 4. Each level
 * has a format-string overload, a plain overload and a Throwable overload, and all of them end in
 * print. print sends output to the installed LogPrinter when one is set. Otherwise it writes to
 * Android's Log.
 */
package com.valnetec.base.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * 描述：日志记录类
 */

public class Logger2 {
    public static long flags; // 是否开启调试
    private static LogPrinter printer;

    public static boolean isDebugEnabled() {
        // Only bit 0 of flags is read here. print itself never checks flags.
        return (flags & 1L << 0) != 0;
    }

    public static void debug(String tag, String x, Object... args) {
        debug(tag, String.format(x, args));
    }

    public static void debug(String tag, String x) {
        print(1, tag, x);
    }

    public static void debug(String tag, String x, Throwable t) {
        // The exception text goes on a new line after the message. For IOException("x"), that text
        // reads "IOException:x" followed by the stack trace.
        print(1, tag, x + '\n' + formatThrowable(t));
    }

    public static void info(String tag, String x, Object... args) {
        info(tag, String.format(x, args));
    }

    public static void info(String tag, String x) {
        print(2, tag, x);
    }

    public static void info(String tag, String x, Throwable t) {
        print(2, tag, x + '\n' + formatThrowable(t));
    }

    public static void warn(String tag, String x, Object... args) {
        warn(tag, String.format(x, args));
    }

    public static void warn(String tag, String x) {
        print(3, tag, x);
    }

    public static void warn(String tag, String x, Throwable t) {
        print(3, tag, x + '\n' + formatThrowable(t));
    }

    public static void error(String tag, String x, Object... args) {
        error(tag, String.format(x, args));
    }

    public static void error(String tag, String x) {
        print(4, tag, x);
    }

    public static void error(String tag, Throwable t) {
        // The message is null, and string concatenation turns it into "null", so the output starts
        // with "null" and a newline.
        error(tag, null, t);
    }

    public static void error(String tag, String x, Throwable t) {
        print(4, tag, x + '\n' + formatThrowable(t));
    }

    private static String formatThrowable(Throwable t) {
        return String.format("%s:%s\n%s", t.getClass().getSimpleName(), t.getMessage(), getStackTraceString(t));
    }

    /**
     * Levels 0 to 4 map to verbose, debug, info, warn and error. Any other value is logged as
     * verbose.
     */
    public static void print(int lv, String tag, String msg) {
        if (printer == null) {
            switch (lv) {
                case 0:
                    Log.v(tag, msg);
                    return;
                case 1:
                    Log.d(tag, msg);
                    return;
                case 2:
                    Log.i(tag, msg);
                    return;
                case 3:
                    Log.w(tag, msg);
                    return;
                case 4:
                    Log.e(tag, msg);
                    return;
                default:
                    Log.v(tag, msg);
                    return;
            }
        } else {
            printer.print(lv, tag, msg);
        }
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // 异常链中包含 UnknownHostException 时不输出堆栈
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
