/*
 * Shades a copy of the picture with a radial gradient centred on it. Its radius is half the
 * diagonal, so it reaches exactly the corners. The inner 45% stays clear, and the colour's alpha
 * rises to the strength percentage at the corners. The result is the cached preview, which
 * getSaveBitmap hands out and release drops along with the picture.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * The vignette preview: the picture with its edges shaded towards a colour, stronger at the
 * corners than near the centre.
 */
public class VignetteImageView extends PreviewView {

    public VignetteImageView(Context context) {
        super(context);
    }

    public VignetteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int color = Color.BLACK;
    /** 0 leaves the picture as it is, 100 paints the corners fully in the colour. */
    private int strength;

    public void setVignette(int color, int strength) {
        this.color = color;
        this.strength = strength;
        update();
    }

    /** A copy of the picture with the vignette drawn in. */
    @Override
    protected Bitmap drawPreview(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        // At zero strength the plain copy is returned without shading.
        if (result == null || strength <= 0) {
            return result;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Strength maps to alpha in integer math; for example, 50 gives 127.
        int edge = Color.argb(strength * 255 / 100, Color.red(color), Color.green(color), Color.blue(color));
        Paint shade = new Paint();
        // Half the diagonal makes the gradient's outer end meet the corners, so only they reach
        // the full edge colour.
        shade.setShader(new RadialGradient(width / 2f, height / 2f, (float) Math.hypot(width, height) / 2f,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, edge}, new float[]{0f, 0.45f, 1f},
                Shader.TileMode.CLAMP));
        new Canvas(result).drawRect(0, 0, width, height, shade);
        return result;
    }

    /** The picture with the effect drawn in. */
    public Bitmap getSaveBitmap() {
        return preview;
    }

    /** Lets go of the pictures once the effect is applied or left. */
    public void release() {
        bitmap = null;
        preview = null;
        invalidate();
    }
}
