/* Stand-in for ExoPlayer's ExoPlayerFactory (ExoPlayer is not served). */
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer(context);
    }
}
