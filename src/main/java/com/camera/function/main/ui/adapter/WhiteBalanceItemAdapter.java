/*
 * Pro mode's white-balance list, which marks "auto" when nothing is stored under its key.
 */
package com.camera.function.main.ui.adapter;

import android.content.Context;

import java.util.List;

/** The camera's white balances in pro mode; the chosen one is stored under preference_white_balance. */
public class WhiteBalanceItemAdapter extends OptionItemAdapter {
    public WhiteBalanceItemAdapter(Context context, List values) {
        super(context, values, "preference_white_balance", "auto");
    }
}
