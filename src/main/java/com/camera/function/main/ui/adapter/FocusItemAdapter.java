/*
 * Pro mode's focus-mode list, which marks "focus_mode_auto" when nothing is stored.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The camera's focus modes in pro mode ("focus_mode_auto" shown as Auto); the chosen one is stored under preference_focus_mode. */
public class FocusItemAdapter extends OptionItemAdapter {
    public FocusItemAdapter(Context context, List values) {
        super(context, values, "preference_focus_mode", "focus_mode_auto");
    }

    @Override
    String getLabel(String value) {
        // Cuts the first 11 characters whatever they are, so "focus_mode_auto" is looked up as
        // "auto". Every value must be at least that long, or substring throws.
        return super.getLabel(value.substring("focus_mode_".length()));
    }
}
