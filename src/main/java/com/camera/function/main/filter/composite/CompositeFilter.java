/*
 * Groups a downsampled contrast pass, a vertical then a horizontal Gaussian blur at reduced size,
 * and a plain pass. After the group draws, it draws the unblurred input again as a scaled inset on
 * top. The inset filter stays outside the group, so each lifecycle call is forwarded to it after
 * the group's own.
 */
package com.camera.function.main.filter.composite;

import android.content.Context;

import com.camera.function.main.filter.adjust.basic.ContrastFilter;
import com.camera.function.main.filter.blur.GaussianBlurFilter;
import com.camera.function.main.filter.render.ContextFilter;
import com.camera.function.main.filter.render.GroupFilter;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CameraMainActivity;

public final class CompositeFilter extends GroupFilter {
    private ColorMatrixFilter colorFilter;

    public CompositeFilter(Context context) {
        ContrastFilter contrastFilter=new ContrastFilter(context);
        contrastFilter.downsample = true;
        addFilter(contrastFilter);
        GaussianBlurFilter vertical=GaussianBlurFilter.create();
        // Steps 2 pixels along y only; the horizontal pass below does x.
        vertical.offsetY = 2.0F;
        vertical.halfResolution = true;
        addFilter(vertical);

        GaussianBlurFilter horizontal=GaussianBlurFilter.create();
        horizontal.offsetX = 2.0F;
        horizontal.halfResolution = true;
        addFilter(horizontal);
        ContextFilter x=new ContextFilter(context);
        addFilter(x);
        ColorMatrixFilter matrixFilter = new ColorMatrixFilter(context).applyColorMatrix();
        // Without its clear, the inset draws over the group's blurred output.
        matrixFilter.bypass = true;
        colorFilter = matrixFilter;
    }

    @Override
    public void onDraw(int texId) {
        super.onDraw(texId);
        // Gets the original texId, not the group's result, so the inset stays sharp.
        colorFilter.onDraw(texId);
    }

    @Override
    public void onInit() {
        super.onInit();
        // colorFilter is not in the group, so super.onInit does not reach it.
        colorFilter.onInit();
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // At 1:1 with no square picture size, the overlay height follows width
        // instead: a width of 1000 gives a height of 1650.
        if(CameraMainActivity.ratio1x1&&!CameraApplication.squareRatioSupported){
            colorFilter.setSize(width, Math.round(width*1.65f));
        }else {
            colorFilter.setSize(width, height);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        colorFilter.onDestroy();
    }
}
