/*
 * Prepares storage for file-sharing tests and should be called before each one. It points external
 * storage at DCIM's parent folder and empties FileProvider's static sCache map by reflection, so
 * FileProvider resolves its roots again from the current folders.
 */
package com.bestselfie.sticker;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test set-up for screens that share files: DCIM lies inside the external storage, as on a phone
 * (the host keeps them apart), and FileProvider forgets the roots that it cached for an earlier
 * test's folders.
 */
public final class PhoneStorage {
    private PhoneStorage() {
    }

    public static void use() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
