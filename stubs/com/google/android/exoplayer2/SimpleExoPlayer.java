/*
 * Stand-in for ExoPlayer's SimpleExoPlayer (ExoPlayer is not served): a small player that hands
 * the work on to android.media.MediaPlayer and reports Player states to its listeners.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean playWhenReady;
    private boolean prepared;
    private long pendingSeekMs = -1;
    private int state = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Loads the media source; playback starts once it is ready if play-when-ready is set. */
    public void prepare(ExtractorMediaSource mediaSource) {
        releasePlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pendingSeekMs >= 0) mp.seekTo((int) pendingSeekMs);
                pendingSeekMs = -1;
                setState(STATE_READY);
                if (playWhenReady) mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new IOException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        try {
            if (surface != null) player.setSurface(surface);
            player.setDataSource(context, mediaSource.getUri());
            setState(STATE_BUFFERING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Listeners hear this error before prepare returns in this stub, while ExoPlayer
            // reports errors later on its application looper.
            fail(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            // Seeks without reporting STATE_BUFFERING in this stub; ExoPlayer passes through
            // buffering until the seek completes.
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) return;
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // MediaPlayer replays a completed track from its start and READY is reported, while
            // ExoPlayer stays in STATE_ENDED until a seek.
            if (state == STATE_ENDED) setState(STATE_READY);
        } else if (!playWhenReady && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        releasePlayer();
        state = STATE_IDLE;
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : listeners) listener.onPlaybackStateChanged(newState);
    }

    private void fail(IOException cause) {
        releasePlayer();
        state = STATE_IDLE;
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (EventListener listener : listeners) listener.onPlayerError(error);
    }
}
