/*
 * Keeps the latest accelerometer vector written by the sensor callback and, when asked, maps it to
 * one of four rotations according to which screen axis gravity mostly falls along. start registers
 * at most once and stop unregisters. update is called by the reader, and both sides touch the
 * shared vector only under its lock.
 */
package com.camera.function.main.effect.render.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows how the device is held from the accelerometer. update() turns the latest reading into
 * rotation: 0, 90, 180 or 270 degrees clockwise from upright portrait. A reading with the device
 * lying flat keeps the last rotation.
 */
public final class OrientationHelper implements SensorEventListener {
    /**
     * Written only by update, and a flat reading leaves it unchanged, so it stays 0 until the
     * first tilted reading arrives.
     */
    public int rotation;
    private final SensorManager sensorManager;
    private final float[] gravity = new float[3];
    /**
     * Prevents a second registration; it also stays false when registerListener fails, and stop
     * then does nothing.
     */
    private boolean listening;

    public OrientationHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null && !listening) {
            listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    public void update() {
        float x, y;
        synchronized (gravity) {
            x = gravity[0];
            y = gravity[1];
        }
        // Below a third of gravity in the screen plane the device lies flat.
        if (x * x + y * y < (SensorManager.GRAVITY_EARTH / 3f) * (SensorManager.GRAVITY_EARTH / 3f)) {
            // Example: with GRAVITY_EARTH about 9.81 the limit is about 3.27, so x 2, y 2 (length
            // about 2.83) returns here and keeps the old rotation.
            return;
        }
        // Ties go to the y axis, so x = y = 5 gives 0.
        if (Math.abs(y) >= Math.abs(x)) {
            rotation = y > 0 ? 0 : 180;
        } else {
            rotation = x > 0 ? 270 : 90;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (gravity) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
