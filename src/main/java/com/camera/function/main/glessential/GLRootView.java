/*
 * A GLSurfaceView that measures itself to the frame's aspect ratio once frameWidth and frameHeight
 * are both nonzero. Depending on stretchHeight, it keeps the measured height and derives the
 * width, or keeps the width and derives the height. Other code in the package sets these fields
 * directly.
 */
package com.camera.function.main.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

public class GLRootView extends GLSurfaceView {

    private Context context;
    boolean stretchHeight = false;
    SpreadHeightListener spreadListener;
    double aspectRatio;
    int frameWidth;
    int frameHeight;
    int spreadMode = 0;

    public GLRootView(Context context) {
        super(context);
        this.context = context;
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMS, int heightMS) {
        super.onMeasure(widthMS, heightMS);
        int w = View.MeasureSpec.getSize(widthMS);
        int h = View.MeasureSpec.getSize(heightMS);
        if (frameWidth != 0 && frameHeight != 0) {
            if (stretchHeight) {
                // aspectRatio is width over height here. For example, h = 1920 with aspectRatio
                // 0.75 gives a width of 1440.
                double finalWidth = (double) h * aspectRatio;
                this.setMeasuredDimension((int) finalWidth, h);
            } else {
                // For example, w = 1080 with aspectRatio 0.75 gives 1440. The int cast truncates
                // any fraction.
                double finalHeight = (double) w / aspectRatio;
                this.setMeasuredDimension(w, (int) finalHeight);
            }
        } else {
            this.setMeasuredDimension(w, h);
        }

    }

    public View getView() {
        return this;
    }

    public void setOnSpreadHeightListener(SpreadHeightListener listener) {
        this.spreadListener = listener;
    }

    public interface SpreadHeightListener {
        void onSpreadHeight(int height);
    }


}
