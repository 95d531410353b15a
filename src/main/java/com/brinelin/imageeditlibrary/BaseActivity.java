/*
 * Base activity that reports each resume and pause to LogAnalytic, after the framework's own
 * lifecycle handling, and offers a factory for loading dialogs.
 */
package com.brinelin.imageeditlibrary;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.base.common.loading.LoadingDialog;
import com.camera.function.main.util.LogAnalytic;

public class BaseActivity extends AppCompatActivity {

    /**
     * Builds a fresh dialog bound to the given context on each call.
     */
    public static LoadingDialog createLoadingDialog(Context context) {
        return new LoadingDialog(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogAnalytic.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogAnalytic.onPause(this);
    }

}
