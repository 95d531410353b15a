/*
 * A singleton keeps the application context and reads each device fact on demand;
 * creatDeviceInfoParams gathers them into one fresh map of strings keyed by the names the backend
 * reads. Nothing is cached, so each call repeats the system queries, including the advertising-id
 * lookup and the file checks for root.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.camera.function.main.commonsdk.statistics.common.AdvertisingIdHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Facts about the device that the ads library reads and sends with its requests. */
public class DeviceUtils {
    private static DeviceUtils instance;
    private final Context context;

    private DeviceUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtils(context);
        }
        return instance;
    }

    /** The SIM's country code, empty when there is no SIM. */
    public String getSimCountry() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The ISO code comes back in lower case, as the platform returns it.
        return manager.getSimCountryIso();
    }

    /** The device's facts under the names that the backend reads; the callers add their own. */
    public Map<String, String> creatDeviceInfoParams() {
        // A new map each call, so callers may add their own entries freely; a value such as the
        // advertising id may be null, and EncryptionUtils.getPostDataStringEncrypt skips null
        // values.
        Map<String, String> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        params.put("device_id", getDeviceId());
        params.put("advertising_id", getAdvertisingId());
        params.put("build_version_sdk_int", Integer.toString(Build.VERSION.SDK_INT));
        params.put("build_manufacturer", getManufacturer());
        params.put("build_model", getModel());
        params.put("screen_size", getDisplayResolution());
        // Sent as the text 1 or 0, not true or false.
        params.put("device_rooted", isDeviceRooted() ? "1" : "0");
        params.put("sim_country", getSimCountry());
        return params;
    }

    public String getDeviceId() {
        // On Android 8 and later ANDROID_ID differs per app signing key and user on the same
        // device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The Play services advertising id; null on the main thread or without Play services. */
    public String getAdvertisingId() {
        return AdvertisingIdHelper.getAdvertisingId(context);
    }

    /** The screen's size in pixels, as width x height. */
    public String getDisplayResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The current orientation counts: a 1080 by 1920 screen reads 1080x1920 in portrait and
        // 1920x1080 in landscape.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** Whether the system is a test build or holds an su binary. */
    public static boolean isDeviceRooted() {
        // Build.TAGS is checked for null before use; release builds carry release-keys instead of
        // test-keys.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // The loop stops at the first path that exists; a file that cannot be seen counts as
        // absent.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
