/*
 * A MediaPlayer subtype whose subclasses decide what to do when pausing is requested or lifted.
 */
package com.camera.function.main.effect.video.player;

import android.media.MediaPlayer;

/**
 * The player of a video effect; it is asked to pause when its effect pauses.
 */
public abstract class PlayerListener extends MediaPlayer {
    public abstract void onPauseRequested(boolean requested);
}
