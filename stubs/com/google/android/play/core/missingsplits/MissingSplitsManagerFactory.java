/* Stand-in for Play Core's missing-splits check (not served): this install has no splits, none is missing. */
package com.google.android.play.core.missingsplits;

import android.content.Context;

public class MissingSplitsManagerFactory {
    public static MissingSplitsManager create(Context context) {
        return new MissingSplitsManager();
    }
}
