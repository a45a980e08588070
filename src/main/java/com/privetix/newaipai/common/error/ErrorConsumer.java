/*
 * An RxJava error consumer that prints a throwable's stack trace and logs it at error level under
 * the tag newapiexception. The log text is the throwable's string followed by one tab-indented
 * line per stack frame.
 */
package com.privetix.newaipai.common.error;

import android.util.Log;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer {

    @Override
    public void accept(Object throwable) throws Exception {
        // The cast requires the emitted item to be a Throwable; any other type throws
        // ClassCastException.
        logError((Throwable) throwable);
    }

    public void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        Log.e("newapiexception", "" + stackTraceToString(throwable));
    }

    public String stackTraceToString(Throwable throwable) {
        // For an IOException with two frames this yields
        // "java.io.IOException\n\tA.b(A.java:1)\n\tC.d(C.java:2)\n". Frames of causes are not
        // included.
        StringBuffer stringBuffer = new StringBuffer(throwable.toString() + "\n");
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        for (StackTraceElement element : stackTraceElements) {
            stringBuffer.append("\t" + element.toString() + "\n");
        }
        return stringBuffer.toString();
    }
}
