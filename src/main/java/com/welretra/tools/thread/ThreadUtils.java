/*
 * Runs Runnables on the main thread (at once when already there, otherwise via
 * Handlers.mainHandler), delayed on the main thread, or on a shared cached thread pool that
 * creates threads as needed.
 */
package com.welretra.tools.thread;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static Executor executor = Executors.newCachedThreadPool();

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            Handlers.mainHandler.post(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMills) {
        // This always posts, even from the main thread, so the runnable runs no sooner than
        // delayMills.
        Handlers.mainHandler.postDelayed(runnable, delayMills);
    }


    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }


}
