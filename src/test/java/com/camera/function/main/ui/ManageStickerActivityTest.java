/*
 * Opens the sticker manager after creating one folder under EffectPaths.onlineEffectDir, and
 * expects the grid to list one item with the empty view hidden. It then creates a second folder
 * and sends the local "update_download_stickers" broadcast. After that it waits for the grid to
 * receive a different adapter, which must list two items. shown pumps the main looper until the
 * grid has an adapter and is visible.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.effect2.EffectPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The sticker manager as the settings open it. */
@RunWith(RobolectricTestRunner.class)
public class ManageStickerActivityTest {

    /**
     * Waits up to 250 rounds of 20 ms and returns 0 if no adapter was ever set, so a missing list
     * shows up as a wrong count.
     */
    private static int shown(RecyclerView grid) throws InterruptedException {
        for (int i = 0; i < 250 && (grid.getAdapter() == null || grid.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void gridListsTheDownloadedStickerFoldersAndReloads() throws InterruptedException {
        // mkdirs returns false if the folder already exists, so the test needs a sticker directory
        // without it.
        assertTrue(new File(EffectPaths.onlineEffectDir(), "glasses_3").mkdirs());
        ManageStickerActivity activity = Robolectric.buildActivity(ManageStickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageStickerActivity.class)).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.sticker_list);
        assertEquals(1, shown(grid));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        // Kept so that the loop below can detect that the broadcast led to a new adapter object.
        // It ends when that happens or after about 5 s.
        RecyclerView.Adapter before = grid.getAdapter();
        assertTrue(new File(EffectPaths.onlineEffectDir(), "summer_7").mkdirs());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("update_download_stickers"));
        for (int i = 0; i < 250 && grid.getAdapter() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, shown(grid));
    }
}
