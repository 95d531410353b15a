package com.facebook.adx.commons;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Facts about the device that the ads library reads. */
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
        return manager.getSimCountryIso();
    }
}
