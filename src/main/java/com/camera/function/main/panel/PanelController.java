/*
 * Lets a ContextFilter act as a Progress.Callback. reset calls onDestroy, showProgress draws with
 * the given position, and showStatus passes its two values to setSize in order.
 */
package com.camera.function.main.panel;

import android.content.Context;

import com.camera.function.main.filter.render.ContextFilter;
import com.camera.function.main.progress.Progress;

public final class PanelController extends ContextFilter implements Progress.Callback {

    public PanelController(Context context) {
        super(context);
    }

    @Override
    public void reset() {
        onDestroy();
    }

    @Override
    public void showProgress(int position) {
        onDraw(position);
    }

    @Override
    public void showStatus(int i, int i2) {
        setSize(i, i2);
    }
}
