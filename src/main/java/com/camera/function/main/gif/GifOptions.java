/*
 * A plain holder with public, mutable fields and no checks; frames starts empty and is filled by
 * whoever samples the video.
 */
package com.camera.function.main.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What a video-to-GIF conversion samples: frames per second over [startSecond, endSecond), the
 * frame size (0 keeps the video's own), and the sampled frames.
 */
public class GifOptions {
    public int framesPerSecond;
    public int startSecond;
    public int endSecond;
    public int width;
    public int height;
    public ArrayList<Bitmap> frames = new ArrayList<>();
}
