// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): only the members that the app calls.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that shows a native ad's image or video. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
