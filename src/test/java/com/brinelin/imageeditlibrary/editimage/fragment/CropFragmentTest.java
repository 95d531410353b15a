/*
 * Opens the editor once, then runs every crop ratio button in turn. Each round resets the picture
 * to a fresh 400 x 300 bitmap, crops it and checks the committed size against the largest frame of
 * that ratio that fits. The ids and ratios arrays pair up by index.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;
import com.brinelin.imageeditlibrary.editimage.utils.ImageSize;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropFragmentTest {

    /** The editor forgets the cropped size when it closes; the tests leave it open. */
    @After
    public void tearDown() {
        // Cleared so a size left by one test does not reach the next.
        ImageSize.clear();
    }

    @Test
    public void eachRatioCropsThePictureToThatRatio() throws Exception {
        EditImageActivity editor = EditorRunner.open(Color.RED, Color.RED);
        int[] ids = {R.id.crop_custom, R.id.crop_1_1, R.id.crop_4_5, R.id.crop_4_3, R.id.crop_2_1, R.id.crop_2_3,
                R.id.crop_cover, R.id.crop_16_9, R.id.crop_9_16, R.id.crop_3_4, R.id.crop_3_2};
        // ids[0], the custom button, expects 4 : 3, the same as crop_4_3.
        float[] ratios = {4f / 3f, 1f, 0.8f, 4f / 3f, 2f, 2f / 3f, 2.66f, 16f / 9f, 9f / 16f, 0.75f, 1.5f};
        for (int i = 0; i < ids.length; i++) {
            // A new bitmap each round makes every crop start from 400 x 300 rather than from the
            // previous result.
            editor.setBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
            EditorRunner.tool(editor, "Crop");
            assertEquals(View.VISIBLE, editor.cropView.getVisibility());
            assertEquals(View.VISIBLE, editor.bottomBtnLayout.getVisibility());
            // The ratio buttons are looked up in textFragment's view.
            editor.textFragment.getView().findViewById(ids[i]).performClick();
            EditorRunner.apply(editor);

            // the largest frame of the ratio within the 400 x 300 picture
            float width = Math.min(400, 300 * ratios[i]);
            assertEquals("width at ratio " + ratios[i], width, editor.sourceBitmap.getWidth(), 2);
            assertEquals("height at ratio " + ratios[i], width / ratios[i], editor.sourceBitmap.getHeight(), 2);
            assertEquals(0, editor.currentMode);
            assertEquals(View.GONE, editor.cropView.getVisibility());
        }
    }
}
