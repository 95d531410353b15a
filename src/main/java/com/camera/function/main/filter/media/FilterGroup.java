/*
 * Runs a list of child filters as one multi-pass effect, where each pass reads the texture the
 * previous pass wrote. Subclasses supply the list through getFilters and addFilter.
 * onOutputSizeChanged must run first: it sizes every child and the overlay and creates two
 * framebuffer/texture pairs that the intermediate passes alternate between, and
 * drawWithFramebuffers draws nothing until they exist. The inherited single-texture onDraw is
 * disabled, and each frame also drives the inherited video playback through prepare.
 */
package com.camera.function.main.filter.media;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.camera.function.main.constant.Rotation;
import com.camera.function.main.effect.render.common.TextureCoords;
import com.camera.function.main.effect.render.filter.util.FramebufferUtil;
import com.camera.function.main.util.TextureRotationUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public abstract class FilterGroup extends VideoPlayerFilter {

    int[] framebuffers;
    int[] textures;
    GlFilter overlayFilter;
    protected Callback callback;
    protected Observer observer;
    /**
     * Filled with TextureCoords.CUBE and passed as the position buffer for every pass after the
     * first; the capacity is 4 bytes per float.
     */
    final FloatBuffer textureCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Filled with TEXTURE_NO_ROTATION and used as texture coordinates for the middle passes and
     * for the last pass of an odd-length chain.
     */
    final FloatBuffer vertexBuffer;
    /**
     * Texture coordinates for the last pass when the chain length is even, paired there with
     * setFlip(true).
     */
    final FloatBuffer rotatedTextureBuffer;

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void setObserver(Observer observer) {
        this.observer = observer;
    }

    public FilterGroup() {
        ((Buffer) this.textureCoordBuffer.put(TextureCoords.CUBE)).position(0);
        this.vertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.vertexBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION)).position(0);
        float[] t = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        this.rotatedTextureBuffer = ByteBuffer.allocateDirect(t.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.rotatedTextureBuffer.put(t)).position(0);
    }

    @Override
    public final void onTextureId(int textureId) {
        super.onTextureId(textureId);

        for (GlFilter filter : this.getFilters()) {
            filter.onTextureId(textureId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.overlayFilter != null) {
            this.overlayFilter.onDestroy();
            this.overlayFilter = null;
        }
    }

    @Override
    public void onStop() {
        // Framebuffers are deleted before super.onStop, which stops and releases the video player.
        this.releaseFramebuffers();
        if (this.overlayFilter != null) {
            this.overlayFilter.onRelease();
            this.overlayFilter = null;
        }
        super.onStop();
    }

    private void releaseFramebuffers() {
        // textures and framebuffers are created and cleared together, so one check covers both.
        if (this.textures != null) {
            GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
            this.textures = null;
            GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
            this.framebuffers = null;
        }
    }


    public abstract void addFilter(GlFilter filter);

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (this.framebuffers != null) {
            this.releaseFramebuffers();
        }

        int size = this.getFilters().size();

        int i;
        for (i = 0; i < size; ++i) {
            this.getFilters().get(i).onOutputSizeChanged(width, height);
        }

        if (this.overlayFilter != null) {
            this.overlayFilter.onOutputSizeChanged(width, height);
        }

        // Intermediate targets exist only when there is at least one child, and a repeated size
        // change deletes the old pair above first.
        if (this.getFilters() != null && this.getFilters().size() > 0) {
            this.framebuffers = new int[2];
            this.textures = new int[2];

            for (i = 0; i < this.framebuffers.length; ++i) {
                GLES20.glGenFramebuffers(1, this.framebuffers, i);
                GLES20.glGenTextures(1, this.textures, i);
                FramebufferUtil.setupFramebuffer(this.framebuffers[i], this.textures[i], width, height);
            }
        }

    }

    public abstract List<GlFilter> getFilters();

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        throw new RuntimeException("this method should not been call!");
    }

    public final void drawWithFramebuffers(int srcTextureId, int dstFrameBuffer, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Queued draw tasks run first, including starting a video whose preparation has finished;
        // prepare then starts playback or restarts it.
        this.runPendingOnDrawTasks();
        onPreDraw();
        this.prepare();
        if (this.initialized && this.framebuffers != null && this.textures != null && this.getFilters() != null) {
            if (srcTextureId == -1) {
                return;
            }

            int size = this.getFilters().size();

            // filters before the last one render alternately into the two framebuffers
            int textureId = srcTextureId;
            for (int i = 0; i < size; i++) {
                GlFilter filter = this.getFilters().get(i);
                // Every pass except the last writes to framebuffers[i % 2] and hands that texture
                // to the next pass. The last pass writes to dstFrameBuffer, or to whatever
                // framebuffer is already bound when that is -1.
                boolean bindToFramebuffer = i < size - 1;
                if (bindToFramebuffer) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[i % 2]);
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                } else if(-1 != dstFrameBuffer) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, dstFrameBuffer);
                    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                }

                // The first pass uses the caller's buffers. With a single child it is also the
                // last pass, drawn straight to the destination.
                if (i == 0) {
                    filter.setFlip(false);
                    filter.onDraw(textureId, cubeBuffer, textureBuffer);
                } else if (i == size - 1) {
                    // With 2 children, pass 0 fills texture 0 and the last pass gets lastIndex 0,
                    // so it flips and uses rotatedTextureBuffer. With 3 children, passes 0 and 1
                    // fill textures 0 and 1, and the last pass uses vertexBuffer unflipped.
                    int lastIndex = size % 2;
                    boolean flip = lastIndex == 0;
                    filter.setFlip(flip);
                    filter.onDraw(textureId, textureCoordBuffer, lastIndex == 0 ? rotatedTextureBuffer : vertexBuffer);
                } else {
                    filter.setFlip(false);
                    filter.onDraw(textureId, textureCoordBuffer, vertexBuffer);
                }

                if (bindToFramebuffer) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    textureId = this.textures[i % 2];
                } else {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                }
            }
        }
    }

    @Override
    public final PointF[][] mapPoints(int viewWidth, PointF[][] body, int bodyCount, int landmarkCount) {
        // Each child maps the points returned by the one before it, in list order, and the last
        // result is returned.
        super.mapPoints(viewWidth, body, bodyCount, landmarkCount);

        PointF[][] ret = body;

        for (GlFilter filter : getFilters()) {
            ret = filter.mapPoints(viewWidth, ret, bodyCount, landmarkCount);
        }

        return ret;
    }

    public interface Callback {
        void onResult(int code, String message);
    }

    /**
     * Told when the effect has a new picture to show (a video frame), so the view draws again.
     */
    public interface Observer {
        void onInvalidate();
    }

}
