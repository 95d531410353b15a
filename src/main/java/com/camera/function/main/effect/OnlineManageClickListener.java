/*
 * Handles a tap on row 0 of OnlineEffectAdapter. It highlights that row, then starts
 * ManageStickerActivity from the adapter's activity in a new task. It plays the activity_in enter
 * animation with no exit animation, since 0 means none.
 */
package com.camera.function.main.effect;

import android.content.Intent;
import android.view.View;

import com.bestselfie.sticker.R;
import com.camera.function.main.ui.ManageStickerActivity;

final class OnlineManageClickListener implements View.OnClickListener {
    final int position;
    final OnlineEffectAdapter adapter;

    OnlineManageClickListener(OnlineEffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectedPosition = this.position;
        // The redraw runs before the new activity starts, so the highlight is already set on
        // return.
        this.adapter.notifyDataSetChanged();
        final Intent intent = new Intent(this.adapter.activity, ManageStickerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.activity.startActivity(intent);
        this.adapter.activity.overridePendingTransition(R.anim.activity_in, 0);
    }
}
