/*
 * Applies a lookup-table shader whose table image is read from a file path when the filter is
 * initialized.
 */
package com.camera.function.main.filter.lookup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.camera.function.main.filter.render.TextureFilter;

public final class LookupFilter extends TextureFilter {
    private String lutPath;

    public LookupFilter(Context context, String lutPath) {
        super(context, "filter/fsh/insta/look_up.glsl");
        this.textureCount = 1;
        this.lutPath = lutPath;
    }

    public void onInit() {
        super.onInit();
        // Decoding waits for onInit, so the file is read during GL setup, not at construction.
        Bitmap b=BitmapFactory.decodeFile(lutPath);
        this.textures[0].loadBitmap(b);
    }
}
