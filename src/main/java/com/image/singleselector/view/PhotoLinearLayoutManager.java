/*
 * A LinearLayoutManager built with no context and otherwise with LinearLayoutManager's own
 * defaults.
 */
package com.image.singleselector.view;

import android.support.v7.widget.LinearLayoutManager;

/**
 * The viewer's layout manager. LinearLayoutManager does not use its context, so none is needed.
 */
public class PhotoLinearLayoutManager extends LinearLayoutManager {
    public PhotoLinearLayoutManager() {
        super(null);
    }
}
