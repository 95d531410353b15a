/*
 * Playback follows the activity's lifecycle: onResume starts the video and onPause pauses it.
 * Looping is switched on once the player is prepared, and a missing path ends the screen before
 * any view is set up.
 */
package com.image.singleselector;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video in the extra "saved_media_file" in a loop, with the standard controls; back
 * leaves it.
 */
public class VideoActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_video);
        String path = getIntent().getStringExtra("saved_media_file");
        // Without a path the screen closes at once and videoView stays null, which the checks in
        // onResume and onPause allow for.
        if (path == null) {
            finish();
            return;
        }
        videoView = findViewById(ResourceIds.ViewIds.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The MediaPlayer exists only once the video is prepared, so looping is set here.
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setVideoPath(path);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // Runs on every resume, so playback continues after a pause; if start comes before the
            // file is prepared, VideoView begins playing once it is.
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, ResourceIds.AnimationIds.activity_out);
    }
}
