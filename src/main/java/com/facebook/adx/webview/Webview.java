/*
 * Hosts a full-screen game page inside an in-app WebView and can run Google Play Billing purchases
 * that the page requests through specially formed links. A caller starts it through launch, or
 * through an intent carrying a "url" or "link" extra. onCreate expands the shortcuts "menu" and
 * "game-<id>" into API addresses on the decoded domain. It then hands the address to the inner
 * GameLayout, which fills in device placeholders and shows a grey preload screen with a progress
 * bar until the first page finishes. The outer activity and GameLayout share the processBar,
 * closeButton and webView fields, all of which the GameLayout constructor creates. The progress
 * thread and the activity also share the progressRun token, which lets a newer run or onDestroy
 * stop an older one.
 */
package com.facebook.adx.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.Convert;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.NetworkUtils;
import com.facebook.adx.commons.ToolUtils;
import com.facebook.adx.iap.IAPHelper;
import com.facebook.adx.iap.OnPurchasedListener;

import java.util.HashMap;
import java.util.List;

public class Webview extends Activity {

    public static final String EXTRA_URL = "url";
    /**
     * Assigned in the GameLayout constructor, so loadProgress only works after that constructor
     * has started building the layout.
     */
    private ProgressBar processBar;
    private ImageView closeButton;
    private int progress = 0;
    /**
     * Generation token for loadProgress: each call increments it, and a running thread stops as
     * soon as it no longer matches its own token. It is volatile because the background thread
     * reads it while the main thread writes it.
     */
    private volatile int progressRun = 0;
    /**
     * Receives the per-step progress updates on the main thread; onDestroy clears its queue.
     */
    private Handler progressHandler = new Handler();
    /**
     * Only the WebView touch listener uses this handler, clearing its queue on each finger-down.
     */
    final Handler handler = new Handler();

    private Boolean isPageLoaded = false;

    /**
     * Decoded once when the activity is constructed; onCreate uses it as the host for the menu and
     * game-link endpoints.
     */
    private String domain = ToolUtils.decode("4da7c03d60ed87c498aae921b4844772a38a34365805189dc27d09df8fbfe46d");


    /**
     * The context may be a non-Activity context, so FLAG_ACTIVITY_NEW_TASK is set to allow the
     * start. options must be non-null, because startsWith is called on it.
     */
    public static void launch(Context context, String options) {
        if(options.startsWith("http://")){
            options = options.replace("http://", "https://");
        }
        Intent webview = new Intent(context, Webview.class);
        webview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webview.putExtra(EXTRA_URL, options);
        context.startActivity(webview);
    }

    private WebView webView;
    private IAPHelper iap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // The "url" extra wins; "link" is only a fallback, and with neither present the activity
        // closes before building any views.
        if(url == null){
            url = getIntent().getStringExtra("link");
        }

        if(url == null){
            finish();
            return;
        }

        // Created before any page loads, so billing links intercepted by the WebView always have a
        // helper to use.
        iap = new IAPHelper(this, null);

        if (url.equals("menu")) {
            url = "https://" + domain + "/api/app2/game/items/menu";
        } else if (url.startsWith("game-")) {
            url = "https://" + domain + "/api/app2/game/items/" + url.replace("game-", "") + "/link";
        }

        // requestWindowFeature must run before setContentView, which is why the window is
        // configured before the layout is built.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);

        GameLayout gameLayout = new GameLayout(this);
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        gameLayout.setLayoutParams(relativeLayoutParams1);
        // The id comes from Convert.createIdView, so the view can be found or referenced by rules
        // without an XML id.
        gameLayout.setId(Convert.createIdView());

        // Loading starts before setContentView. That works because GameLayout keeps the URL and
        // WebView itself and attaches the WebView only when a page finishes.
        gameLayout.loadGame(url);



        relativeLayout.addView(gameLayout);

