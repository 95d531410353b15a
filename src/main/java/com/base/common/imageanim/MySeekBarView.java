/*
 * Adds nothing to SeekBar. Only the two-argument constructor exists, so the view can be inflated
 * from XML but not built from a context alone.
 */
package com.base.common.imageanim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The editor's paint stroke-width slider, found in its layout. */
public class MySeekBarView extends SeekBar {
    public MySeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
