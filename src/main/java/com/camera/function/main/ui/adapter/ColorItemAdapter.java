/*
 * Pro mode's colour-effect list, which marks "none" when nothing is stored.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The camera's colour effects in pro mode, "none" shown as standard; the chosen one is stored under preference_color. */
public class ColorItemAdapter extends OptionItemAdapter {
    public ColorItemAdapter(Context context, List values) {
        super(context, values, "preference_color", "none");
    }

    @Override
    String getLabel(String value) {
        // Only the label is mapped. The stored and compared value stays "none".
        return super.getLabel("none".equals(value) ? "standard" : value);
    }
}
