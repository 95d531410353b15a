/*
 * Adds one texture to a ShaderToyFilter shader. The constructor reserves the slot, and onInit
 * fills it with a bitmap loaded from the assets.
 */
package com.camera.function.main.filter.advanced.art;

import android.content.Context;

import com.camera.function.main.filter.shadertoy.ShaderToyFilter;
import com.camera.function.main.util.ImageSaver;

/**
 * Banknote: engraved green lines, thicker where the picture is darker, bent by a noise texture.
 */
public final class MoneyFilter extends ShaderToyFilter {
    public MoneyFilter(Context context) {
        super(context, "filter/fsh/art/money.glsl");
        textureCount = 1;
    }

    /** The noise texture goes to sTexture2. */
    @Override
    public void onInit() {
        super.onInit();
        // Uses textures[0], so this call must stay after super.onInit(), with textureCount already
        // set in the constructor.
        textures[0].loadBitmap(ImageSaver.loadBitmap(context, "filter/texture/noise.png"));
    }
}
