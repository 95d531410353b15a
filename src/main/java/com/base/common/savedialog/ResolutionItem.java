/*
 * A plain value whose fields are public and writable; getResolution builds a new string from size
 * and then height on every call.
 */
package com.base.common.savedialog;

/**
 * One size the picture can be saved at: its quality label ("Original", "High", "Middle",
 * "Normal"), its width (size) and height in pixels.
 */
public class ResolutionItem {
    public String quality;
    public int size;
    public int height;

    public ResolutionItem(String quality, int size, int height) {
        this.quality = quality;
        this.size = size;
        this.height = height;
    }

    /** The size as the dialog shows it beside the quality, e.g. "1080x810". */
    public String getResolution() {
        return size + "x" + height;
    }
}
