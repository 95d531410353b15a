/*
 * Opens the privacy page with a plain explicit Intent, the way the settings start it, and checks
 * that the policy text is shown in exactly one view and that the back control finishes the
 * activity.
 */
package com.camera.function.main.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bestselfie.sticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The privacy page as the settings open it. */
@RunWith(RobolectricTestRunner.class)
public class CameraPrivacyDetailActivityTest {

    @Test
    public void showsThePolicyAndGoesBack() {
        CameraPrivacyDetailActivity activity = Robolectric.buildActivity(CameraPrivacyDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraPrivacyDetailActivity.class)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, so a second view
        // repeating the policy would push the count above one.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.privacy_policy_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
