/*
 * Stand-in for ExoPlayer's DefaultDataSourceFactory (ExoPlayer is not served): MediaPlayer reads
 * the data itself, so nothing is kept.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
