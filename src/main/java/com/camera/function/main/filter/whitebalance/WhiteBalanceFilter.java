/*
 * Passes temperature and tint as uniforms to a white-balance shader and draws the input once over
 * the viewport.
 */
package com.camera.function.main.filter.whitebalance;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.filter.render.SimpleFilter;
import com.camera.function.main.util.RateUtil;

/**
 * 白平衡滤镜
 * */
public final class WhiteBalanceFilter extends SimpleFilter {
    /**
     * Public so callers can change it between frames; onDraw reads it on each draw, starting at 0.
     */
    public float temperature = 0F;
    private float tint = 0F;

    public WhiteBalanceFilter(Context context) {
        super(context, "filter/fsh/wb/white_balance.glsl");
    }

    @Override
    public void onDraw(int texId) {
        clear();
        setFloatUniform(this.program.programId, "temperature", this.temperature);
        setFloatUniform(this.program.programId, "tint", this.tint);
        RateUtil.bindTexture(texId, GLES20.GL_TEXTURE0,
                this.program.textureLocation, 0);
        // The viewport follows the size last given to the filter.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
