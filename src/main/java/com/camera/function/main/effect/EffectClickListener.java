/*
 * Handles a tap on an EffectAdapter row: it marks the row selected, redraws all rows, and reports
 * the chosen package, or null for row 0, to the adapter's listener.
 */
package com.camera.function.main.effect;

import android.view.View;

final class EffectClickListener implements View.OnClickListener {
    final int position;
    final EffectAdapter adapter;

    EffectClickListener(EffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        // Row 0 stands for "no package", so the listener receives null there instead of
        // effects.get(0).
        if (position == 0) {
            if (adapter.listener != null) {
                adapter.listener.onEffectSelected(null);
            }
        } else {
            if (adapter.listener != null) {
                adapter.listener.onEffectSelected(adapter.effects.get(position));
            }
        }

    }
}
