/*
 * Uncaught-exception handler that, once register installs it as the default, logs the throwable of
 * any thread without its own handler as a formatted stack trace and then shuts the app down
 * through AppExitManager.
 */
package com.privetix.newaipai.crash;

import android.util.Log;

/**
 * 捕获异常类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    public void register() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("lieyouexception",""+formatStackTrace(ex));
        AppExitManager.getInstance().exit();
    }

    public String formatStackTrace(Throwable throwable) {

        // Output is the throwable's toString line followed by one tab-indented line per stack
        // frame; causes and suppressed exceptions are not included.
        StringBuffer sb = new StringBuffer(throwable.toString()+"\n");
        StackTraceElement[] stackElements = throwable.getStackTrace();
        for (StackTraceElement stackElement : stackElements) {
            sb.append("\t"+stackElement.toString()+"\n");
        }
        return sb.toString();
    }
}
