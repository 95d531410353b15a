package com.jalrevik.gesture.views.animator;

import android.graphics.RectF;

/**
 * Position动画矩形变化监听器
 */

public interface RectChangeListener {
    /**
     * 位置动画矩形变化
     */
    void onRectChanged(final RectF rect);
}
