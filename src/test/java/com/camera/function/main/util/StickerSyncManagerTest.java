/*
 * Checks how StickerSyncManager fills its static fields from the database that DatabaseManager
 * opens. loadNew reads rows already present in new_table into a count, a red-point count and
 * per-pack URL and thumbnail lists, without making a request. A failed loadGlasses resets the
 * glasses fields to their defaults and stores no rows in glasses_table.
 */
package com.camera.function.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.camera.function.main.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StickerSyncManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedPackListIsReadBackWithoutAsking() {
        // Rows as a finished fetch of the "new" list stores them: one per pack, the counts on each.
        SQLiteDatabase db = DatabaseManager.getHelper(context).getWritableDatabase();
        // Two rows, both carrying new_size 2 and new_red_point_count 1. The lists must come back
        // with one entry per row, in insertion order.
        for (int i = 1; i <= 2; i++) {
            ContentValues values = new ContentValues();
            values.put("new_size", 2);
            values.put("new_red_point_count", 1);
            values.put("new_cn_url", "cn" + i);
            values.put("new_us_url", "us" + i);
            values.put("new_cn_thumbnail", "cnt" + i);
            values.put("new_us_thumbnail", "ust" + i);
            db.insert("new_table", null, values);
        }
        StickerSyncManager.loadNew(context);
        assertEquals(2, StickerSyncManager.newCount);
        assertEquals(1, StickerSyncManager.newRedPointCount);
        assertEquals(Arrays.asList("us1", "us2"), StickerSyncManager.newUsUrls);
        assertEquals(Arrays.asList("cnt1", "cnt2"), StickerSyncManager.newCnThumbnails);
    }

    @Test
    public void failedFetchKeepsTheDefaultsAndStoresNothing() {
        // Stale values are set first, so the assertions below show that the failure path overwrote
        // them and did not just leave them untouched.
        StickerSyncManager.glassesCount = 3;
        StickerSyncManager.glassesUsUrls.add("stale");
        // The list's address is hidden, so the request fails and its error path runs.
        StickerSyncManager.loadGlasses(context);
        // Runs the callbacks the failed request posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // After failure the count falls back to 15 and the URL list is emptied.
        assertEquals(15, StickerSyncManager.glassesCount);
        assertTrue(StickerSyncManager.glassesUsUrls.isEmpty());
        SQLiteDatabase db = DatabaseManager.getHelper(context).getReadableDatabase();
        // queryNumEntries counts all rows, and none may have been written.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "glasses_table"));
    }
}
