/* Stand-in for AndroidUtilCode's ActivityUtils: finishes the activities that Utils has seen start. */
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityUtils {
    public static void finishAllActivities() {
        List<Activity> activities = new ArrayList<>(Utils.ACTIVITIES);
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) activities.get(i).finish();
        }
    }
}
