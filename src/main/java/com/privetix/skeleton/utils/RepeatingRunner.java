/*
 * Runs Runnables again and again: one shared Timer thread posts each Runnable to a Handler at a
 * fixed period. A static map keyed by the Runnable lets callers check for a task or cancel it
 * later. The Handler is bound to the looper of the thread that first loads the class.
 */
package com.privetix.skeleton.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RepeatingRunner {

    private static final Handler mainHandler = new Handler();
    private static final Timer timer = new Timer();

    private static final Map<Runnable, PostingTask> tasks = new HashMap<>();

    public static void schedule(Runnable runnable, long period) {
        final PostingTask task = new PostingTask(runnable);
        tasks.put(runnable, task);
        // The first run comes after one full period and then repeats every period; a period of
        // zero or less makes Timer.schedule throw.
        timer.schedule(task, period, period);
    }

    public static boolean isScheduled(Runnable runnable) {
        return tasks.containsKey(runnable);
    }

    public static void cancel(Runnable runnable) {
        if (tasks.containsKey(runnable)) {
            PostingTask task = tasks.get(runnable);
            task.cancel();
            timer.purge();
            tasks.remove(runnable);
        }
    }

    private static class PostingTask extends TimerTask {

        private Runnable runnable;

        public PostingTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                mainHandler.post(runnable);
            } catch (Throwable t) {
                System.out.println("TimerAdapter run timer error!" + t.getMessage());
            }
        }
    }
}
