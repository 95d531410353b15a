/*
 * Adds one extra texture to a TextureFilter shader. The constructor sets textureCount to 1 and
 * onInit loads the noise bitmap into that slot.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.render.TextureFilter;
import com.camera.function.main.util.ImageSaver;

/**
 * Glass: the picture seen through rippled glass; a noise texture bends the rays.
 */
public final class RefractionFilter extends TextureFilter {
    public RefractionFilter(Context context) {
        super(context, "filter/fsh/art/refraction.glsl");
        textureCount = 1;
    }

    /** The noise texture goes to sTexture2. */
    @Override
    public void onInit() {
        super.onInit();
        // Reads textures[0], so this line must stay below super.onInit() and depends on
        // textureCount being 1 from the constructor.
        textures[0].loadBitmap(ImageSaver.loadBitmap(context, "filter/texture/noise.png"));
    }
}