        setContentView(relativeLayout);
    }


    // Cycles the progress bar from 0 to 100 on a background thread.
    protected void loadProgress() {

        processBar.setProgress(0);
        processBar.setVisibility(View.VISIBLE);
        // Incrementing the token makes any older thread fail its loop check, so a second call,
        // such as the one in loadGame after the constructor's, replaces rather than stacks
        // progress runs.
        final int token = ++progressRun;

        new Thread(new Runnable() {
            public void run() {
                int step = 0;
                // Runs at most 100 steps of 50 ms, so one pass takes about five seconds. The
                // thread then exits and nothing restarts it.
                while (step < 100 && token == progressRun) {
                    step += 1;
                    final int value = step;

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                    progressHandler.post(new Runnable() {
                        public void run() {
                            // A step may be queued before a newer run or onDestroy changes the
                            // token, so the posted update checks again on the main thread and
                            // drops stale values.
                            if (token != progressRun) {
                                return;
                            }
                            progress = value;
                            processBar.setProgress(progress);
                            // When progress reaches 100, the bar and the counter go back to 0.
                            if (progress == 100) {
                                processBar.setProgress(0);

                                progress = 0;
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    public void finish() {
        // The WebView is destroyed here and again in onDestroy; both paths check for null because
        // onCreate can finish before the layout exists.
        super.finish();
        if(webView != null)
            webView.destroy();

        // Called right after finish so the fade replaces the default close animation.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {

        // A second back press within the 2000 ms window falls through to the normal back handling.
        // Links ending in "close_game" also come through here, so they need two presses as well.
        if(doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // The first press only warns and arms the flag; the delayed runnable disarms it two
        // seconds later.
        Toast.makeText(this, "Double press to exit!", Toast.LENGTH_SHORT).show();
        this.doubleBackToExitPressedOnce = true;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bumping the token stops a running progress thread at its next check, and clearing the
        // handler drops updates it has already posted, so no update reaches the bar after
        // destruction.
        progressRun++;
        progressHandler.removeCallbacksAndMessages(null);
        if(webView != null) {
            // Child views are detached first, then the WebView's own resources are released.
            webView.removeAllViews();
            webView.destroy ();
        }
    }

    /**
     * Decides whether a billing callback should unlock ad removal. A null result is never granted.
     * ITEM_ALREADY_OWNED is granted even when purchase is null. OK is granted only with a purchase
     * in the PURCHASED state, so a pending purchase returns false.
     */
    private boolean isPurchaseGranted(BillingResult billingResult, Purchase purchase) {
        if (billingResult == null) {
            return false;
        }
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            return true;
        }
        return code == BillingClient.BillingResponseCode.OK
                && purchase != null
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    /**
     * Holds either the preload or error screen or the loaded WebView, plus the close button.
     * Children are swapped by removing all views and adding back the needed ones, because a view
     * that still has a parent cannot be added again.
     */
    private class GameLayout extends FrameLayout {
        private Context context;
        private FrameLayout preload;
        /**
         * Fully substituted address kept by loadGame so the Retry button can reload it.
         */
        private String url;

        public GameLayout(final Context context) {
            super(context);
            this.context = context;


            // Grey full-screen cover shown until the first page finishes loading or an error
            // screen replaces its content.
            preload = new FrameLayout(context);
            preload.setBackgroundColor(Color.parseColor("#757575"));
            preload.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            processBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLargeInverse);
            processBar.setId(Convert.createIdView());
            // Full width minus 80 dp on each side, 50 dp tall, centred in the cover.
            FrameLayout.LayoutParams progressBarLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Convert.dpToPx(context, 50));
            progressBarLP.gravity = Gravity.CENTER;
            progressBarLP.rightMargin = Convert.dpToPx(context, 80);
            progressBarLP.leftMargin = Convert.dpToPx(context, 80);
            processBar.setLayoutParams(progressBarLP);
            processBar.setProgress(0);

            // Started before the bar is attached; loadGame restarts it with a new token once
            // loading actually begins.
            loadProgress();

            preload.addView(processBar);

            addView(preload);

            // Close icon decoded by BitmapUtils from the inline base64 image data.
            Bitmap closeImg = BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAADwAAAA8CAYAAAA6/NlyAAAAAXNSR0IArs4c6QAAB6pJREFUaAXdmltsFUUYxzktoRUoFcrpDY1Nq2ALVNomFZv0QR4gBHpJSAgJJDxKDI+GtsQXExUk4cGYaKIPvvIA4Q6BB+WBKCnWQulpKFhCIr2JoLS1ttJS///jmcPsntnd2d05zcEv+c7szpn5Zn47s9/cNrIgfbIQpldA86FLE5qDkPFUykxCpxFOJPQJwseJeARmJWLW3AICrYKWQJdDg9qfQ94/oMPQQSgfiBEJWiF74QWIeB0ahZqyKcog/EPoL9BHIjJoGLZyK1HwGii77nwIu3o/9PeghQUFzkWBa6GlQQsOmW8I+WPQKb92ggAXoZBaqHA8fss0lZ4O72foqB+D2X4SI20FdAM0y2e+dCRnHeggZ6F0cFqiC8x0BCVwpgkd5RIoHRsdnKvoAHOoeRvKrpypsgwVowNl92aLO4oXMP8nLMfUTJeXUEGOFhy3HVvaC5jdOJNbFtWzCKGpI5ZY6cYNuALpqC+asHs7OjInYLYqW9dRsrOzI3v37l21evXqJbFYjPPgtMvOnTuLa2tr81ne3Jxjr2U96Mg4J/+LN7KoxmFOKt6FOo6zu3btKj569Oj7xcXFVc+ePZu9d+/ejzt27Pi6t7d3UjZu6rquri7v2LFj75WVldVHIpGskZGRW/v37//q1KlTv7mUwXH6e6hlcqICrkMixxlUQUHBQoB9BNj1cmFDQ0PdW7duPdLT05PyVOV0fq83bty4DGBtRUVFlvIGBwe7KisrPx4fH3fzypyRdcll2icQdO2OsMzY1NRUVFhYWCUb4XVpaWnNxYsXD9TU1HApaEQSsO12WBrnA9+yZQvr6yZksaSxA3Mh4CpjY2NP8f6wu6QIoc+fP9/GLpjyp88ICXadKivqMDs5OenWuiKbhUkG5pPwXPWcPn36Id9ZYc0elpSUvHX27NkDYaC9YFnm3bt3r166dOmRvXzFPZmSrSwDaw1Bs7Ozc3v27PlmdHT0lsJ4PIrQ586da6uvr/fd0g0NDfl4ZzvQjZUtywKGh4dv7t69+1vWxakOtvgkmwDm9JGuXEs6OzvHm5ubDwO61ykD3rFq9IZ2P9CEPXnyJN9ZLj2VQtht27Z91t3dPaFMoI4kGxmTqx6uOlQem2mUQujW1lYv6PVnzpzRghawcIimYVl/spExCcw9KN9y7dq1MS9oelgv6MbGRrZshxcsRogjPltWZoozsktzghF4ceADuoPOSK4Brwl74sSJg6qhTqRlNyZsV1fXuIgLEJJxIYHpxXx1Z3thmtDr4IzaZWgBG41GK+02xb0hWJoj4wr+vAF9ExpadIYTOLoYZmSf5OTkZKGrfwhYx7INwgq22wSugb4iYsKGutBZkHlqWRnpAYEboS/LsWGvdaDdykhDy4ri/uQ7HB+fRIyJUOeddionjbAsMkd4aafyA8cTGpOTQ26TE7txwnJSEdIb283K93Ev7bjulVMGuebkBA7qU65fvfJjeXlj8+bNh0KMs15F8P84sE7C/00admnlUs8EIefRWCMftG8WqGxjabnh8uXLHSbX04pyZtIGTE+NcdZ11WOvEFdZptbTdtuJ+ziwsbNXUUiYYcnEelrUQxFOs4X9LLMUNqxROrDc/4LetOZ8fpdG6AmjwLqwmzZtOoz9qENu3jtN0HHgJ8+fbfArXVjubPb39//NLd2WlpbD8wz9hC38GKq7VaJ8In5g5W1cjtPzCE3Gx8JLa5+v2omDwgo7hN6+fbtWS4ccssgY99Ise1hUwE8YFlaUxamkTktjY/BAdXU1z4KDSJyRLUxxPWL8L4n11xSssKrTvTk5wUSmLQA0uzMZk3taHIt5gq4lnEFx98JtKzXI0YsfaJ/dm2zx+QbXw0IKcNEgbpxC7FREcHr3QUVFBdfRSgkCKxviA+UWr9uU9M6dO99VVVV9rrk3/QPsxzftRZdmeYygx3YVbKYV4hSPXwUoJSwsjeq0dHl5+TsYy9lIXkKm5AmFDMyM/V65c3Nzs3lkqUpnAlbY9YJGHbIXL17sdL4tzDC0MNkrzi/ceMToKPCUo5gspJw4mIQVhbtBo7yeCxcuePkdspApKaonxPHqNaj9YcQzTU1Nzd2/fz+GLdZX8YSX4x2aHhgYuIph5Qt5UpEsIeQFzoH/uXLlynVMR6N5eXlRnhoi7sa+ffu+7OvrczuL5rK3E2pZ/spOS64aP3molyPs1/zkAaf+RTiynEGrW56iPa2pe2wZRRctWpR1/PjxUQ2bhE1J5wRMezxxSzn45h8vgPShjgOqeqq6tEjHrs1ZTcrxiEiQoeED1IvASnEDZgY6hZVQfvv0IggbqQvquBjyAmZGvgc8f8p0aMJehz6FOooXMDPyOwrOQwmcqd2b3Zgt6wqL/xfoADMdW5qf8xFe+0sBpJ0P4ftKdezGciV0gUUedhvukHDYUo7TIuE8hBxff4L+6qcst2HJzQ6/1lsLdf2my81AyP84g4pBLV/Z6dgMCixs04OvgXp+7iQyhAy5EODcOPBEJyywqD/BK6B8v03ZFLb5bnJ45EQiMKgwZrpyPHrl1zIl0OXQoPYJSX/BbRmOENNQIxK0QjqF81SSXT0fujShfCCMp1LoeKgEmkgonSK7rmXSj3sj8i9eP1U9PnTD/wAAAABJRU5ErkJggg==");

            closeButton = new ImageView(context);
            FrameLayout.LayoutParams closeButtonLP = new FrameLayout.LayoutParams(Convert.dpToPx(context, 30), Convert.dpToPx(context, 30));
            closeButtonLP.gravity = Gravity.LEFT | Gravity.TOP;
            closeButtonLP.leftMargin = Convert.dpToPx(context, 5);
            closeButtonLP.topMargin = Convert.dpToPx(context, 5);
            closeButton.setImageBitmap(closeImg);
            closeButton.setLayoutParams(closeButtonLP);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls Activity.onBackPressed directly, skipping this class's double-press
                    // check, so one tap closes the screen.
                    Webview.super.onBackPressed();
                    Webview.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });

            // Created here but not attached; it is added to the layout only in onPageFinished, so
            // it stays off screen until a page has loaded.
            webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings ().setAllowContentAccess (true);
            webView.getSettings ().setDatabaseEnabled (true);
            webView.getSettings ().setDomStorageEnabled (true);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true cancels the navigation, so plain-http links never load inside
                    // the view.
                    if(url.startsWith("http://")){
                        return true;
                    }

                    // Suffix checks run before the billing checks, so a URL ending in "close_game"
                    // or "exit_game" never starts a purchase, even if it contains "sub_".
                    if (url.endsWith("close_game")) {
                        Webview.this.onBackPressed ();

                        return true;
                    } else if (url.endsWith("exit_game")) {
                        Webview.this.finish();

                        return true;
                    }
                    // subscription request: the SKU follows "sub_"
                    else if(url.contains("sub_")){
                        // The SKU is the text between the first and second "sub_". For example,
                        // ".../buy/sub_premium" splits into ".../buy/" and "premium". If nothing
                        // follows "sub_", split drops the empty tail and skus has one element, so
                        // skus[1] throws.
                        String[] skus = url.split("sub_");
                        iap.addOnBillingListener(new OnPurchasedListener() {
                            @Override
                            public void onPurchasehistoryResponse(List<Purchase> purchase, List<Purchase> inappPurchases) {

                            }

                            @Override
                            public void onSkuListResponse(HashMap<String, SkuDetails> skulist) {

                            }

                            @Override
                            public void onPurchaseCompleted(BillingResult billingResult, Purchase purchase) {

                                // A null or refused result leaves everything as it was and the
                                // activity open.
                                if (!isPurchaseGranted(billingResult, purchase)) {
                                    return;
                                }

                                AppConfig appConfig = AppConfig.getInstance(Webview.this);
                                // Stored through AppConfig; the toast tells the user a restart
                                // applies it.
                                appConfig.setRemoveAds(true);

                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                                    Toast.makeText(Webview.this, "You have already paid! Please close the application and re-open to apply.", Toast.LENGTH_SHORT).show();
                                    Webview.this.finish();
                                }else{
                                    Toast.makeText(Webview.this, "Thank you for your support, please close the application and re-open to apply.", Toast.LENGTH_SHORT).show();
                                    Webview.this.finish();
                                }



                            }
                        });

                        // The listener is registered before init, so responses from starting the
                        // billing connection can reach it.
                        iap.init();

                        iap.onSubscription(skus[1]);
                        return true;
                    }
                    else if(url.contains("pub_")){
                        String[] skus = url.split("pub_");
                        iap.addOnBillingListener(new OnPurchasedListener() {
                            @Override
                            public void onPurchasehistoryResponse(List<Purchase> purchase, List<Purchase> inappPurchases) {

                            }

                            @Override
                            public void onSkuListResponse(HashMap<String, SkuDetails> skulist) {

                            }

                            @Override
                            public void onPurchaseCompleted(BillingResult billingResult, Purchase purchase) {

                                if (!isPurchaseGranted(billingResult, purchase)) {
                                    return;
                                }

                                AppConfig appConfig = AppConfig.getInstance(Webview.this);
                                appConfig.setRemoveAds(true);

                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                                    Toast.makeText(Webview.this, "You have already paid! Please close the application and re-open to apply.", Toast.LENGTH_SHORT).show();
                                    Webview.this.finish();
                                }else{
                                    Toast.makeText(Webview.this, "Thank you for your support, please close the application and re-open to apply.", Toast.LENGTH_SHORT).show();
                                    Webview.this.finish();
                                }
                            }
                        });

                        return true;
                    }

                    // Any other http(s) link falls back to the default WebViewClient behaviour,
                    // which loads it in this WebView.
                    isPageLoaded = false;
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);


                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);


                    // Clearing and hiding the cover also drops any error screen left in it.
                    if(preload != null)
                        preload.removeAllViews();
                    if(preload != null)
                        preload.setVisibility(View.GONE);
                    // Removing every child first lets webView and closeButton be added again on
                    // each finished page without a parent conflict. closeButton is added last, so
                    // it draws above the page.
                    removeAllViews();
                    addView(webView);
                    addView(closeButton);
                    webView.setVisibility(View.VISIBLE);

                    if(processBar != null)
                        processBar.setVisibility(View.GONE);

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                    // error swaps in the retry screen before the default handling runs.
                    error();
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

            });
            webView.setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Only finger-down clears the handler's queue; returning false leaves the
                    // touch for the WebView to scroll or click.
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        handler.removeCallbacksAndMessages (null);
                    }

                    return false;
                }
            });
            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            addView(closeButton);
        }

        /**
         * The placeholders are replaced in sequence on the same string, so an exception keeps the
         * substitutions already made and skips the rest. For example, on API 30,
         * "?sdk={build_version_sdk_int}" becomes "?sdk=30".
         */
        public void loadGame(String url){
            isPageLoaded = false;
            try {
                DeviceUtils deviceUtils = DeviceUtils.getInstance(context);
                url = url.replace("{app_id}", AppConfig.getInstance(getContext()).getAppId());
                url = url.replace("{build_version_sdk_int}", Integer.toString(Build.VERSION.SDK_INT));
                url = url.replace("{build_manufacturer}", DeviceUtils.getManufacturer());
                url = url.replace("{build_model}", DeviceUtils.getModel());
                url = url.replace("{device_d}", deviceUtils.getDeviceId());
                url = url.replace("{advertising_id}", deviceUtils.getAdvertisingId());
                url = url.replace("{screen_size}", deviceUtils.getDisplayResolution());
                // "{device_rooted}" is replaced only on a rooted device; otherwise the placeholder
                // stays in the URL as literal text.
                if (DeviceUtils.isDeviceRooted()) {
                    url = url.replace("{device_rooted}", "1");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.url = url;
            // With no connection, no request is made and the retry screen appears at once;
            // otherwise a new progress run starts alongside the load.
            if (!NetworkUtils.isOnline(context)) {
                error();
            }
            else {
                loadProgress ();
                webView.loadUrl(url);
            }
        }

        /**
         * The error screen is rebuilt on every call inside preload. removeAllViews then leaves
         * only preload, which also removes the close button, so the user leaves with back.
         */
        protected void error(){
            webView.setVisibility(View.GONE);
            this.preload.setVisibility(VISIBLE);
            processBar.setVisibility(View.GONE);
            LinearLayout mainLayout = new LinearLayout(context);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams mainLayoutLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mainLayoutLP.gravity = Gravity.CENTER;
            mainLayout.setLayoutParams(mainLayoutLP);
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewLP.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(textViewLP);
            // setTextAlignment exists only from API 17, so older devices keep the default
            // alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
            }
            textView.setText("Unable to load data, please check the connection and try again.");
            // Right padding is 0 while the other three sides are 20 dp.
            textView.setPadding(Convert.dpToPx(context, 20), Convert.dpToPx(context, 20), 0, Convert.dpToPx(context, 20));
            mainLayout.addView(textView);
            Button ok = new Button(context);
            LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLP.gravity = Gravity.CENTER_HORIZONTAL;
            ok.setLayoutParams(buttonLP);
            ok.setText("Retry");
            ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reloads the stored URL without checking the network again or
                    // restarting the progress bar. The WebView becomes visible only when
                    // onPageFinished attaches it again, because error detached it.
                    if(preload != null)
                        preload.removeAllViews();
                    preload.setVisibility(View.GONE);
                    webView.loadUrl(url);
                    webView.setVisibility(View.VISIBLE);
                }
            });
            mainLayout.addView(ok);
            preload.addView(mainLayout);

            removeAllViews();
            addView(preload);
        }

    }
}
