/*
 * Checks DoubleTapGuard by moving Robolectric's system clock in steps of DoubleTapGuard.INTERVAL.
 * The first call for a key passes, a repeat within the interval is blocked, and keys are tracked
 * separately. It also checks that isBlocked passes only CameraApplication.processName and blocks
 * any other name as well as null.
 */
package com.camera.function.main.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.camera.function.main.ui.CameraApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DoubleTapGuardTest {

    @Test
    public void aSecondClickInsideTheIntervalIsDroppedAndPassesAfterIt() {
        assertFalse(DoubleTapGuard.isClickBlocked(101));
        // At INTERVAL - 1 ms after the first call, a repeat for key 101 is still inside the
        // interval.
        ShadowSystemClock.advanceBy(Duration.ofMillis(DoubleTapGuard.INTERVAL - 1));
        assertTrue(DoubleTapGuard.isClickBlocked(101));
        // Another control is not held up by the first one.
        assertFalse(DoubleTapGuard.isClickBlocked(202));
        // Key 202 passed at INTERVAL - 1. Advancing by exactly INTERVAL lets it pass again, so an
        // elapsed time equal to the interval is no longer blocked.
        ShadowSystemClock.advanceBy(Duration.ofMillis(DoubleTapGuard.INTERVAL));
        assertFalse(DoubleTapGuard.isClickBlocked(202));
    }

    @Test
    public void theProcessCheckPassesOnlyTheAppsOwnProcess() {
        String own = CameraApplication.processName;
        assertFalse(DoubleTapGuard.isBlocked(own));
        // Moves time past any earlier call, so the first click for the process name passes and the
        // immediate repeat is blocked.
        ShadowSystemClock.advanceBy(Duration.ofMillis(DoubleTapGuard.INTERVAL));
        assertFalse(DoubleTapGuard.isClickBlocked(own));
        assertTrue(DoubleTapGuard.isClickBlocked(own));

        ShadowSystemClock.advanceBy(Duration.ofMillis(DoubleTapGuard.INTERVAL));
        // A foreign name stays blocked even with a full interval elapsed, both for isBlocked and
        // for isClickBlocked.
        assertTrue(DoubleTapGuard.isBlocked("com.other.camera"));
        assertTrue(DoubleTapGuard.isClickBlocked("com.other.camera"));
        assertTrue(DoubleTapGuard.isBlocked(null));
    }
}
