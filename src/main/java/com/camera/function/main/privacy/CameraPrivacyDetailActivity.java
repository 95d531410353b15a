/*
 * Shows the activity_privacy_detail layout; the on-screen back button and the system back both go
 * through onBackPressed.
 */
package com.camera.function.main.privacy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bestselfie.sticker.R;

/**
 * The privacy policy page that the settings open: the policy text and a back button.
 */
public class CameraPrivacyDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // finish() runs first, then this exit animation replaces the default one; no enter
        // animation is given.
        overridePendingTransition(0, R.anim.activity_out);
    }
}
