/*
 * Registers a receiver for battery-change broadcasts, turns the first one it gets into a small
 * JSON record (level, voltage, temperature, charge status, plug type, timestamp), logs it,
 * dispatches it as event 32771 and then unregisters itself. One instance is held by a lazy holder
 * class. The application context is captured on the first getInstance call with a non-null
 * context, and register and unregister use it, so getInstance must run first. Registration state
 * is a static flag read and written under the instance monitor.
 */
package com.camera.function.main.commonsdk.internal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.camera.function.main.commonsdk.framework.UMWorkDispatch;
import com.camera.function.main.commonsdk.internal.IdentityProvider;
import com.camera.function.main.commonsdk.proguard.ExceptionReporter;
import com.camera.function.main.commonsdk.statistics.common.ULogger;

import org.json.JSONObject;

/**
 * 注册 Intent.ACTION_BATTERY_CHANGED 广播后采集一次电池数据并上报，然后立即注销。
 */

public class BatteryMonitor {

    private static final String TAG = "BatteryUtils";
    /**
     * Changes only after a register or unregister call succeeds; if that call throws, the flag
     * keeps its old value.
     */
    private static boolean registered = false;
    /**
     * Set once; later getInstance calls with other contexts leave it unchanged.
     */
    private static Context appContext;

    /**
     * The JVM creates INSTANCE on first access to this class, so the lazy creation needs no
     * locking.
     */
    static class SingletonHolder {
        private static final BatteryMonitor INSTANCE = new BatteryMonitor();

        private SingletonHolder() {
        }
    }

    private BatteryMonitor() {
    }

    public static BatteryMonitor getInstance(Context c) {
        if (appContext == null && c != null) {
            appContext = c.getApplicationContext();
        }
        return SingletonHolder.INSTANCE;
    }

    public synchronized boolean isRegistered() {
        return registered;
    }

    public synchronized void register() {
        try {

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering usually delivers the
            // current battery state at once.
            appContext.registerReceiver(batteryReceiver, filter);
            registered = true;
        } catch (Throwable e) {
            ExceptionReporter.report(appContext, e);
        }
    }

    public synchronized void unregister() {
        try {
            appContext.unregisterReceiver(batteryReceiver);
            registered = false;
        } catch (Throwable e) {
            ExceptionReporter.report(appContext, e);
        }
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A null action throws here and is reported by the outer catch.
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    JSONObject batteryJson = new JSONObject();

                    // Missing extras default to 0, and level is the raw value, not divided by
                    // EXTRA_SCALE.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    try {
                        batteryJson.put("le", level);
                    } catch (Exception e) {
                    }
                    //电池电压
                    int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                    try {
                        batteryJson.put("vol", voltage);
                    } catch (Exception e) {
                    }
                    //电池温度
                    int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

                    try {
                        batteryJson.put("temp", temperature);
                        // "ts" is written again before dispatch, so the later timestamp is the one
                        // sent.
                        batteryJson.put("ts", System.currentTimeMillis());
                    } catch (Exception e) {
                    }
                    //充电状态
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    // Unknown, discharging and any unlisted status leave -1, since the switch has
                    // no default; for example BATTERY_STATUS_CHARGING (2) becomes 1.
                    int status2 = -1;
                    switch (status) {
                        case BatteryManager.BATTERY_STATUS_UNKNOWN://未知状态
                            break;
                        case BatteryManager.BATTERY_STATUS_CHARGING://充电状态
                            status2 = 1;
                            break;
                        case BatteryManager.BATTERY_STATUS_DISCHARGING://放电状态
                            break;
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING://没有充电
                            status2 = 0;
                            break;
                        case BatteryManager.BATTERY_STATUS_FULL://充电满
                            status2 = 2;
                            break;
                    }
                    try {
                        batteryJson.put("st", status2);
                    } catch (Exception e) {
                    }

                    /*
                     * 状态上报的定义如下：
                     * 1 - 充电中，0 - 没有充电，2 - 充电满，-1 - 其他
                     */
                    //连接类型 电源线
                    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                    int plugged2 = -1;
                    // Any other value, including 0 for unplugged or a wireless source, maps to 0
                    // rather than -1.
                    switch (plugged) {
                        case BatteryManager.BATTERY_PLUGGED_AC://交流电
                            plugged2 = 1;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_USB://USB电
                            plugged2 = 2;
                            break;
                        default:
                            plugged2 = 0;
                            break;
                    }

                    try {
                        batteryJson.put("ct", plugged2);
                        batteryJson.put("ts", System.currentTimeMillis());
                    } catch (Exception e) {
                    }
                    ULogger.info(TAG, batteryJson.toString());
                    // Builds the identity provider from the stored application context, but passes
                    // the receiver's context to the dispatcher.
                    UMWorkDispatch.sendEvent(context, 32771, IdentityProvider.getInstance(appContext).getDataProtocol(), batteryJson.toString());
                    // Unregistering right after one dispatch means each register call yields at
                    // most one report, and isRegistered then returns false.
                    unregister();
                }
            } catch (Throwable e) {
                // A failure anywhere above skips the unregister call, so the receiver stays
                // registered and can fire again.
                ExceptionReporter.report(appContext, e);
            }
        }
    };

}
