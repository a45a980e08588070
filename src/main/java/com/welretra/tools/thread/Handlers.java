/*
 * Holds two package-level Handlers, one on the main Looper and one on WorkerThreadManager's
 * background thread.
 */
package com.welretra.tools.thread;

import android.os.Handler;
import android.os.Looper;

public class Handlers {

    /**
     * 绑定主线程Looper的Handler
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static final Handler backgroundHandler = WorkerThreadManager.getInstance().getHandler();

}
