/*
 * Four values, one per quarter turn, in increasing order from no rotation.
 */
package com.camera.function.main.constant;

/**
 * Rotation of the camera image against the screen, in quarter turns.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
