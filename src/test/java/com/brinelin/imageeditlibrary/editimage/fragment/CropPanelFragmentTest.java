/*
 * Rotates a picture, blue on the left and red on the right, by two right turns and one left turn,
 * a net quarter turn right. It then checks the size, the colour placement and the editor's state
 * after commit.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropPanelFragmentTest {

    @Test
    public void aQuarterTurnRightSwapsTheSidesAndPutsTheLeftOnTop() throws Exception {
        EditImageActivity editor = EditorRunner.open(Color.BLUE, Color.RED);
        EditorRunner.tool(editor, "Rotate");
        assertEquals(View.VISIBLE, editor.rotateView.getVisibility());
        View page = editor.cropFragment.getView();
        // Buttons are found by their label text in the tool's page, so changing a label breaks the
        // lookup.
        EditorRunner.findText(page, "Right").performClick();
        EditorRunner.findText(page, "Right").performClick();
        EditorRunner.findText(page, "Left").performClick();
        EditorRunner.apply(editor);

        Bitmap turned = editor.sourceBitmap;
        // The result is the 320 x 240 shown size turned, 240 wide and 320 high, not the 400 x 300
        // file.
        assertEquals(240, turned.getWidth());
        assertEquals(320, turned.getHeight());
        // After a right turn the former left half is on top: (120, 20) lies in the top half and
        // (120, 300) in the bottom half.
        assertEquals(Color.BLUE, turned.getPixel(120, 20));
        assertEquals(Color.RED, turned.getPixel(120, 300));
        assertEquals(0, editor.currentMode);
        assertEquals(View.GONE, editor.rotateView.getVisibility());
        assertEquals(View.VISIBLE, editor.mainImage.getVisibility());
    }
}
