/*
 * Shows the home screen, whose entries open the settings, gallery, editor, filter shop, camera and
 * cutout screens. onCreate may first show an interstitial ad dialog, then picks a layout by screen
 * aspect ratio, sizes the bottom panel and wires the buttons. Most buttons share one 500 ms
 * debounce through lastClickTime. Before opening the gallery-based screens it writes shared
 * preference flags, which onResume clears again when the user returns. A local broadcast opens the
 * camera with a filter flag set, and back must be pressed twice within two seconds to close every
 * activity.
 */
package com.camera.function.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bestselfie.sticker.R;
import com.base.common.toast.ToastUtil;
import com.base.common.helper.AdDialogLauncher;
import com.camera.function.main.util.LogAnalytic;
import com.camera.function.main.util.ScreenUtil;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.image.singleselector.ImageProductionActivity;
import com.mix.ad.AdManager;

import java.util.Random;

public class CameraHomePageActivity extends AppCompatActivity {

    private ImageView settingsButton;
    private LinearLayout galleryButton, editButton,filterStoreButton,cameraButton,primeButton,cutoutButton;
    /**
     * Time of the last accepted tap, shared by the settings, gallery, edit, camera and cutout
     * buttons, so a tap on one blocks the others for 500 ms.
     */
    long lastClickTime;
    private Random random = new Random();

