/*
 * Buckets a download duration in milliseconds into 5-second bands and logs the band's upper bound
 * in seconds as an analytics parameter.
 */
package com.base.common.helper;

import android.content.Context;

import com.camera.function.main.util.LogAnalytic;

public final class DownloadTimeLogger {
    public static void logDownloadTime(final Context context, final long downloadTime) {
        String timeLabel;
        // Bounds are inclusive: 5,000 ms gives 5 and 5,001 gives 10. Zero or negative times land
        // in the first band, and anything above 30,000 gives 31.
        if (downloadTime <= 5000L) {
            timeLabel = "5";
        } else if (downloadTime <= 10000L) {
            timeLabel = "10";
        } else if (downloadTime <= 15000L) {
            timeLabel = "15";
        } else if (downloadTime <= 20000L) {
            timeLabel = "20";
        } else if (downloadTime <= 25000L) {
            timeLabel = "25";
        } else if (downloadTime <= 30000L) {
            timeLabel = "30";
        } else {
            timeLabel = "31";
        }
        LogAnalytic.onEvent(context, "download_time_para", timeLabel);
    }
}
