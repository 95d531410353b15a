/*
 * Static state shared between the mode indicator and the camera screen; the class has no
 * instances. IndicatorView is the only shown writer of currentIndex, which other packages read
 * through getCurrentIndex.
 */
package com.camera.function.main.indicator;

/**
 * The camera screen's mode page (0 photo, 1 video, 2 portrait) and the state of a switch between
 * pages: switchEnabled lets the pages switch; isSwitching is set while a switch runs until the
 * screen has applied the new page; switchReady is set once the camera has restarted for it;
 * isLocked holds the switch's ending back; ratioChanged tells that the aspect ratio was changed by
 * hand; lastSwipeTime is when the last swipe over the preview was taken as a page switch.
 */
public final class IndicatorMode {
    public static boolean switchEnabled = true;
    public static boolean isSwitching;
    public static boolean switchReady;
    public static boolean isLocked;
    public static boolean ratioChanged;
    public static long lastSwipeTime;
    /**
     * Package-private, so only this package can move it; it starts at 0, the photo page.
     */
    static int currentIndex;

    private IndicatorMode() {
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }
}
