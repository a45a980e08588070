/*
 * Lazily created singleton that ends the app: exit runs the empty prepareExit hook, cancels all
 * requests on the shared network client, then kills the current process.
 */
package com.privetix.newaipai.crash;

import com.privetix.skeleton.SkeletonLocator;

public class AppExitManager {
    private static AppExitManager instance;

    private AppExitManager() {
    }

    public static synchronized AppExitManager getInstance() {
        if (instance == null) {
            instance = new AppExitManager();
        }
        return instance;
    }

    public void exit() {
        prepareExit();

        SkeletonLocator.getComponent().networkClient().cancelAll();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void prepareExit() {

    }
}
