/*
 * Hosts the filter store screen. Shop data is loaded into a vertical list driven by
 * FilterStoreAdapter, and adapterListener handles the adapter's download and apply callbacks. A
 * download first checks free space and network, then fetches the group's zip with OkGo into a
 * per-group folder under the app files directory while a progress dialog is shown; on success,
 * DownloadProgressListener unlocks the group and records it in default preferences. Rewarded-video
 * unlocking starts from a local broadcast: the receiver picks a reward ad from AdManager, and
 * RewardedAdListenerImpl uses the shared static showingRewardedAd flag to manage the loading state
 * and unlock the matching row. Ad display throughout is gated by the is_remove_ad and
 * is_prime_month preferences and by package-name checks.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.common.AppResources;
import com.base.common.UI.MarqueeTextView;
import com.base.common.UI.seekbar.NumberProgressBar;
import com.base.common.download.DownloadCancelListener;
import com.base.common.download.DownloadHelper;
import com.base.common.download.DownloadStartCallback;
import com.base.common.download.NetworkUtils2;
import com.base.common.helper.AdDialogLauncher;
import com.base.common.helper.PackageChecker;
import com.base.common.helper.StorageSpace;
import com.base.common.toast.ToastUtil;
import com.camera.function.main.util.LogAnalytic;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;
import com.brinelin.imageeditlibrary.editimage.FilterShop.adapter.FilterStoreAdapter;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.mix.ad.AdBanner;
import com.mix.ad.AdManager;
import com.mix.ad.RewardAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class FilterShopActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and readable from other classes. True means a
     * reward ad was requested but has not loaded yet, and the loading view is showing. The
     * receiver ignores new reward requests while it is true. onRewardedVideoAdLoaded,
     * onRewardedVideoAdClosed, onRewardedVideoAdFailedToLoad, onBackPressed and onDestroy each
     * reset it.
     */
    public static boolean showingRewardedAd = false;
    /**
     * Read in onRewarded to pick which unlock_filter_N preference to set and which list row to
     * click. It must be non-null when a reward is granted, because equals is called on it.
     */
    public static String rewardFilterId;
    /**
     * Supplies the draw that decides whether the ad dialog appears on entry and on back press.
     */
    private Random random = new Random();
    private ImageView backBtn;
    private RecyclerView filterGroupList;
    private FilterStoreAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Unwrapped from adAd once a reward ad is found, then paused, resumed and destroyed along with
     * the activity lifecycle.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * The reward AdBanner the receiver picked from AdManager's ad map; it is destroyed in
     * onDestroy.
     */
    private AdBanner adAd;
    /**
     * Looked up only for the package names checked in onCreate and stays null otherwise. The code
     * that touches it first runs the same package check.
     */
    FrameLayout primeBanner;
    private ImageView primeBannerClose;
    /**
     * Static so the chosen filter name outlives this activity's finish(). onFilterApply sets it
     * only on the two broadcast routes, not on the setResult route.
     */
    public static String appliedFilterName ;
    /**
     * A single toast shared by the network receiver and download success; once created, later
     * messages reuse it through setText.
     */
    private ToastUtil toastDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_shop);

        // For these package names, entering the store may show the ad dialog, with the odds set by
        // fb_show_interval_times, which is stored as a string. With "1", nextInt(1) always returns
        // 0, so the dialog shows on every entry. With "3", it shows only when the draw is 0, about
        // one entry in three. The value must parse to a positive integer, since nextInt rejects a
        // bound of zero or less.
        if(PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isOneS10Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName())) {
            String nInt = PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times","1");
            int interval_times = Integer.valueOf(nInt);

            int n = random.nextInt(interval_times);

            // Users with is_remove_ad or is_prime_month set never get the dialog. Others get it
            // only if AdManager reports the slot available.
            if(n == 0 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                if(AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye3")){
                    AdDialogLauncher.showAdDialog(this, "chaye3", "filtershop");
                } else {
                    AdManager.getInstance(this.getApplicationContext());
                }
            }
        }


        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        // Shop data flows from the loader through FilterShopMode into the adapter. adapterListener
        // is a field initializer, so it already exists when it is handed over here.
        JsonFilterShopData data = new FilterShopDataLoader().loadShopData(getApplicationContext());
        FilterShopMode mode = new FilterShopMode(data);
        filterGroupList = findViewById(R.id.filter_group_lists);
        adapter = new FilterStoreAdapter(this, mode);
        adapter.listener = adapterListener;
        // Orientation 1 is vertical; false means the layout is not reversed.
        this.layoutManager = new LinearLayoutManager(this, 1, false);
        filterGroupList.setLayoutManager(this.layoutManager);
        filterGroupList.setAdapter(adapter);
        // Scroll direction drives the upgrade banner. A scroll with negative dy shows it unless
        // the user is ad-free, and any other scroll hides it.
        filterGroupList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Negative dy means the list moved back toward its top.
                if(dy < 0) {
                    if(PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName())) {
                        if(!PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("is_prime_month", false)) {
                            primeBanner.setVisibility(View.VISIBLE);
                        } else {
                            primeBanner.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if(PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName())) {
                        if(primeBanner != null) {
                            primeBanner.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // The banner views are wired only for these package names. Tapping the banner asks for the
        // upgrade screen by local broadcast and closes the store; the close icon only hides the
        // banner.
        if(PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName())) {
            primeBanner = (FrameLayout) findViewById(R.id.prime_banner_layout);
            primeBannerClose = (ImageView) findViewById(R.id.prime_banner_close);
            primeBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("show_prime_activity");
                    intent.putExtra("from", "filtershop_prime_banner");
                    LocalBroadcastManager.getInstance(FilterShopActivity.this).sendBroadcast(intent);
                    finish();
                }
            });
            primeBannerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    primeBanner.setVisibility(View.GONE);
                }
            });

            // Ad-free users start with the banner hidden. onResume repeats this check in case that
            // state changed while the store was in the background.
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                primeBanner.setVisibility(View.GONE);
            }
        }

        // One receiver handles three actions: reward-ad requests, requests to close the store, and
        // connectivity changes. It is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("show_filter_rewarded_video_ad");
        filter.addAction("finish_filtershop_activity");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate. It then clears the shared reward flag so a later
        // store instance does not inherit a pending request, and releases both ad objects.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        this.showingRewardedAd = false;
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.destroy(this);
        }
        if(this.adAd != null) {
            this.adAd.destroy();
        }

        // Clears main_filter_more whenever the store is destroyed, however it was left.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("main_filter_more",false).apply();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so tapping it takes the same path
        // as the system back key.
        if (v == backBtn) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad-dialog draw here mirrors onCreate but checks only a single package name. Packages
        // matched only in onCreate therefore get the dialog on entry but not on leaving.
        super.onBackPressed();
        if(PackageChecker.isS9Camera(getPackageName())) {
            String nInt = PreferenceManager.getDefaultSharedPreferences(this).getString("fb_show_interval_times","1");
            int interval_times = Integer.valueOf(nInt);

            int n = random.nextInt(interval_times);

            if(n == 0 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                if(AdManager.getInstance(getApplicationContext()).isAdAvailable("chaye3")){
                    AdDialogLauncher.showAdDialog(this, "chaye3", "filtershop");
                } else {
                    AdManager.getInstance(this.getApplicationContext());
                }
            }
        }

        // Resets the shared reward flag, closes the store and plays R.anim.activity_out as the
        // exit animation, with no enter animation.
        this.showingRewardedAd = false;
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On disconnect, the adapter drops its in-progress download state and a toast reports
            // the loss. The toast is wrapped so a failure to show it does not escape the receiver.
            // On reconnect only animateDownloads is set; this method restarts nothing.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtils2.isNetworkDisconnected(getApplicationContext())) {
                    if(adapter != null) {
                        adapter.clearDownloads();
                    }
                    try {
                        if (toastDialog == null) {
                            toastDialog = ToastUtil.makeText(FilterShopActivity.this, getResources().getString(R.string.network_unavailable));
                        } else {
                            toastDialog.setText(R.string.network_unavailable);
                        }
                        toastDialog.show();
                    } catch (Exception e) {

                    }
                } else {
                    if(adapter != null) {
                        adapter.animateDownloads = true;
                    }
                }
            }

            // A reward request is ignored while a previous one is still waiting for its ad to
            // load.
            if (intent.getAction().equals("show_filter_rewarded_video_ad")
                    && showingRewardedAd == false) {
                AdManager adManager = AdManager.getInstance(getApplicationContext());
                RewardedAdListenerImpl rewardListener = new RewardedAdListenerImpl();
                AdBanner foundAd = null;
                // Take the first ad of type "reward" and hand it the reward listener
                search:
                for (ArrayList<AdBanner> ads : adManager.adMap.values()) {
                    if (ads == null || ads.size() <= 0) {
                        continue;
                    }
                    for (AdBanner ad : ads) {
                        if (TextUtils.equals("reward", ad.getAdType()) && ad instanceof RewardAd) {
                            ((RewardAd) ad).rewardedVideoAdListener = rewardListener;
                            ad.loadAd(FilterShopActivity.this);
                            foundAd = ad;
                            break search;
                        }
                    }
                }
                // If no reward ad exists, adAd becomes null and nothing further happens, not even
                // the analytics event.
                adAd = foundAd;
                if(adAd != null) {
                    // getAd is cast to the ads library's RewardedVideoAd, so the chosen RewardAd
                    // must wrap that type.
                    rewardedVideoAd = (RewardedVideoAd) adAd.getAd();
                    // If the ad is already loaded, the adapter shows its content at once and the
                    // flag stays false. If not, the adapter's content is swapped for its empty
                    // layout with a running loading view. The flag is then set so that
                    // onRewardedVideoAdLoaded completes the flow when the ad arrives.
                    if (rewardedVideoAd.isLoaded()) {
                        showingRewardedAd = false;
                        LogAnalytic.onEvent(FilterShopActivity.this, "ad_unlock_filter_start");
                        if(adapter != null) {
                            adapter.showContent();
                        }
                    } else {
                        if(adapter != null) {
                            if (adapter.contentLayout != null) {
                                adapter.contentLayout.setVisibility(View.GONE);
                            }
                            if (adapter.emptyLayout != null) {
                                adapter.emptyLayout.setVisibility(View.VISIBLE);
                            }
                            if (adapter.loadingView != null) {
                                adapter.loadingView.start();
                            }
                        }
                        showingRewardedAd = true;
                    }
                    LogAnalytic.onEvent(FilterShopActivity.this, "ad_unlock_filter");
                }
            }

            // Lets other screens close the store by local broadcast.
            if(intent.getAction().equals("finish_filtershop_activity")) {
                finish();
            }
        }
    };

    /**
     * Receives the adapter's two user actions: downloading a filter group and applying a filter.
     */
    private FilterStoreAdapter.FilterActionListener adapterListener = new FilterStoreAdapter.FilterActionListener() {

        @Override
        public void onFilterDownload(final FilterGroup group) {

            // group.size is read as a megabyte count followed by M, and the part before the first
            // M is parsed as a float. For "12.5M" that gives 12.5 × 1024 × 1024 = 13107200 bytes,
            // compared against the free bytes of the data directory. Text with no parseable number
            // before M throws NumberFormatException.
            String size = group.size;

            long sizeStamp = StorageSpace.getAvailableBytes(Environment.getDataDirectory());
            String sizeS = Formatter.formatFileSize(getApplicationContext(), sizeStamp);

            boolean haveEnoughSpace = true;
            if (sizeStamp < Float.parseFloat(size.split("M")[0]) * 1024 * 1024) {
                haveEnoughSpace = false;
                // Toasts appear only while the window has focus, so a download refused from behind
                // another window shows no message.
                if(hasWindowFocus()) {
                    ToastUtil.makeText(FilterShopActivity.this, getResources().getString(R.string.have_not_enough_storage)).show();
                }
            }

            if (haveEnoughSpace == false) return;

            // With no network, the adapter stops its download animation and redraws. The method
            // then returns before the group is marked as downloading.
            if (NetworkUtils2.isNetworkDisconnected(getApplicationContext())) {
                if(adapter != null) {
                    adapter.animateDownloads = false;
                    adapter.notifyDataSetChanged();
                }
                if(hasWindowFocus()) {
                    ToastUtil.makeText(FilterShopActivity.this, R.string.no_network_tip).show();
                }
                return;
            }

            // Set before the file-list check and the request below.
            group.downloading = true;
            final String filterGroupTitle = group.filterGroupClass;
            final String filter_sub_title = group.filterGroupName;
            final String filterGroupId = group.filterGroupLocalDirectory;
            String filterGroupUrl = group.zipUrl;
            // The group's file paths are listed only to confirm there is at least one. A null or
            // empty list aborts with a RuntimeException.
            ArrayList<String> mFilterGroupList = FilterShop.listGroupFilePaths(group);
            if (mFilterGroupList == null || mFilterGroupList.size() == 0) {
                throw new RuntimeException("filterGroupUrl = null || filterGroupUrl.size() == 0  !!!");
            }
            // Files go to app-private storage. The zip is saved as the group id plus ".zip" inside
            // a folder built from getFilesDir and the group's local directory name. The same
            // folder path is passed twice to DownloadStartCallback.
            String parentPath = getFilesDir().getAbsolutePath();
            String filterGroupFolderPath = FilterShop.buildFilterGroupPath(parentPath, filterGroupId);
            File f = new File(filterGroupFolderPath);
            if (!f.exists()) {
                f.mkdirs();
            }

            final DownloadHelper downloadHelper = DownloadHelper.getInstance(getApplicationContext());
            final DownloadProgressListener downloadProgressListener = new DownloadProgressListener();

            String progressTitle = filterGroupTitle + " - " + filter_sub_title;

            View dialogView = View.inflate(FilterShopActivity.this, AppResources.layout.dialog_base_download, null);
            ImageView logoImg = (ImageView) dialogView.findViewById(AppResources.id.logo);
            ImageView cancelImg = (ImageView) dialogView.findViewById(AppResources.id.close);
            final MarqueeTextView contentTvp = (MarqueeTextView) dialogView.findViewById(AppResources.id.content);
            final NumberProgressBar number_bar = (NumberProgressBar) dialogView.findViewById(AppResources.id.number_bar);

            // The dialog logo is chosen by the group's directory id. An id outside these eleven
            // keeps the layout's default image.
            if(filterGroupId.equals("outside_r")) {
                logoImg.setImageResource(AppResources.drawable.ic_filter_tab_outside_r);
            } else  if(filterGroupId.equals("blackwhite")) {
                logoImg.setImageResource(AppResources.drawable.ic_filter_tab_blackwhite);
            } else  if(filterGroupId.equals("life")) {
                logoImg.setImageResource(AppResources.drawable.ic_filter_tab_life);
            } else  if(filterGroupId.equals("portrait_b")) {
                logoImg.setImageResource(AppResources.drawable.ic_filter_tab_portrait_b);
            } else  if(filterGroupId.equals("portrait_m")) {
                logoImg.setImageResource(AppResources.drawable.ic_filter_tab_portrait_m);
            } else  if(filterGroupId.equals("seaside_a")) {
                logoImg.setImageResource(AppResources.drawable.ic_filter_tab_seaside_a);
            } else  if(filterGroupId.equals("foodie_a")) {
                logoImg.setImageResource(AppResources.drawable.ic_filter_tab_foodie_a);
            } else  if(filterGroupId.equals("stilllife_c")) {
                logoImg.setImageResource(AppResources.drawable.ic_filter_tab_stilllife_c);
            } else  if(filterGroupId.equals("architecture_m")) {
                logoImg.setImageResource(AppResources.drawable.ic_filter_tab_architecture_m);
            } else  if(filterGroupId.equals("outside_v")) {
                logoImg.setImageResource(AppResources.drawable.ic_filter_tab_outside_v);
            } else  if(filterGroupId.equals("season")) {
                logoImg.setImageResource(AppResources.drawable.ic_filter_tab_season);
            }

            // The dialog is built before the request so that it, its text view and its progress
            // bar can be handed to DownloadStartCallback and DownloadCancelListener.
            final Dialog dialog = new Dialog(FilterShopActivity.this);
            dialog.setContentView(dialogView);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // getIdentifier returns 0 when the platform has no titleDivider id, and the lookup
            // then finds nothing; hence the null check.
            View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
            if (divider != null)
            {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }

            // The request is tagged with the group id, the same id given to
            // DownloadCancelListener, so the close icon can identify this request.
            GetRequest request = OkGo.get(filterGroupUrl).tag(filterGroupId);
            request.execute(new DownloadStartCallback(
                    downloadHelper, filterGroupFolderPath, filterGroupId + ".zip", filterGroupFolderPath, downloadProgressListener, progressTitle, filterGroupId, dialog, contentTvp, number_bar));

            cancelImg.setOnClickListener(new DownloadCancelListener(downloadHelper, filterGroupId, downloadProgressListener, dialog));

            // Layout params are applied after show(): a fixed 330 dp width, height -2
            // (WRAP_CONTENT), centred vertically. The dialog cannot be cancelled by back or an
            // outside touch, which leaves the close icon as the user's way to dismiss it.
            try {
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = Math.round(com.blankj.utilcode.util.ConvertUtils.dp2px(330f));
                params.height = -2;
                params.gravity = Gravity.CENTER_VERTICAL;
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(params);
            } catch (Exception e) {

            }
        }

        // Three exclusive routes, chosen by one-shot preference flags that are cleared when used.
        // mix_open_filter_store broadcasts mix_finish_homepage_activity, and
        // editor_to_filter_store broadcasts filter_apply. Otherwise the name goes back to the
        // caller as the extra apply_filter with result code 1. The first two routes store the name
        // in appliedFilterName before finishing.
        @Override
        public void onFilterApply(String filterName) {
            if(PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("mix_open_filter_store", false)) {
                LocalBroadcastManager.getInstance(FilterShopActivity.this).sendBroadcast(new Intent("mix_finish_homepage_activity"));
                appliedFilterName = filterName;
                PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("mix_open_filter_store", false).apply();
                finish();
            } else if(PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).getBoolean("editor_to_filter_store", false)) {
                LocalBroadcastManager.getInstance(FilterShopActivity.this).sendBroadcast(new Intent("filter_apply"));
                appliedFilterName = filterName;
                PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("editor_to_filter_store", false).apply();
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("apply_filter", filterName);
                setResult(1, intent);
                finish();
            }
        }
    };

    /**
     * Receives DownloadHelper results for one group download started in onFilterDownload.
     */
    final class DownloadProgressListener implements DownloadHelper.DownloadCallback {

        @Override
        public void onSuccess(final String title, final String id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if (toastDialog == null) {
                            toastDialog = ToastUtil.makeText(FilterShopActivity.this, title + " finished \uff01");
                        } else {
                            toastDialog.setText(title + " finished !");
                        }
                        toastDialog.show();
                    } catch (Exception e) {

                    }

                    if(adapter != null) {
                        adapter.unlockFilter(id);
                    }

                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt(id, 1).apply();
                }
            });

        }

        @Override
        public void onFailure() {
            if(adapter != null) {
                adapter.clearDownloads();
            }

        }
    }

    /**
     * Callbacks for the reward ad found by the receiver. They end the loading state, log progress
     * and turn a granted reward into an unlock.
     */
    final class RewardedAdListenerImpl implements RewardedVideoAdListener {

        @Override
        public void onRewardedVideoAdLoaded() {
            // Acts only when a request is pending and the ad is actually loaded. A load that
            // finishes with no pending request leaves the UI alone.
            if (!showingRewardedAd
                    || rewardedVideoAd == null
                    || !rewardedVideoAd.isLoaded()) return;
            if(adapter != null) {
                adapter.showContent();
            }
            showingRewardedAd = false;
            LogAnalytic.onEvent(FilterShopActivity.this, "ad_unlock_filter_start");
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Closing the ad clears the pending flag whether or not a reward was granted.
            showingRewardedAd = false;
            AdManager.getInstance(getApplicationContext());
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            if(adapter != null) {
                if (adapter.loadingDialog != null) {
                    adapter.loadingDialog.dismiss();
                }
            }

            LogAnalytic.onEvent(FilterShopActivity.this, "ad_unlock_filter_end");

            if(FilterShopActivity.rewardFilterId.equals("filter_1")) {
                PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("unlock_filter_1", true).apply();
                if(layoutManager != null) {
                    View favoriteModel = layoutManager.findViewByPosition(0).findViewById(R.id.free);
                    favoriteModel.performClick();
                }
            } else if(FilterShopActivity.rewardFilterId.equals("filter_2")) {
                PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("unlock_filter_2", true).apply();
                if(layoutManager != null) {
                    View favoriteModel = layoutManager.findViewByPosition(1).findViewById(R.id.free);
                    favoriteModel.performClick();
                }
            } else if(FilterShopActivity.rewardFilterId.equals("filter_3")) {
                PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("unlock_filter_3", true).apply();
                if(layoutManager != null) {
                    View favoriteModel = layoutManager.findViewByPosition(2).findViewById(R.id.free);
                    favoriteModel.performClick();
                }
            } else if(FilterShopActivity.rewardFilterId.equals("filter_4")) {
                PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("unlock_filter_4", true).apply();
                if(layoutManager != null) {
                    View favoriteModel = layoutManager.findViewByPosition(3).findViewById(R.id.free);
                    favoriteModel.performClick();
                }
            } else if(FilterShopActivity.rewardFilterId.equals("filter_5")) {
                PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("unlock_filter_5", true).apply();
                if(layoutManager != null) {
                    View favoriteModel = layoutManager.findViewByPosition(4).findViewById(R.id.free);
                    favoriteModel.performClick();
                }
            } else if(FilterShopActivity.rewardFilterId.equals("filter_6")) {
                PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("unlock_filter_6", true).apply();
                if(layoutManager != null) {
                    View favoriteModel = layoutManager.findViewByPosition(5).findViewById(R.id.free);
                    favoriteModel.performClick();
                }
            } else if(FilterShopActivity.rewardFilterId.equals("filter_7")) {
                PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("unlock_filter_7", true).apply();
                if(layoutManager != null) {
                    View favoriteModel = layoutManager.findViewByPosition(6).findViewById(R.id.free);
                    favoriteModel.performClick();
                }
            } else if(FilterShopActivity.rewardFilterId.equals("filter_8")) {
                PreferenceManager.getDefaultSharedPreferences(FilterShopActivity.this).edit().putBoolean("unlock_filter_8", true).apply();
                if(layoutManager != null) {
                    View favoriteModel = layoutManager.findViewByPosition(7).findViewById(R.id.free);
                    favoriteModel.performClick();
                }
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            if(adapter != null) {
                adapter.showContent();
            }
            showingRewardedAd = false;
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogAnalytic.onPageStart("FilterShopActivity");
        LogAnalytic.onResume(this);

        if(rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if(PackageChecker.isS9Camera(getPackageName()) || PackageChecker.isMixCamera(getPackageName())) {
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                if(primeBanner != null) {
                    primeBanner.setVisibility(View.GONE);
                }
            }
        }

        // For users who are not ad-free and have prime_is_click_btn_to_rate set, measures the
        // seconds since prime_click_btn_to_rate_time. Values above 300 seconds are logged as
        // "301". For example, 7 seconds logs "7" and sets prime_is_need_to_show_rate_dialog to
        // true, while 45 seconds logs "45" and sets it to false; anything over 10 seconds counts
        // as false. The trigger flag is then cleared, so the measurement runs once per click.
        if(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prime_is_click_btn_to_rate", false)) {
                long nowTime = System.currentTimeMillis();
                long rateTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("prime_click_btn_to_rate_time", 0);
                long deltaTime = (nowTime - rateTime) / 1000;
                if(deltaTime > 300) {
                    LogAnalytic.onEvent(this, "new_rating_free_prime_click_rate_sec_p", "301");
                } else {
                    LogAnalytic.onEvent(this, "new_rating_free_prime_click_rate_sec_p", String.valueOf(deltaTime));
                }

                if(deltaTime > 10) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_need_to_show_rate_dialog", true).apply();
                }

                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_click_btn_to_rate", false).apply();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogAnalytic.onPageEnd("FilterShopActivity");
        LogAnalytic.onPause(this);

        if(rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
    }
}
