/*
 * Shows a grid of promoted apps fetched from StoreApi. Options come from the launch intent, or a
 * blue "Free apps" default is used. They colour the status bar and the StoreView toolbar. loadApps
 * fetches JSON on a new thread and parses it on the main thread into AppMonster entries, marking
 * each as installed or not. It then replaces the grid contents. A refresh from the view repeats
 * the load, and onDestroy cancels the pending subscription.
 */
package com.facebook.adx.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoreActivity extends Activity implements StoreView.OnRefreshListener {

    private static final String EXTRA_STORE_OPTIONS = "store_options";

    private StoreView mStoreView;
    private StoreOptions mStoreOptions;
    private Subscription mSubscription;

    /**
     * StoreOptions travels as a Parcelable extra and is read back in initStoreOptions.
     */
    public static void launch(Context context, StoreOptions options) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra(EXTRA_STORE_OPTIONS, options);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the status bar and the view both read mStoreOptions.
        initStoreOptions();

        // setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(mStoreOptions.getColorPrimaryDark());
        }

        mStoreView = new StoreView(this);
        mStoreView.setColorPrimary(mStoreOptions.getColorPrimary());
        mStoreView.setOnRefreshListener(this);
        // The view builds its toolbar and grid here, so it must come before setContentView and
        // loadApps.
        mStoreView.initWithStoreOptions(mStoreOptions);
        setContentView(mStoreView);

        loadApps();
    }

    private void initStoreOptions() {
        mStoreOptions = getIntent().getParcelableExtra(EXTRA_STORE_OPTIONS);
        // A missing or unparcelable extra falls back to the default options.
        if (mStoreOptions == null) {
            mStoreOptions = new StoreOptions.Builder()
                    .setTitle("Free apps")
                    .setColorPrimaryDark(0xff303f9f)
                    .setColorPrimary(0xff3f51b5)
                    .setColorAccent(0xff448aff).build();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts like back; the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        loadApps();
    }

    private void loadApps() {
        // The request runs on a fresh thread; the result comes back on the main thread because it
        // touches mStoreView. Each refresh replaces mSubscription.
        mSubscription = StoreApi.loadApps().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        try {
                            // The response must be an object with a "data" array. Any
                            // JSONException leaves the grid unchanged, and the empty view stays
                            // visible with an empty list.
                            JSONArray array = new JSONObject(s).getJSONArray("data");
                            int length = array.length();
                            List<AppMonster> appMonsters = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                JSONObject o = array.getJSONObject(i);
                                AppMonster monster = new AppMonster();
                                // Each field is optional; a missing key leaves that AppMonster
                                // property unset.
                                if (o.has("title")) {
                                    monster.setTitle(o.getString("title"));
                                }

                                if (o.has("icon")) {
                                    monster.setIcon(o.getString("icon"));
                                }

                                if (o.has("link")) {
                                    monster.setLink(o.getString("link"));
                                }

                                if (o.has("package_name")) {
                                    monster.setPackageName(o.getString("package_name"));
                                }

                                if (o.has("size")) {
                                    monster.setSize(o.getString("size"));
                                }

                                if (o.has("coin")) {
                                    // The "coin" value is stored as the point value and must be an
                                    // integer.
                                    monster.setPoint(o.getInt("coin"));
                                }

                                // Installation is checked on the main thread for every entry,
                                // before the grid shows it.
                                monster.setInstalled(appInstalledOrNot(monster.getPackageName()));

                                appMonsters.add(monster);
                            }
                            // The whole list is replaced, so a refresh never duplicates entries.
                            mStoreView.addApps(appMonsters);
                            Log.wtf("StoreActivity", s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Returns true when the package manager knows the package; NameNotFoundException means it is
     * not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late response from reaching a destroyed view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