    private ToastUtil exitToast;
    /**
     * Screen height divided by width, used only to choose the layout.
     */
    public float  aspectRatio;
    private LinearLayout bottomLayout;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The interval is stored as a string; random.nextInt(n) is zero with a chance of 1 in n,
        // so the default "1" makes every launch eligible and "3" about one launch in three. The
        // value must parse to a positive integer, because a non-number or zero throws here.
        int fbShowInterval = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getString("fb_show_interval_times","1"));
        if (random.nextInt(fbShowInterval) == 0 && !PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_remove_ad",false) &&
                !PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_prime_month",false)){
            // The dialog is shown only when the ad for this placement is ready; otherwise the code
            // only obtains the manager instance and shows nothing.
            if(AdManager.getInstance(CameraHomePageActivity.this.getApplicationContext()).isAdAvailable("chaye3")){
                AdDialogLauncher.showAdDialog(this,"chaye3","enter_homepage");
            }else {
                AdManager.getInstance(CameraHomePageActivity.this.getApplicationContext());
            }
        }

        // Reads the metrics through the activity's resources and falls back to the system
        // resources if that throws.
        try{
            float displayWidth =  getResources().getDisplayMetrics().widthPixels * 1.0f;
            float displayHeight = getResources().getDisplayMetrics().heightPixels * 1.0f;
            aspectRatio =  displayHeight / displayWidth;
        }catch (Exception e){
            float displayWidth =  Resources.getSystem().getDisplayMetrics().widthPixels * 1.0f;
            float displayHeight =  Resources.getSystem().getDisplayMetrics().heightPixels * 1.0f;
            aspectRatio =  displayHeight / displayWidth;
        }
        // Both upper branches load the same tall layout, so any ratio above 1.9 gets it: 1080x2220
        // (2.06) and 1080x2160 (2.0) use activity_homepage_s8, while 1080x1920 (1.78) uses
        // activity_homepage.
        if (aspectRatio > 2.05){
            setContentView(R.layout.activity_homepage_s8);
        }else if (aspectRatio > 1.9 && aspectRatio <= 2.05){
            setContentView(R.layout.activity_homepage_s8);
        }else {
            setContentView(R.layout.activity_homepage);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("mix_finish_homepage_activity");
        // Registered here and unregistered in onDestroy, so the broadcast is handled only while
        // this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);

        bottomLayout =(LinearLayout) findViewById(R.id.bottom_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        // The bottom panel always takes half the screen height; the cast requires its parent to be
        // a FrameLayout.
        layoutParams.height= ScreenUtil.getScreenHeight() / 2;
        bottomLayout.setLayoutParams(layoutParams);

        settingsButton = (ImageView) findViewById(R.id.btn_setting);
        galleryButton = (LinearLayout) findViewById(R.id.btn_gallery);
        editButton = (LinearLayout) findViewById(R.id.btn_edit);
        filterStoreButton = (LinearLayout) findViewById(R.id.btn_filter_store);
        cameraButton = (LinearLayout) findViewById(R.id.btn_camera);
        primeButton = (LinearLayout) findViewById(R.id.btn_prime);
        primeIcon=(ImageView)findViewById(R.id.prime_icon);
        cutoutButton = (LinearLayout) findViewById(R.id.btn_cutout);
        // The font is loaded once per label, so if one load throws, that label and those after it
        // keep their default typeface.
        try{
            ((TextView)findViewById(R.id.gallery_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((TextView)findViewById(R.id.edit_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((TextView)findViewById(R.id.filter_store_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((TextView)findViewById(R.id.camera_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((TextView)findViewById(R.id.prime_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((TextView)findViewById(R.id.cutout_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        }catch (Exception e){}

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap counts only if more than 500 ms have passed since the last accepted one,
                // and the time is stored only then, so rapid taps don't extend the lock.
                if ((System.currentTimeMillis() - lastClickTime) > 500){
                    Intent intent = new Intent(CameraHomePageActivity.this,CameraSettingsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // resolveActivity guards startActivity, so nothing is launched when no
                    // activity matches the intent, but the tap is still recorded.
                    if (getPackageManager().resolveActivity(intent,0) != null){
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((System.currentTimeMillis() - lastClickTime) > 500){

                    // The flag is set just before the launch and reset by onResume, so it stays
                    // true from this tap until this screen is shown again.
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage",true).apply();
                    Intent intent = new Intent(CameraHomePageActivity.this,ImageProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent,0) != null){
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((System.currentTimeMillis() - lastClickTime) > 500){
                    // Edit reuses the gallery screen; from_homepage_edit is the only flag that
                    // sets this path apart, and onResume clears both flags.
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("from_homepage_edit",true).apply();
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage",true).apply();
                    Intent intent = new Intent(CameraHomePageActivity.this,ImageProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent,0) != null){
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        filterStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
		// This button has no debounce and doesn't update lastClickTime; it records that the filter
		// shop was opened from here rather than from the editor, and any exception from the launch
		// is swallowed.
		try{
                PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("mix_open_filter_store",true).putBoolean("editor_to_filter_store",false).apply();
                Intent intent = new Intent(CameraHomePageActivity.this,FilterShopActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getPackageManager().resolveActivity(intent,0) != null){
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, 0);
                }
		}catch (Exception e) {}
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception from the launch is ignored, but the tap still sets lastClickTime,
                // so the 500 ms lock applies.
                if ((System.currentTimeMillis() - lastClickTime) > 500){
		try{
                Intent intent = new Intent(CameraHomePageActivity.this,CameraMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getPackageManager().resolveActivity(intent,0) != null){
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, 0);
                }
		}catch (Exception e){}
                lastClickTime = System.currentTimeMillis();
              }
            }
        });
        primeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        cutoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if ((System.currentTimeMillis() - lastClickTime) > 500){
                    // Same path as edit, with from_homepage_cutout as the flag that sets it apart.
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("from_homepage_cutout",true).apply();
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage",true).apply();
                    Intent intent = new Intent(CameraHomePageActivity.this,ImageProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent,0) != null){
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                      lastClickTime = System.currentTimeMillis();
                 }
            }
        });

        getWindow().setBackgroundDrawable(null);
    }

    private AnimationDrawable primeAnimation;
    private ImageView primeIcon;
    /**
     * On the matching action it keeps this activity open, launches the camera screen and sets
     * open_camera_filter, but only if that screen resolves.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a null action is ignored before the action is compared.
            if (intent == null){
                return;
            }
            String action = intent.getAction();
            if (action == null){
                return;
            }
            if (action.equals("mix_finish_homepage_activity")){

                try{
                        Intent intent1 = new Intent(CameraHomePageActivity.this,CameraMainActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (getPackageManager().resolveActivity(intent1,0) != null){
                        startActivity(intent1);
                        overridePendingTransition(R.anim.activity_in, 0);
                        PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("open_camera_filter",true).apply();
                        }
                }catch (Exception e){}
            }
        }
    };

    @Override
    public void onResume(){
        super.onResume();
        LogAnalytic.onResume(this);
        LogAnalytic.onPageStart("CameraHomePageActivity");
                // Clears the launch flags each time the screen is shown, so a flag set for one
                // launch doesn't carry over to the next.
                PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage",false).apply();
                PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("from_homepage_edit",false).apply();
                PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("from_homepage_cutout",false).apply();
        // Sets the animated drawable 500 ms after each resume and starts it; primeAnimation keeps
        // the latest one so onDestroy can stop it, and any failure leaves the icon static.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    primeIcon.setImageResource(R.drawable.anim_prime_btn);
                    primeAnimation = (AnimationDrawable) primeIcon.getDrawable();
                    primeAnimation.start();
                } catch (Exception e) {
                }
            }
        },500);
    }

    @Override
    public void onPause(){
        super.onPause();
        LogAnalytic.onPause(this);
        LogAnalytic.onPageEnd("CameraHomePageActivity");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Undoes the registration made in onCreate.
        if (finishReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }

        try{
            // If the delayed start never ran, the icon's current drawable is cast and stopped
            // instead; a drawable that isn't an AnimationDrawable throws and is ignored.
            if (primeAnimation != null){
                primeAnimation.stop();
            }else if (primeIcon != null){
                AnimationDrawable animation = (AnimationDrawable) primeIcon.getDrawable();
                animation.stop();
            }
        }catch (Exception e){
        }
    }

    private long lastBackPressTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press, or any press more than 2000 ms after the one that showed the toast,
            // shows the exit toast; a second press within 2000 ms closes this and every other
            // activity. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
            // show the toast twice.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                exitToast = ToastUtil.makeText(CameraHomePageActivity.this, "");
                View toast = View.inflate(this,R.layout.toast_exit_view,null);
                exitToast.setView(toast);
                exitToast.setDuration(Toast.LENGTH_SHORT);
                // Without window focus the toast isn't shown, and the first press exits at once.
                if (hasWindowFocus()) {
                    try {
                        exitToast.show();
                    } catch (Exception e) {
                    }
                } else {
                    finish();
                    com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
                }
                LogAnalytic.onEvent(this, "toast_exit");
            } else {
                if (exitToast != null) {
                    exitToast.cancel();
                }
                LogAnalytic.onEvent(this, "main_click_exit");
                finish();
                com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
            }
            // Returning true consumes the back key, so the default back handling doesn't run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
