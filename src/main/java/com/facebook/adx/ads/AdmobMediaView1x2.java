/*
 * Forces its height to half the width it is given, whatever height the parent asks for.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.formats.MediaView;

/** An AdMob media view half as high as it is wide. */
public class AdmobMediaView1x2 extends MediaView {
    public AdmobMediaView1x2(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // A 600 px wide spec gives an exact 300 px height; integer division drops the odd pixel of
        // an odd width.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(width / 2, View.MeasureSpec.EXACTLY));
    }
}
