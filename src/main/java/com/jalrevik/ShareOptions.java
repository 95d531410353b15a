/*
 * Plain holder of share-request settings: a target URI, progress and camera flags, whether to show
 * the share screen, and a result code.
 */
package com.jalrevik;

import android.net.Uri;

public final class ShareOptions {

    public static final class Params {
        public Uri uri;
        public boolean showProgress;
        public boolean fromCamera;
        public boolean showShareUi = true;
        public int resultCode = -1;

        public Params(byte b) {
            this();
        }

        private Params() {
        }
    }

}
