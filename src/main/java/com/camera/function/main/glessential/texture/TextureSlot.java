/*
 * Wraps one texture name that loadBitmap fills, or fills again, from a bitmap through TextureUtil;
 * the slot starts at TextureUtil.NO_TEXTURE.
 */
package com.camera.function.main.glessential.texture;

import android.graphics.Bitmap;

import com.camera.function.main.effect.render.program.util.TextureUtil;

/**
 * An extra texture of a filter (a lookup table, a map or a noise image), filled from a bitmap.
 */
public final class TextureSlot {
    public int textureId = TextureUtil.NO_TEXTURE;

    /**
     * A null bitmap (an image that did not decode) leaves the slot empty.
     */
    public void loadBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // The slot's current name goes into the call and the returned name replaces it, so the
            // field always holds what TextureUtil last handed back.
            textureId = TextureUtil.loadTexture(bitmap, textureId, false);
        }
    }
}
