/*
 * Pro mode's ISO list, which marks "auto" when nothing is stored under its key.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The camera's ISO values in pro mode; the chosen one is stored under preference_iso. */
public class IsoItemAdapter extends OptionItemAdapter {
    public IsoItemAdapter(Context context, List values) {
        super(context, values, "preference_iso", "auto");
    }
}
