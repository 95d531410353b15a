// Stand-in for Facebook Audience Network (com.facebook.ads): only the members that the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The "AdChoices" mark shown beside a native ad. */
public class AdChoicesView extends LinearLayout {
    /**
     * The native ad is ignored and the view stays empty in this stub, unlike Audience Network,
     * which shows that ad's AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
