/*
 * Ties a MediaPlayer to a GL filter so that a video plays while the filter draws. prepare, called
 * on each draw, moves from idle to preparing by starting async preparation, or restarts a prepared
 * video from its beginning. The prepared callback is queued onto the draw tasks, where
 * PlaybackStarter starts playback only if it is still wanted. pause, onStop and onDestroy step
 * back through the same states, and a player replaced during preparation is released once its
 * preparation completes.
 */
package com.camera.function.main.filter.media;

import android.media.MediaPlayer;
import android.net.Uri;

import com.camera.function.main.effect.video.player.PlayerListener;
import com.camera.function.main.ui.CameraApplication;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class VideoPlayerFilter extends GlFilter {
    protected Uri videoUri;
    protected boolean looping = false;
    boolean playRequested = false;
    // 0 = idle, 1 = preparing, 2 = prepared or paused, 3 = playing
    protected int state = 0;
    protected MediaPlayer player = null;
    /**
     * Players that have been handed to prepareAsync; the stale-player check in PlaybackStarter
     * only releases players found in this set.
     */
    Set<Object> activePlayers = new HashSet<>();

    public VideoPlayerFilter() {
    }

    protected final void prepare() {
        // paused comes from GlFilter; while it is set, or while there is no video, nothing happens
        // here.
        if (this.videoUri != null && !paused) {
            if(state == 0) {
                this.player = new PlayerCallback(this);
                try {
                    this.player.setDataSource(CameraApplication.getInstance(), this.videoUri);
                    this.player.setOnPreparedListener(new PreparedListener());
                    this.activePlayers.add(this.player);
                    this.player.prepareAsync();
                    this.player.setLooping(looping);
                    // Marking the player as preparing and requesting play lets PlaybackStarter
                    // start it once it is ready.
                    this.state = 1;
                    this.playRequested = true;
                } catch (IOException ignored) {
                    // On failure state stays 0, so the next prepare builds a new player.
                    this.player.release();
                }
            } else if(2 == state) {
                // A prepared or paused video restarts from its beginning.
                this.player.start();
                this.player.seekTo(0);
                this.state = 3;
            }else if (1 == state){
                this.playRequested = true;
            }
        }
    }

    protected final void pause() {
        if (this.player != null && 3 == this.state) {
            this.player.pause();
            this.state = 2;
        }

        // This is cleared even when nothing is playing, so a player that is still preparing ends
        // in state 2 instead of starting.
        this.playRequested = false;
    }

    public VideoPlayerFilter(String vertexShaderCode, String fragmentShaderCode) {
        super(vertexShaderCode, fragmentShaderCode);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.releasePlayer();
    }

    private void releasePlayer() {
        // pause first turns a playing player into state 2, so both playing and paused players are
        // stopped and released here. A player still preparing is left for PlaybackStarter to
        // release.
        this.pause();
        if (this.player != null && 2 == this.state) {
            this.player.stop();
            this.player.reset();
            this.player.release();
            this.activePlayers.remove(this.player);
        }

        this.player = null;
        this.state = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses without changing state, so onResume still sees 3 and restarts the same player.
        if (this.player != null && 3 == this.state) {
            this.player.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.player != null && 3 == this.state) {
            this.player.start();
        }

    }

    final class PlaybackStarter implements Runnable {
        MediaPlayer player;

        PlaybackStarter(MediaPlayer player) {
            this.player = player;
        }

        @Override
        public final void run() {
            // Acts only when the player that just finished preparing is still the current one; the
            // stale-player check below handles the case where they differ.
            if (VideoPlayerFilter.this.playRequested && 1 == VideoPlayerFilter.this.state && VideoPlayerFilter.this.player != null && this.player == VideoPlayerFilter.this.player) {
                VideoPlayerFilter.this.player.start();
                VideoPlayerFilter.this.state = 3;
            } else if (1 == VideoPlayerFilter.this.state && this.player == VideoPlayerFilter.this.player) {
                VideoPlayerFilter.this.state = 2;
            }

            // a player that was replaced while preparing is released here
            if (this.player != VideoPlayerFilter.this.player && VideoPlayerFilter.this.activePlayers.contains(this.player)) {
                this.player.stop();
                this.player.release();
            }

        }
    }

    final class PreparedListener implements MediaPlayer.OnPreparedListener {
        PreparedListener() {
        }

        @Override
        public final void onPrepared(MediaPlayer player) {
            // Posting to the draw queue makes the state change run where runPendingOnDrawTasks
            // runs, rather than on the player's callback.
            VideoPlayerFilter.this.runOnDraw(new PlaybackStarter(player));
        }
    }

    final class PlayerCallback extends PlayerListener {
        private VideoPlayerFilter owner;

        PlayerCallback(VideoPlayerFilter owner) {
            this.owner = owner;
        }

        @Override
        public final void onPauseRequested(boolean requested) {
            // Only a true request pauses; false leaves playback as it is.
            if (requested) {
                this.owner.pause();
            }

        }
    }
}
