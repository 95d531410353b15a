/*
 * A holder class whose only member is the ScaleType enum.
 */
package com.camera.function.testeffect.effect;

/**
 * How the camera image is fitted into the preview surface.
 */
public final class GPUImage {
    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }
}
