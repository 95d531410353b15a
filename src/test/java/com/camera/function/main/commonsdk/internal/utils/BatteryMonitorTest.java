/*
 * Checks that BatteryMonitor, already registered when the application starts, turns the first
 * battery-changed broadcast into one analytics log line and then unregisters. Each line under the
 * LogAnalytic tag is a fixed prefix followed by JSON. The JSON carries level, voltage,
 * temperature, a status code, a charge type code and a timestamp, and reports keeps only lines
 * with that prefix.
 */
package com.camera.function.main.commonsdk.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    private static Intent battery(int level, int status, int plugged) {
        // Voltage and temperature are fixed, so only level, status and plug type vary between
        // tests.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 285)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    private static List<ShadowLog.LogItem> reports() {
        List<ShadowLog.LogItem> items = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogAnalytic")) {
            // Only lines with this prefix are battery reports; the rest of each line is parsed as
            // JSON.
            if (item.msg.startsWith("event 32771: ")) {
                items.add(item);
            }
        }
        return items;
    }

    @Test
    public void appStartReportsTheBatteryOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(BatteryMonitor.getInstance(app).isRegistered());

        app.sendBroadcast(battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        // Broadcasts are delivered through the main looper, so it must be idled before the log is
        // read.
        ShadowLooper.idleMainLooper();

        List<ShadowLog.LogItem> reports = reports();
        assertEquals(1, reports.size());
        JSONObject json = new JSONObject(reports.get(0).msg.substring("event 32771: ".length()));
        assertEquals(57, json.getInt("le"));
        assertEquals(3900, json.getInt("vol"));
        assertEquals(285, json.getInt("temp"));
        // CHARGING is expected to report as status 1 and USB as charge type 2.
        assertEquals(1, json.getInt("st"));
        assertEquals(2, json.getInt("ct"));
        assertTrue(json.getLong("ts") > 0);
        // After one report the receiver is gone, so the second broadcast must add no line.
        assertFalse(BatteryMonitor.getInstance(app).isRegistered());

        app.sendBroadcast(battery(20, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        ShadowLooper.idleMainLooper();
        assertEquals(1, reports().size());
    }

    @Test
    public void unlistedStatusAndCombinedPlugsReportAsOther() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_PLUGGED_AC | BatteryManager.BATTERY_PLUGGED_USB));
        ShadowLooper.idleMainLooper();
        JSONObject json = new JSONObject(reports().get(0).msg.substring("event 32771: ".length()));
        // DISCHARGING is expected to report as -1 and AC combined with USB as charge type 0.
        assertEquals(-1, json.getInt("st"));
        assertEquals(0, json.getInt("ct"));
    }
}
