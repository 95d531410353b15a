/*
 * Turns off the pager's own touch handling: both overrides return false, so touches are neither
 * intercepted from the page's children nor consumed, and the page changes only through calls made
 * in code.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The editor's tool pager. Its page is the editing mode, so only the editor turns it: a swipe
 * does not.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
