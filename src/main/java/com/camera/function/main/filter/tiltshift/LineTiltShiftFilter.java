/*
 * onDraw calls clear, then sets the resolution, elapsed time, center, tilt (as tiltHeight) and
 * ratio. It then binds the input texture to the first unit and draws a four-vertex strip over the
 * whole output. center and tilt are read on every draw, so a change shows on the next frame.
 */
package com.camera.function.main.filter.tiltshift;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.filter.render.TextureFilter;
import com.camera.function.main.util.RateUtil;

import java.nio.FloatBuffer;

/**
 * 模糊滤镜
 * */
public final class LineTiltShiftFilter extends TextureFilter {
    /**
     * Center is in normalized texture coordinates, so 0.5, 0.5 is the middle of the frame.
     */
    private float[] center = new float[]{0.5F, 0.5F};
    /**
     * Public, and sent as tiltHeight on every draw; no range is enforced here.
     */
    public float tilt = 0.4F;
    private final long startTime = System.currentTimeMillis();

    public LineTiltShiftFilter(Context context) {
        super(context, "filter/fsh/shadertoy/line_blur.glsl");
    }

    public void onDraw(int texId) {
        this.clear();
        // The resolution uniform uses the third component 1.0 as pixel aspect, following the
        // shadertoy uniform layout.
        int location = GLES20.glGetUniformLocation(this.program.programId, "iResolution");
        float[] r = new float[]{(float) this.width, (float) this.height, 1.0F};
        FloatBuffer buffer = FloatBuffer.wrap(r);
        GLES20.glUniform3fv(location, 1, buffer);
        // Elapsed seconds since construction; 2500 ms gives 2.5.
        float t = (float) (System.currentTimeMillis() - this.startTime) / 1000.0F;
        this.setFloatUniform(this.program.programId, "iGlobalTime", t);
        this.setVec2Uniform(this.program.programId, "center", this.center);
        this.setFloatUniform(this.program.programId, "tiltHeight", this.tilt);
        // Height over width lets the shader correct for non-square frames: 1920 over 1080 is about
        // 1.78.
        this.setFloatUniform(this.program.programId, "ratio", (float) this.height / (float) this.width);
        // 33984 equals GLES20.GL_TEXTURE0, the first texture unit.
        RateUtil.bindTexture(texId, 33984, this.program.textureLocation, 0);
        // The viewport covers the whole output, width by height as held by TextureFilter.
        GLES20.glViewport(0, 0, this.width, this.height);
        // 5 equals GLES20.GL_TRIANGLE_STRIP, so the four vertices form two triangles.
        GLES20.glDrawArrays(5, 0, 4);
    }

    /**
     * Writes into the existing array, so the next draw uses the new center.
     */
    public void setCenter(float x, float y) {
        this.center[0] = x;
        this.center[1] = y;
    }
}
