/*
 * The first getInstance call triggers SingletonHolder initialization, which creates the instance
 * and runs init before returning it. init starts one HandlerThread and a Handler on its Looper.
 * handleMessage is empty, so only posted Runnables do work on that thread.
 */
package com.welretra.tools.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 持有子线程Handler的单例管理类
 */
public class WorkerThreadManager {

    private HandlerThread thread;
    private Handler handler;

    public static WorkerThreadManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static WorkerThreadManager instance = new WorkerThreadManager();

        static {
            instance.init();
        }
    }

    private void init() {
        thread = new HandlerThread(WorkerThreadManager.class.getSimpleName());
        // start must come before getLooper, which blocks until the thread's Looper exists.
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {

            }
        };
    }

    public Handler getHandler() {
        return handler;
    }
}
