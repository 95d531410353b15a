/* Stand-in for Play Core's MissingSplitsManager: no required split is missing, so nothing is disabled. */
package com.google.android.play.core.missingsplits;

public class MissingSplitsManager {
    public boolean isMissingRequiredSplits() {
        return false;
    }

    public boolean disableAppIfMissingRequiredSplits() {
        return isMissingRequiredSplits();
    }
}
