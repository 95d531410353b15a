/*
 * A singleton over Glide, bound to the application context, so loads follow the app's lifecycle
 * rather than any activity's.
 */
package com.facebook.adx.commons.lazylist;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads images from their addresses into image views, through Glide's memory and disk caches. */
public class ImageLoader {
    private static ImageLoader instance;
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void DisplayImage(String url, ImageView imageView) {
        // Glide cancels an earlier load into the same view, so a reused view ends up showing only
        // the latest url.
        Glide.with(context).load(url).into(imageView);
    }
}
