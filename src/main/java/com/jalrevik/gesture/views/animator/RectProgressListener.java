package com.jalrevik.gesture.views.animator;

import android.graphics.RectF;

/**
 * Position动画进度监听器
 */

public interface RectProgressListener {
    /**
     * 位置动画进度
     */
    void onRectProgress(final RectF rect, float progress);
}
