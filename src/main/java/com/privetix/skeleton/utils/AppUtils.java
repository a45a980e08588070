/*
 * Static helpers on app and process state, all read through the Context passed in. getProcessName
 * finds this process by matching Process.myPid() against the processes ActivityManager lists.
 * isMainProcess builds on it, comparing that name with the package name. getVersionCode passes
 * through to VersionUtils, and copyToClipboard puts plain text on the system clipboard.
 */
package com.privetix.skeleton.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Process;

import com.welretra.tools.date.VersionUtils;

public class AppUtils {

    public static int getVersionCode(Context context) {
        return VersionUtils.getVersionCode(context);
    }

    /**
     * The name of the process this code runs in, or null when it is not listed.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, so both the manager and its list are checked
        // before looping.
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        // A pid is unique among running processes, so the first match is this process.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * The main process carries the package name; an unknown name counts as the main process.
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // A process declared with its own name, such as "<package>:remote", differs from the
        // package name and counts as not main. A null name counts as main, so main-only work still
        // runs when the lookup finds nothing.
        return processName == null || processName.equals(context.getPackageName());
    }

    /**
     * False when there is no clipboard service.
     */
    public static boolean copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        // ClipData accepts the null label, and the new clip replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }
}
