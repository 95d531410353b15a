package com.jalrevik.gesture.views.animator;

import com.jalrevik.gesture.animation.PositionAnimator;

/**
 * 拥有获取PostionAnimator权限
 */
public interface PositionAnimatorHolder {
    /**
     * Exposes the implementer's PositionAnimator to outside callers.
     */
    PositionAnimator getPositionAnimator();
}
