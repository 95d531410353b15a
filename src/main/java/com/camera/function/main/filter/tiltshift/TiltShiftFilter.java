/*
 * Renders the zoom_blur shader over the full output. onDraw calls clear, then sends the
 * resolution, elapsed seconds, center, radius and the height-to-width ratio. It binds the input
 * texture to the first unit and draws a four-vertex strip. Nothing is cached between draws: every
 * uniform location is looked up by name each frame.
 */
package com.camera.function.main.filter.tiltshift;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.filter.render.TextureFilter;
import com.camera.function.main.util.RateUtil;

import java.nio.FloatBuffer;

public final class TiltShiftFilter extends TextureFilter {
    /**
     * Center of the zoom in normalized texture coordinates; 0.5, 0.5 is the middle.
     */
    private float[] center = new float[]{0.5F, 0.5F};
    /**
     * Public, and sent unchanged as the radius uniform on every draw, so a write shows on the next
     * frame.
     */
    public float radius = 0.4F;
    /**
     * Fixed at construction; iGlobalTime counts up from here.
     */
    private final long startTime = System.currentTimeMillis();

    public TiltShiftFilter(Context context) {
        super(context, "filter/fsh/shadertoy/zoom_blur.glsl");
    }

    public void onDraw(int texId) {
        this.clear();
        // Resolution is looked up by name on every draw, with 1.0 as the third component in the
        // shadertoy layout.
        int location = GLES20.glGetUniformLocation(this.program.programId, "iResolution");
        float[] r = new float[]{(float) this.width, (float) this.height, 1.0F};
        FloatBuffer buffer = FloatBuffer.wrap(r);
        GLES20.glUniform3fv(location, 1, buffer);
        // Seconds elapsed since this filter was built, so 1500 ms sends 1.5.
        float t = (float) (System.currentTimeMillis() - this.startTime) / 1000.0F;
        this.setFloatUniform(this.program.programId, "iGlobalTime", t);
        this.setVec2Uniform(this.program.programId, "center", this.center);
        this.setFloatUniform(this.program.programId, "radius", this.radius);
        // Height over width corrects the radius for the frame's aspect: 1280 over 720 is about
        // 1.78.
        this.setFloatUniform(this.program.programId, "ratio", (float) this.height / (float) this.width);
        // 33984 is the value of GLES20.GL_TEXTURE0.
        RateUtil.bindTexture(texId, 33984, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        // 5 is GLES20.GL_TRIANGLE_STRIP, so the four vertices form two triangles.
        GLES20.glDrawArrays(5, 0, 4);
    }

    /**
     * Updates the array in place; the change takes effect on the next draw.
     */
    public void setCenter(float x, float y) {
        this.center[0] = x;
        this.center[1] = y;
    }
}
