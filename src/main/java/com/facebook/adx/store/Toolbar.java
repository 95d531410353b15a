/*
 * Serves as a plain title bar: bold white 19sp text, centred vertically with a 16dp left inset.
 * StoreView sets its height, background and text.
 */
package com.facebook.adx.store;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.adx.commons.Convert;

public class Toolbar extends TextView {

    public Toolbar(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        setGravity(Gravity.CENTER_VERTICAL);
        setTypeface(null, Typeface.BOLD);
        // Only left padding is set; vertical centring comes from the gravity and the height given
        // by StoreView.
        setPadding(Convert.dpToPx(getContext(), 16), 0, 0, 0);
        setTextColor(0xFFffffff);
    }
}
