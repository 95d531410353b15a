/*
 * Opens Webview through Webview.launch for the "menu" item, reads its private webView field by
 * reflection, and uses Robolectric's ShadowWebView both to see which URL was loaded and to fire an
 * error on its client. The error screen is found by walking the content view by child index down
 * to the preload container, whose second child holds the message text and the Retry button. A
 * click on Retry must hide the preload, load the same URL again and show the WebView.
 */
package com.facebook.adx.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The game menu's host is hidden and not decoded: its request fails and the page offers Retry. */
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {
    @Test
    public void menuRequestFailsToTheRetryScreen() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        Webview.launch(caller, "menu");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Webview page = Robolectric.buildActivity(Webview.class, intent).setup().get();
        // The field is private, so it is read by reflection; renaming it makes getDeclaredField
        // throw NoSuchFieldException.
        Field field = Webview.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(page);
        ShadowWebView web = shadowOf(webView);
        String url = web.getLastLoadedUrl();
        // The URL is passed as the failure message so a mismatch shows the real address; only its
        // path suffix is checked.
        assertTrue(url, url.endsWith("/api/app2/game/items/menu"));

        // the WebView reports the failed host to its client
        web.getWebViewClient().onReceivedError(webView, -2, "host lookup failed", url);
        ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Path from the content view: the activity's layout, its first child, then that child's
        // first child, which is the preload container.
        ViewGroup preload = (ViewGroup) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        ViewGroup message = (ViewGroup) preload.getChildAt(1);
        assertEquals("Unable to load data, please check the connection and try again.",
                ((TextView) message.getChildAt(0)).getText().toString());
        Button retry = (Button) message.getChildAt(1);
        // The WebView is hidden while the error message is shown.
        assertEquals(View.GONE, webView.getVisibility());

        retry.performClick();
        assertEquals(View.GONE, preload.getVisibility());
        // The same URL as before, so Retry reloads the page rather than going elsewhere.
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
