/*
 * A marquee scrolls only while its TextView reports focus, so isFocused() is pinned to true. The
 * constructor sets single-line and MARQUEE ellipsizing so that the text has room to scroll.
 */
package com.base.common.UI;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line TextView whose text scrolls without end, whether or not it has the focus. */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // Always true, so several of these views can scroll at once and each keeps scrolling when
        // real focus moves elsewhere.
        return true;
    }
}
