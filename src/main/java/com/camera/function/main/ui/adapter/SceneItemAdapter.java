/*
 * Pro mode's scene-mode list, which marks "auto" when nothing is stored under its key.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The camera's scene modes in pro mode; the chosen one is stored under preference_scene. */
public class SceneItemAdapter extends OptionItemAdapter {
    public SceneItemAdapter(Context context, List values) {
        super(context, values, "preference_scene", "auto");
    }
}
