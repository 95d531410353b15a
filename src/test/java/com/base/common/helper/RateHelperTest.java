/*
 * Checks both routes that RateHelper.goToMarket takes to the app's store page, reading each
 * started intent back from the activity's shadow. With default Robolectric settings it starts a
 * VIEW intent on the market: URI built from the given package. When activity checking is on and
 * only a browser resolves the https page, it starts that web page instead.
 */
package com.base.common.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateHelperTest {
    private static final String PAGE = "https://play.google.com/store/apps/details?id=com.bestselfie.sticker";

    @Test
    public void goToMarketOpensTheAppsStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateHelper.goToMarket(activity, activity.getPackageName());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.bestselfie.sticker"), intent.getData());
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities(true), startActivity fails for any intent that nothing resolves, so
        // the market: URI finds no handler and goToMarket has to take its web-page route.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the exact https page intent resolves, to a made-up browser, so the started intent
        // must carry that same URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)), browser);

        RateHelper.goToMarket(activity, "com.bestselfie.sticker");

        assertEquals(Uri.parse(PAGE), shadowOf(activity).getNextStartedActivity().getData());
    }
}
