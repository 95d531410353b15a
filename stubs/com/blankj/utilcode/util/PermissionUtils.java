/* Stand-in for AndroidUtilCode's PermissionUtils: whether the app holds permissions. */
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class PermissionUtils {
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (Utils.getApp().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
