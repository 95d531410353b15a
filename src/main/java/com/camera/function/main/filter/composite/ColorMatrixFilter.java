/*
 * Draws its input onto a copy of the shared quad scaled to 60%. With bypass set it skips the
 * clear, so the inset lands over whatever was drawn already. applyColorMatrix must run before
 * drawing, since it replaces the vertex buffer.
 */
package com.camera.function.main.filter.composite;

import android.content.Context;

import com.camera.function.main.filter.render.ContextFilter;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CameraMainActivity;
import com.camera.function.main.util.MatrixUtil;

public final class ColorMatrixFilter extends ContextFilter {
    public ColorMatrixFilter(Context context) {
        super(context);
    }

    /**
     * Set by CompositeFilter so drawing adds to the group's output rather than wiping it.
     */
    boolean bypass = false;

    @Override
    public void clear() {
        if (!this.bypass) super.clear();
    }

    public ColorMatrixFilter applyColorMatrix() {
        // Works on a copy so glHelper.vertexCoords itself stays unscaled.
        float[] buf = new float[glHelper.vertexCoords.length];
        System.arraycopy(glHelper.vertexCoords, 0, buf, 0, glHelper.vertexCoords.length);

        if(CameraMainActivity.ratio1x1&&!CameraApplication.squareRatioSupported) {
            // only the first four vertices are scaled; their y coordinates are also squeezed
            for (int i = 0; i < buf.length; i++) {
                switch (i) {
                    case 0:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 11:
                        buf[i] *= 0.6F;
                        break;
                    case 1:
                    case 4:
                    case 7:
                    case 10:
                        // A y of 1.0 becomes 0.6 / 1.45 ≈ 0.414.
                        buf[i] *= 0.6F;
                        buf[i] /= 1.45F;
                        break;
                    default:
                        break;
                }
            }
        } else {
            for (int i = 0; i < buf.length; i++) {
                buf[i] *= 0.6F;
            }
        }

        // Returning this lets construction and scaling chain in one expression.
        glHelper.vertexBuffer = MatrixUtil.createFloatBuffer(buf);
        return this;
    }
}
