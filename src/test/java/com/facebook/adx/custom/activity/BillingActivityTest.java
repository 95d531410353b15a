/*
 * Opens BillingActivity through its launch helper and then acts as the WebView would when handing
 * a link from the bundled html/iap.html page to the activity's client. The tests check logs, the
 * is_remove_ad preference, the toast and whether the screen finishes. The purchases BillingClient
 * reports are set per test with setTestPurchases and cleared in tearDown, and AppConfig's instance
 * is cleared before each test. With no purchase set, the monthly link ends with a logged cancel
 * and no grant. With a monthly purchase set it grants and finishes, and an owned yearly
 * subscription grants as soon as the screen opens.
 */
package com.facebook.adx.custom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.facebook.adx.commons.AppConfig;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The paywall: its page's links start purchases on the billing stand-in; only a real purchase grants. */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
    /**
     * The product id the monthly link buys. It appears in the expected log line and in the
     * purchase set for the grant test.
     */
    private static final String MONTHLY = "com.bestselfie.sticker.monthly";

    /**
     * A plain activity created per test instance, which launches the paywall and whose default
     * preferences hold the grant.
     */
    private final Activity caller = Robolectric.setupActivity(Activity.class);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(caller);

    /** The singletons keep the first test's context; each test starts from its own. */
    static void resetSingletons() throws Exception {
        // Reflection sets the static instance field to null, so the next AppConfig access builds
        // it again with the current test's context.
        Field instance = AppConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static boolean logged(String tag, String message) {
        // Passes only on an exact message match among all entries logged under that tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    static Purchase purchase(String sku) throws Exception {
        // Builds a purchase from JSON carrying productId, a fixed orderId and a purchaseToken made
        // from the sku.
        return new Purchase("{\"productId\":\"" + sku + "\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"token-" + sku + "\"}", "");
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    @After
    public void tearDown() {
        // Empties the subscription purchases so that no test sees one set by an earlier test.
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS, Collections.<Purchase>emptyList());
    }

    private BillingActivity openPaywall() {
        BillingActivity.launch(caller);
        // launch starts the paywall from caller, and the captured intent is used to build the
        // activity exactly as it was sent.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
    }

    private static WebView webView(BillingActivity activity) throws Exception {
        // The WebView is held in a private field, so reflection is used to reach it.
        Field field = BillingActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        return (WebView) field.get(activity);
    }

    /** Clicks the page's link of this action the way the WebView hands a link to its client. */
    private void click(BillingActivity activity, String action) throws Exception {
        InputStream page = activity.getAssets().open("html/iap.html");
        // The \\A delimiter reads the whole page as one token. The pattern finds the first href
        // containing the action, and group 1 is its URL.
        Matcher link = Pattern.compile("href=\"([^\"]*" + action + "[^\"]*)\"")
                .matcher(new Scanner(page, "UTF-8").useDelimiter("\\A").next());
        assertTrue(link.find());
        WebView webView = webView(activity);
        // The client must return true, meaning it handles the link itself and the page does not
        // navigate.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1)));
    }

    @Test
    public void paywallMonthlyPurchaseEndsUnpaid() throws Exception {
        BillingActivity activity = openPaywall();
        WebView webView = webView(activity);
        ShadowWebView page = shadowOf(webView);
        assertEquals("file:///android_asset/html/iap.html", page.getLastLoadedUrl());
        // onPageFinished is called by hand, and the WebView must still be attached to a parent
        // afterwards.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        assertNotNull(webView.getParent());

        click(activity, "billing_monthly");
        // The purchase request is logged, the flow ends as cancelled, no grant is stored and the
        // screen stays open.
        assertTrue(logged("adx", "#Sub: " + MONTHLY));
        assertTrue(logged("IAPHelper", "user cancelled"));
        assertFalse(prefs.contains("is_remove_ad"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void monthlyPurchaseSetOnTheStandInIsGranted() throws Exception {
        BillingActivity activity = openPaywall();
        // Set after opening, so the check on open finds nothing and the screen stays. Only the
        // click sees the purchase.
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(purchase(MONTHLY)));

        click(activity, "billing_monthly");
        assertTrue(prefs.getBoolean("is_remove_ad", false));
        assertTrue(activity.isFinishing());
        // A granted purchase stores is_remove_ad, finishes the screen and shows this toast.
        assertEquals("Thank you for your support, please close the application and re-open to apply.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownedSubscriptionIsRestoredOnOpen() throws Exception {
        // Set before opening, so the yearly subscription is found on open.
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(purchase("com.bestselfie.sticker.yearly")));

        BillingActivity activity = openPaywall();
        assertTrue(activity.isFinishing());
        assertTrue(prefs.getBoolean("is_remove_ad", false));
        // Restoring on open also sets show_first_billing.
        assertTrue(prefs.getBoolean("show_first_billing", false));
    }
}
