/*
 * Checks that CameraApplication registers itself as the shared instance and turns the device's
 * total memory into whole megabytes when onCreate runs.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CameraApplicationTest {

    @Test
    public void onCreateSetsInstanceAndReadsMemoryInWholeMegabytes() {
        CameraApplication app = (CameraApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CameraApplication.getInstance());

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 3221225472 bytes is 3072 MiB; the extra 1000 bytes must be dropped, so the result is
        // truncated rather than rounded up.
        info.totalMem = 3221225472L + 1000L;
        Shadows.shadowOf(am).setMemoryInfo(info);
        // Called again because Robolectric ran onCreate before the shadow held this memory info.
        app.onCreate();
        assertEquals(3072L, CameraApplication.getMemoryMb());
    }
}
