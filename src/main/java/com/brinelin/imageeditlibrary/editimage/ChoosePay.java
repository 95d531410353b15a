/*
 * Builds its whole screen from one centered TextView that shows the stored coin count; it only
 * reads preferences and never writes them.
 */
package com.brinelin.imageeditlibrary.editimage;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.R;

/**
 * Stand-in for the coin shop that the editor's coin counter opens (one flavour only). Buying coins
 * is a billing service, which this build does not have: the screen shows the coins the user has
 * and sells none.
 */
public class ChoosePay extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView coins = new TextView(this);
        coins.setGravity(Gravity.CENTER);
        // The count comes from the "coin_quantity" key and falls back to 20 when that key has
        // never been written.
        coins.setText(getString(R.string.edit_coins,
                PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20)));
        setContentView(coins);
    }
}
