/*
 * A static, synchronized list: setImages replaces its whole content, and loadImages returns a
 * fresh list, so a caller's changes never reach the stored paths.
 */
package com.image.singleselector.entry;

import java.util.ArrayList;

/**
 * Holds the paths that the full-screen viewer pages through. The screen that opens the viewer
 * sets them; the viewer loads a copy, which it may reorder and shorten.
 */
public class MediaListLoader {
    private static final ArrayList<String> paths = new ArrayList<>();

    public static synchronized void setImages(ArrayList<String> images) {
        paths.clear();
        paths.addAll(images);
    }

    public static synchronized ArrayList<String> loadImages() {
        return new ArrayList<>(paths);
    }
}
