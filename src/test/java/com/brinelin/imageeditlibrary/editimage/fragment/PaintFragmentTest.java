/*
 * Draws two yellow strokes with the Doodle tool on an all-blue picture, then erases the second
 * with a wider stroke. It checks the committed bitmap and the editor's state after the commit.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintFragmentTest {

    @Test
    public void aStrokeIsDrawnWhereItWasPutAndTheEraserTakesItBack() throws Exception {
        EditImageActivity editor = EditorRunner.open(Color.BLUE, Color.BLUE);
        EditorRunner.tool(editor, "Doodle");
        View page = editor.paintFragment.getView();
        page.findViewById(R.id.paint_color_yellow).performClick();
        // Touches use the doodle view's coordinates, so each point is offset from the picture's
        // on-screen rectangle.
        RectF picture = editor.mainImage.getBitmapRect();
        // a line across the left half, at the picture's y 60 and 180
        EditorRunner.drag(editor.doodleView, picture.left + 20, picture.top + 60, picture.left + 140, picture.top + 60);
        EditorRunner.drag(editor.doodleView, picture.left + 20, picture.top + 180, picture.left + 140, picture.top + 180);
        page.findViewById(R.id.paint_eraser).performClick();
        // The eraser stroke starts 10 before and ends 10 after the second line, so it covers both
        // of that line's ends.
        EditorRunner.drag(editor.doodleView, picture.left + 10, picture.top + 180, picture.left + 150, picture.top + 180);
        EditorRunner.apply(editor);

        // (80, 60) lies on the first stroke, (80, 180) on the erased one, and (200, 60) past where
        // the strokes end, so the last two stay blue.
        assertEquals(0xFFFDD835, editor.sourceBitmap.getPixel(80, 60));
        assertEquals(Color.BLUE, editor.sourceBitmap.getPixel(80, 180));
        assertEquals(Color.BLUE, editor.sourceBitmap.getPixel(200, 60));
        assertEquals(0, editor.currentMode);
        assertEquals(View.GONE, editor.doodleView.getVisibility());
    }
}
