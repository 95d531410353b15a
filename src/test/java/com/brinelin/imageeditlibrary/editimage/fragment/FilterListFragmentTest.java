/*
 * Works the editor's Filter tool three ways: a built-in colour filter, a group applied from the
 * filter shop, and a pack whose download fails. The shop test builds the shop from the very Intent
 * the editor started. It writes the file and preference that make one group count as downloaded,
 * then follows the hand-off back to the editor's filter list before committing.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterListFragmentTest {

    @Test
    public void monoMakesThePictureGrey() throws Exception {
        // The two halves get different colours, so each must come out grey on its own.
        EditImageActivity editor = EditorRunner.open(Color.RED, Color.rgb(30, 160, 90));
        EditorRunner.tool(editor, "Filter");
        EditorRunner.findText(editor.filterFragment.getView(), "Mono").performClick();
        // Picking a filter shows the filter seek bar before anything is committed.
        assertEquals(View.VISIBLE, editor.filterSeekbarLayout.getVisibility());
        EditorRunner.apply(editor);

        // x 10 is in the left half and x 300 in the right; each channel may differ by 1 for
        // rounding.
        for (int x : new int[]{10, 300}) {
            int c = editor.sourceBitmap.getPixel(x, 100);
            assertEquals(Color.red(c), Color.green(c), 1);
            assertEquals(Color.red(c), Color.blue(c), 1);
        }
        assertEquals(0, editor.currentMode);
        assertEquals(View.GONE, editor.colorMatrixView.getVisibility());
    }

    @Test
    public void aGroupAppliedInTheShopFiltersThePictureWithItsLookupTable() throws Exception {
        EditImageActivity editor = EditorRunner.open(Color.RED, Color.BLUE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(editor);
        // an earlier visit to the shop from the home screen, left without applying
        prefs.edit().putBoolean("mix_open_filter_store", true).apply();
        EditorRunner.tool(editor, "Filter");
        // "More" starts the shop. The Intent is taken from the editor's shadow and used below to
        // build the shop by hand.
        EditorRunner.findText(editor.filterFragment.getView(), "More").performClick();
        Intent shop = shadowOf(editor).getNextStartedActivity();
        assertEquals(FilterShopActivity.class.getName(), shop.getComponent().getClassName());

        // the shop's downloaded group: a lookup table that turns every colour green
        File dir = new File(editor.getFilesDir(), "filter_blackwhite");
        // The folder and image names follow the group name "blackwhite". Storing 1 under that key
        // marks the group downloaded, as "life" does in the shop test.
        dir.mkdirs();
        // An all-green table maps every input colour to green, so the result does not depend on
        // how the table is laid out.
        Bitmap table = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        table.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "blackwhite_1.png"))) {
            table.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.edit().putInt("blackwhite", 1).apply();
        // Building the shop from the editor's Intent keeps whatever extras the editor put in it.
        FilterShopActivity store = Robolectric.buildActivity(FilterShopActivity.class, shop).setup().get();
        // 100 ms of looper time lets the shop's posted start-up work run before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView groups = (RecyclerView) store.findViewById(R.id.filter_group_lists);
        // Position 1 is the blackwhite group; its apply button is visible because of the
        // preference above.
        groups.getLayoutManager().findViewByPosition(1).findViewById(R.id.apply).performClick();
        EditorRunner.idle();
        assertTrue(store.isFinishing());
        // Despite the stale home-screen flag, the group reaches the editor: its image name now
        // appears in the filter list.
        assertNotNull(EditorRunner.findText(editor.filterFragment.getView(), "blackwhite_1"));
        EditorRunner.apply(editor);

        // Both halves, red and blue before, come out green.
        assertEquals(Color.GREEN, editor.sourceBitmap.getPixel(10, 100));
        assertEquals(Color.GREEN, editor.sourceBitmap.getPixel(300, 100));
    }

    @Test
    public void aPackThatCannotBeDownloadedKeepsItsDownloadBadge() throws Exception {
        EditImageActivity editor = EditorRunner.open(Color.RED, Color.RED);
        EditorRunner.tool(editor, "Filter");
        // The art pack's item carries the tag -1; findViewWithTag matches it by equals against a
        // boxed Integer.
        ViewGroup art = (ViewGroup) editor.filterFragment.getView().findViewWithTag(-1);
        art.performClick();
        // idle() runs the download attempt, which ends in the error dialog.
        EditorRunner.idle();

        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(com.base.common.R.id.content);
        assertEquals("The server is busy, please try later", content.getText().toString());
        // No "filter_art" preference is written, and the badge at child 1 stays visible.
        assertNull(PreferenceManager.getDefaultSharedPreferences(editor).getString("filter_art", null));
        assertEquals(View.VISIBLE, art.getChildAt(1).getVisibility());
    }
}
