/*
 * Hosts the camera settings screen. onCreate reads the camera-facing and collage flags from the
 * launching intent, then after a short delay adds CameraSettingsFragment with them as arguments
 * onto the back stack. Back handling, shared with BackClickListener, treats that first back-stack
 * entry as the root: with only it left the activity finishes, otherwise one nested fragment is
 * popped and the title restored. Page timing is reported through LogAnalytic in onResume and
 * onPause.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;
import com.camera.function.main.util.CameraStateUtil;
import com.camera.function.main.util.LogAnalytic;

public class CameraSettingsActivity extends AppCompatActivity {
    TextView titleView;
    CameraStateUtil settingsHelper;
    private ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup shows an error toast and closes the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_settings);
            this.settingsHelper = new CameraStateUtil(this);
            Intent intent = getIntent();
            final Boolean isCameraFacingFront = intent.getBooleanExtra("isCameraFacingFront", false);
            final Boolean isCollageMode = intent.getBooleanExtra("isCollageMode", false);
            final Bundle args = new Bundle();
            args.putBoolean("isCameraFacingFront", isCameraFacingFront);
            args.putBoolean("isCollageMode", isCollageMode);
            // The fragment is added 200 ms later from the decor view's queue; by then titleView
            // and the back button below have already been set.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        CameraSettingsFragment prefs = new CameraSettingsFragment();
                        prefs.setArguments(args);
                        // commitAllowingStateLoss lets the commit go ahead even if state was saved
                        // in the meantime. addToBackStack(null) makes this fragment back-stack
                        // entry 1, which both back handlers rely on.
                        CameraSettingsActivity.this.getFragmentManager().beginTransaction().add(R.id.prefs_container, prefs, "PREFERENCE_FRAGMENT").addToBackStack(null).commitAllowingStateLoss();
                    } catch (IllegalStateException e) {
                        // The fragment can no longer be added; ignore.
                    }
                }
            }, 200);
            this.titleView = (TextView) findViewById(R.id.title);
            this.backButton = (ImageButton) findViewById(R.id.back);
            // BackClickListener reads titleView and the fragment manager through this activity
            // reference.
            this.backButton.setOnClickListener(new BackClickListener(this));
        } catch (Exception e) {
            ToastUtil.makeText(this, R.string.error).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // One entry left means only the root fragment remains, so the activity closes with the
        // exit animation.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return;
        }
        getFragmentManager().popBackStack();
        this.titleView.setText(getResources().getString(R.string.camera_settings));
    }

    @Override
    public void onResume() {
        super.onResume();
        LogAnalytic.onPageStart("CameraSettingsActivity");
        LogAnalytic.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogAnalytic.onPageEnd("CameraSettingsActivity");
        LogAnalytic.onPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window gains focus, its background drawable is cleared 800 ms later.
        if (hasFocus) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    CameraSettingsActivity.this.getWindow().setBackgroundDrawable(null);
                }
            }, 800);
        }
    }
}
