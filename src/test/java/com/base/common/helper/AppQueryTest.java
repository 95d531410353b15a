/*
 * Checks that AppQuery.useDcimCameraFolder follows the "preference_save_location" setting. It is
 * false when nothing is stored, and true for the full DCIM/Camera path or for the bare name
 * "Camera".
 */
package com.base.common.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppQueryTest {

    @Test
    public void theSettingsSaveLocationDecidesOnDcimCamera() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertFalse(AppQuery.useDcimCameraFolder());

        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        prefs.edit().putString("preference_save_location", camera.getAbsolutePath()).commit();
        assertTrue(AppQuery.useDcimCameraFolder());

        prefs.edit().putString("preference_save_location", "Camera").commit();
        assertTrue(AppQuery.useDcimCameraFolder());

        // "Camera Selfie" starts with "Camera" but is expected to be false, so the match is on the
        // whole name and not on a prefix.
        prefs.edit().putString("preference_save_location", "Camera Selfie").commit();
        assertFalse(AppQuery.useDcimCameraFolder());
    }
}
