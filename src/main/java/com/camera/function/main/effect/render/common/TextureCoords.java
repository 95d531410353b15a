/*
 * Holds the fixed vertex positions for a quad that covers the whole viewport; the class cannot be
 * instantiated.
 */
package com.camera.function.main.effect.render.common;

/**
 * Full-screen quad in clip space, two floats per vertex: bottom-left, bottom-right, top-left,
 * top-right, paired with TextureRotationUtil's coordinates.
 */
public final class TextureCoords {
    public static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    private TextureCoords() {
    }
}
