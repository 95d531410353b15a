/*
 * Drives InappMessageOpenHandler with hand-built in-app message clicks and follows the Intent it
 * starts into PurchaseActivity, which is built twice from that same Intent. The first build runs
 * with no subscription purchases registered. The second runs after BillingClient.setTestPurchases
 * registers one, so the steps inside the test must keep this order. setUp empties AppConfig's
 * static instance field and tearDown empties the subscription purchases, so no test inherits state
 * from another. Each outcome is read from the started Intent, the IAPHelper log, whether the
 * screen finishes, and the is_remove_ad default preference.
 */
package com.facebook.adx.onesignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.onesignal.OSInAppMessageAction;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A push message's premium button opens the purchase screen, which buys the message's pack. */
@RunWith(RobolectricTestRunner.class)
public class InappMessageOpenHandlerTest {
    /**
     * Robolectric's application for this test; the handler is built on it and the same context's
     * default preferences are read for the outcome.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed, so setUp fails
        // before any test body runs.
        Field instance = com.facebook.adx.commons.AppConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first null is the receiver, allowed because the field is static; the second leaves
        // the field empty so no object from an earlier test remains in it.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Sets an empty list rather than leaving the purchase registered by the test, so a later
        // test starts unpaid.
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS, Collections.<Purchase>emptyList());
    }

    /**
     * Only clickName is set on the action before it goes to a fresh handler.
     * getNextStartedActivity removes the Intent it returns from the recorded queue, so each call
     * sees only what its own click started, and null when nothing was started.
     */
    private Intent click(String clickName) {
        OSInAppMessageAction action = new OSInAppMessageAction();
        action.clickName = clickName;
        new InappMessageOpenHandler(app).inAppMessageClicked(action);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void premiumClickOpensPurchaseScreenThatBuysThePack() throws Exception {
        // A "close" click must start nothing; this also shows the queue is empty before the
        // premium click.
        assertNull(click("close"));

        Intent intent = click("premium_x");
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        // The extra keeps only the text after the prefix: "premium_x" gives "x".
        assertEquals("x", intent.getStringExtra("sku"));

        // unpaid: the stand-in's flow ends without a purchase and the screen grants nothing
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        // ShadowLog collects every log call; only the message under the IAPHelper tag is matched,
        // exactly.
        assertTrue(ShadowLog.getLogsForTag("IAPHelper").stream().anyMatch(item -> item.msg.equals("user cancelled")));
        // With no purchase the screen stays open instead of finishing.
        assertFalse(screen.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("is_remove_ad"));

        // the message's own pack, bought: granted
        BillingClient.setTestPurchases(BillingClient.SkuType.SUBS, Collections.singletonList(new Purchase(
                "{\"productId\":\"com.bestselfie.sticker.yearly_x\",\"purchaseToken\":\"t\"}", "")));
        // A fresh activity from the same Intent runs the purchase flow again, now with the
        // registered purchase.
        screen = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        // The default false makes a missing key fail the assertion as well as a false value.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_remove_ad", false));
    }
}
