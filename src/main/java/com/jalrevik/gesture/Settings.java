/*
 * Plain public fields with defaults; nothing here checks their values.
 */
package com.jalrevik.gesture;

/**
 * What a gesture may do to a GestureView's picture. GestureController reads these fields on every
 * touch, so a change takes effect with the next finger.
 */
public class Settings {
    public boolean panEnabled = true;
    public boolean zoomEnabled = true;
    /**
     * Off by default, unlike panning and zooming.
     */
    public boolean rotationEnabled;
    /** The largest zoom that the picture settles at; 1 is the size it is laid out at. */
    public float maxZoom = 2.0f;
    /** The zoom that a double tap goes to; -1 means maxZoom. */
    public float doubleTapZoom = -1.0f;
    /** How far (px) the picture may be dragged past its edges while a finger is down. */
    public float overscrollX;
    public float overscrollY;
    /** How far past its limits (a factor) a pinch may zoom before the picture settles back. */
    public float overzoomFactor = 2.0f;
}
