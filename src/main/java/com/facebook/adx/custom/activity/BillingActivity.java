/*
 * Full-screen purchase screen that shows a bundled HTML page in a WebView and turns link clicks on
 * that page into subscription requests through IAPHelper. onCreate first checks for an existing
 * subscription, then registers a purchase listener and builds the layout. GameLayout owns the
 * WebView and the close button, and puts the WebView on screen only once the page has loaded. The
 * SKU is read from the clicked link's path. A successful or already-owned purchase turns on ad
 * removal in AppConfig and closes the activity.
 */
package com.facebook.adx.custom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.adx.ads.webview.GameActivity;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.iap.IAPHelper;
import com.facebook.adx.iap.OnPurchasedListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class BillingActivity extends Activity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, BillingActivity.class);
        context.startActivity(intent);
    }

    private WebView webView;
    private ImageView closeButton;
    private IAPHelper iapHelper;
    /**
     * Holds the SKU from the last clicked link. It is never reset between clicks, so a later link
     * without a path segment reuses it instead of taking the default id.
     */
    private String SKU;
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with a null SKU list; subscriptions are started later using SKU ids taken from
        // the page.
        iapHelper = new IAPHelper(this, null);
        iapHelper.init();

        // Checks the default ids, package name plus ".monthly" or ".yearly". A match stores ad
        // removal and show_first_billing, then calls finish. finish does not return early, so the
        // rest of onCreate still runs.
        if (iapHelper.isSubscribed(getPackageName() + ".monthly") ||
                iapHelper.isSubscribed(getPackageName() + ".yearly")) {
            AppConfig.getInstance(this).setRemoveAds(true);
            AppConfig.getInstance(this).putBoolean("show_first_billing", true);
            finish();
        }

        iapHelper.addOnBillingListener(new OnPurchasedListener() {
            @Override
            public void onPurchaseCompleted(BillingResult billingResult, Purchase purchase) {
                int responseCode = billingResult.getResponseCode();
                // Only OK and ITEM_ALREADY_OWNED go further; any other result returns quietly and
                // leaves the screen open.
                if (responseCode != BillingClient.BillingResponseCode.OK
                        && responseCode != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    return;
                }
                // An OK result whose purchase is in any state other than PURCHASED is ignored. An
                // OK result with a null purchase still counts as success.
                if (responseCode == BillingClient.BillingResponseCode.OK && purchase != null
                        && purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    return;
                }
                // The stored flag is read elsewhere, so both toasts ask the user to restart the
                // app for it to apply.
                AppConfig.getInstance(BillingActivity.this).setRemoveAds(true);
                if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Toast.makeText(BillingActivity.this, "You have already paid! Please close the application and re-open to apply.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BillingActivity.this, "Thank you for your support, please close the application and re-open to apply.", Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap) {
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchases, List<Purchase> skus) {
            }
        });

        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout plot = new RelativeLayout(this);
        RelativeLayout.LayoutParams plotParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        plot.setLayoutParams(plotParams);

        // Fills the screen; loadGame starts loading the page while only the close button is
        // showing.
        GameLayout gamePlot = new GameLayout(this);
        RelativeLayout.LayoutParams gamePlotParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gamePlotParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        gamePlot.setLayoutParams(gamePlotParams);
        gamePlot.setId(Convert.createIdView());
        gamePlot.loadGame();
        plot.addView(gamePlot);
        setContentView(plot);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows the close button from the start and adds the WebView only after a page finishes
     * loading, so a half-loaded page is never visible. It sets the outer activity's webView and
     * closeButton fields.
     */
    private class GameLayout extends FrameLayout {
        private Context context;

        public GameLayout(Context context) {
            super(context);
            this.context = context;

            // Close button icon stored inline as base64 and turned into a Bitmap by BitmapUtils.
            String encodeImage = "iVBORw0KGgoAAAANSUhEUgAAADwAAAA8CAYAAAA6/NlyAAAAAXNSR0IArs4c6QAAB6pJREFUaAXdmltsFUUYxzktoRUoFcrpDY1Nq2ALVNomFZv0QR4gBHpJSAgJJDxKDI+GtsQXExUk4cGYaKIPvvIA4Q6BB+WBKCnWQulpKFhCIr2JoLS1ttJS///jmcPsntnd2d05zcEv+c7szpn5Zn47s9/cNrIgfbIQpldA86FLE5qDkPFUykxCpxFOJPQJwseJeARmJWLW3AICrYKWQJdDg9qfQ94/oMPQQSgfiBEJWiF74QWIeB0ahZqyKcog/EPoL9BHIjJoGLZyK1HwGii77nwIu3o/9PeghQUFzkWBa6GlQQsOmW8I+WPQKb92ggAXoZBaqHA8fss0lZ4O72foqB+D2X4SI20FdAM0y2e+dCRnHeggZ6F0cFqiC8x0BCVwpgkd5RIoHRsdnKvoAHOoeRvKrpypsgwVowNl92aLO4oXMP8nLMfUTJeXUEGOFhy3HVvaC5jdOJNbFtWzCKGpI5ZY6cYNuALpqC+asHs7OjInYLYqW9dRsrOzI3v37l21evXqJbFYjPPgtMvOnTuLa2tr81ne3Jxjr2U96Mg4J/+LN7KoxmFOKt6FOo6zu3btKj569Oj7xcXFVc+ePZu9d+/ejzt27Pi6t7d3UjZu6rquri7v2LFj75WVldVHIpGskZGRW/v37//q1KlTv7mUwXH6e6hlcqICrkMixxlUQUHBQoB9BNj1cmFDQ0PdW7duPdLT05PyVOV0fq83bty4DGBtRUVFlvIGBwe7KisrPx4fH3fzypyRdcll2icQdO2OsMzY1NRUVFhYWCUb4XVpaWnNxYsXD9TU1HApaEQSsO12WBrnA9+yZQvr6yZksaSxA3Mh4CpjY2NP8f6wu6QIoc+fP9/GLpjyp88ICXadKivqMDs5OenWuiKbhUkG5pPwXPWcPn36Id9ZYc0elpSUvHX27NkDYaC9YFnm3bt3r166dOmRvXzFPZmSrSwDaw1Bs7Ozc3v27PlmdHT0lsJ4PIrQ586da6uvr/fd0g0NDfl4ZzvQjZUtywKGh4dv7t69+1vWxakOtvgkmwDm9JGuXEs6OzvHm5ubDwO61ykD3rFq9IZ2P9CEPXnyJN9ZLj2VQtht27Z91t3dPaFMoI4kGxmTqx6uOlQem2mUQujW1lYv6PVnzpzRghawcIimYVl/spExCcw9KN9y7dq1MS9oelgv6MbGRrZshxcsRogjPltWZoozsktzghF4ceADuoPOSK4Brwl74sSJg6qhTqRlNyZsV1fXuIgLEJJxIYHpxXx1Z3thmtDr4IzaZWgBG41GK+02xb0hWJoj4wr+vAF9ExpadIYTOLoYZmSf5OTkZKGrfwhYx7INwgq22wSugb4iYsKGutBZkHlqWRnpAYEboS/LsWGvdaDdykhDy4ri/uQ7HB+fRIyJUOeddionjbAsMkd4aafyA8cTGpOTQ26TE7txwnJSEdIb283K93Ev7bjulVMGuebkBA7qU65fvfJjeXlj8+bNh0KMs15F8P84sE7C/00admnlUs8EIefRWCMftG8WqGxjabnh8uXLHSbX04pyZtIGTE+NcdZ11WOvEFdZptbTdtuJ+ziwsbNXUUiYYcnEelrUQxFOs4X9LLMUNqxROrDc/4LetOZ8fpdG6AmjwLqwmzZtOoz9qENu3jtN0HHgJ8+fbfArXVjubPb39//NLd2WlpbD8wz9hC38GKq7VaJ8In5g5W1cjtPzCE3Gx8JLa5+v2omDwgo7hN6+fbtWS4ccssgY99Ise1hUwE8YFlaUxamkTktjY/BAdXU1z4KDSJyRLUxxPWL8L4n11xSssKrTvTk5wUSmLQA0uzMZk3taHIt5gq4lnEFx98JtKzXI0YsfaJ/dm2zx+QbXw0IKcNEgbpxC7FREcHr3QUVFBdfRSgkCKxviA+UWr9uU9M6dO99VVVV9rrk3/QPsxzftRZdmeYygx3YVbKYV4hSPXwUoJSwsjeq0dHl5+TsYy9lIXkKm5AmFDMyM/V65c3Nzs3lkqUpnAlbY9YJGHbIXL17sdL4tzDC0MNkrzi/ceMToKPCUo5gspJw4mIQVhbtBo7yeCxcuePkdspApKaonxPHqNaj9YcQzTU1Nzd2/fz+GLdZX8YSX4x2aHhgYuIph5Qt5UpEsIeQFzoH/uXLlynVMR6N5eXlRnhoi7sa+ffu+7OvrczuL5rK3E2pZ/spOS64aP3molyPs1/zkAaf+RTiynEGrW56iPa2pe2wZRRctWpR1/PjxUQ2bhE1J5wRMezxxSzn45h8vgPShjgOqeqq6tEjHrs1ZTcrxiEiQoeED1IvASnEDZgY6hZVQfvv0IggbqQvquBjyAmZGvgc8f8p0aMJehz6FOooXMDPyOwrOQwmcqd2b3Zgt6wqL/xfoADMdW5qf8xFe+0sBpJ0P4ftKdezGciV0gUUedhvukHDYUo7TIuE8hBxff4L+6qcst2HJzQ6/1lsLdf2my81AyP84g4pBLV/Z6dgMCixs04OvgXp+7iQyhAy5EODcOPBEJyywqD/BK6B8v03ZFLb5bnJ45EQiMKgwZrpyPHrl1zIl0OXQoPYJSX/BbRmOENNQIxK0QjqF81SSXT0fujShfCCMp1LoeKgEmkgonSK7rmXSj3sj8i9eP1U9PnTD/wAAAABJRU5ErkJggg==";
            Bitmap icon = BitmapUtils.bitmapFromBase64(encodeImage);
            closeButton = new ImageView(context);
            // A 30dp square placed 5dp in from the top right corner.
            FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(Convert.dpToPx(context, 30), Convert.dpToPx(context, 30));
            closeButtonParams.gravity = Gravity.TOP | Gravity.RIGHT;
            closeButtonParams.rightMargin = Convert.dpToPx(context, 5);
            closeButtonParams.topMargin = Convert.dpToPx(context, 5);
            closeButton.setImageBitmap(icon);
            closeButton.setLayoutParams(closeButtonParams);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Close behaves like the back key; this activity does not override back
                    // handling, so the default finishes it.
                    onBackPressed();
                }
            });

            webView = new WebView(getContext());
            // JavaScript and DOM storage are enabled for the bundled iap.html page.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    String[] split = url.split("/");
                    String param = split.length > 4 ? split[4] : null;
                    if (param != null) {
                        try {
                            SKU = URLDecoder.decode(param, "UTF-8");
                            SKU = SKU.replace("{package_name}", getPackageName());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }

                    // The action is chosen by substring match on the whole URL, tested in this
                    // order: monthly, yearly, onetime, then pages ending in .html. Without a SKU
                    // from the path, the default id is the package name plus the matching suffix.
                    if (url.contains("billing_monthly")) {
                        if(SKU == null) SKU = getPackageName() + ".monthly";
                        LogUtils.log("#Sub: " + SKU);
                        iapHelper.onSubscription(SKU);
                    } else if (url.contains("billing_yearly")) {
                        if(SKU == null) SKU = getPackageName() + ".yearly";
                        LogUtils.log("#Sub: " + SKU);
                        iapHelper.onSubscription(SKU);
                    } else if (url.contains("billing_onetime")) {
                        if(SKU == null) SKU = getPackageName() + ".onetime";
                        LogUtils.log("#Purchase: " + SKU);

                    } else if (url.endsWith(".html")) {
                        //Open the page in GameActivity without ads
                        Intent intent = new Intent(BillingActivity.this, GameActivity.class);
                        // Passes the link as "url"; "dialog_exit" is set to "no" as well.
                        intent.putExtra("url", url);
                        intent.putExtra("ads", "no");
                        intent.putExtra("dialog_exit", "no");
                        startActivity(intent);
                    } else {
                        // Any other link gets the default handling, which loads it in this
                        // WebView. Every case handled above returns true, so the WebView does not
                        // navigate to those links itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs after every page load, so the children are cleared first; adding a view
                    // that already has a parent would throw. The close button is added after the
                    // WebView so it is drawn on top.
                    removeAllViews();
                    addView(getBillingActivity().webView);
                    addView(getBillingActivity().closeButton);
                    webView.setVisibility(VISIBLE);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Any load error closes the whole screen.
                    LogUtils.log("#Billing Error");
                    finish();
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });

            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Only the close button is added here; the WebView is added in onPageFinished.
            addView(closeButton);
        }

        public void loadGame() {
            // Loads the page from the app's assets/html folder.
            webView.loadUrl("file:///android_asset/html/iap.html");
        }

        protected void error() {
            webView.setVisibility(GONE);
            finish();
        }

        /**
         * Gives the inner WebViewClient access to the outer activity's fields.
         */
        final BillingActivity getBillingActivity() {
            return BillingActivity.this;
        }
    }

    @Override
    public void finish() {
        // Releases the WebView as soon as the screen finishes, then replaces the default exit
        // animation with a fade.
        super.finish();
        if (webView != null) webView.destroy();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Also covers destruction that does not go through finish, such as the system reclaiming
        // the activity. The WebView's child views are removed and it is destroyed.
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

}
