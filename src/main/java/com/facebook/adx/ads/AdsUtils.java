/*
 * Holds a single permission check for the ad code.
 */
package com.facebook.adx.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class AdsUtils {
    /** Whether the app may read the last known location, which the AdMob requests then carry. */
    public static boolean checkPermission(Context context) {
        // Either permission is enough, and checkCallingOrSelfPermission also counts a permission
        // held by the app itself, not only by a calling process.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
