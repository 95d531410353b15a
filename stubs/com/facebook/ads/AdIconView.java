// Stand-in for Facebook Audience Network (com.facebook.ads): only the members that the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

/** The view that shows a native ad's icon. */
public class AdIconView extends ImageView {
    public AdIconView(Context context) {
        super(context);
    }
}
