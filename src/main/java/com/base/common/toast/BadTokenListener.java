/*
 * A single-method callback, so it can be written as a lambda; it receives the toast that could not
 * be shown.
 */
package com.base.common.toast;

import android.widget.Toast;

/** Told when a toast could not be shown because its window token was gone. */
public interface BadTokenListener {
    void onBadTokenCaught(Toast toast);
}
