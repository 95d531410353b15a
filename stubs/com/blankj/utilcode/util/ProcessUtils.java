/* Stand-in for AndroidUtilCode's ProcessUtils: the current process's name. */
package com.blankj.utilcode.util;

import android.app.ActivityManager;
import android.content.Context;

public final class ProcessUtils {
    public static String getCurrentProcessName() {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) return info.processName;
            }
        }
        // Falls back to the package name; AndroidUtilCode also tries other sources first.
        return Utils.getApp().getPackageName();
    }
}
