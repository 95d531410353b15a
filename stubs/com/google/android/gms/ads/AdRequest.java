// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): only the members that the app calls.
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

/** An ad request; the network that would read its keywords and location is not here. */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Runs the listener's failure on the main looper, as the network does: no ad fills here. */
    static void postNoFill(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static final class Builder {
        public Builder setLocation(Location location) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
