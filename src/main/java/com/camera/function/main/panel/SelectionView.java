/*
 * Wraps a ContextFilter so that each onDraw first draws through the superclass, then records the
 * drawn value in position. The nested Listener declares no methods.
 */
package com.camera.function.main.panel;

import android.content.Context;

import com.camera.function.main.filter.render.ContextFilter;

public final class SelectionView extends ContextFilter {

    private Listener listener = null;

    public int position;
    public int state = 0;

    public SelectionView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(int i) {
        super.onDraw(i);
        // The value is stored only after super.onDraw returns, so an exception there leaves
        // position unchanged.
        position = i;
    }

    public interface Listener {
    }
}
