package com.facebook.adx.ads.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * The layout a native ad is bound into: cover, icon, title, advertiser, rating, description, store
 * and call-to-action views, built in code, with a progress bar that shows until the ad is bound.
 * The native wrappers fill the views and swap the cover and icon for their networks' own views.
 */
public class BaseAdView extends LinearLayout {
    /**
     * Children are added once, in the constructor, and never removed, so their order in the stack
     * is fixed. The getters expose them with the types the wrappers need to fill them, and
     * stopLoading is the only change this class makes to its own views afterwards.
     */
    private final ProgressBar loadingView;
    /**
     * Exposed through getAdCoverView only as a View, so callers that need FrameLayout methods must
     * cast it.
     */
    private final FrameLayout coverView;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView advertiserView;
    private final RatingBar ratingView;
    private final TextView descriptionView;
    private final TextView storeView;
    private final Button actionView;

    public BaseAdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        loadingView = new ProgressBar(context);
        coverView = new FrameLayout(context);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        advertiserView = new TextView(context);
        // The small platform rating style gives a compact row of stars that fits between the text
        // lines.
        ratingView = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        descriptionView = new TextView(context);
        storeView = new TextView(context);
        actionView = new Button(context);
        // 48 dp in pixels: at density 2.0 the icon is 96 by 96; rounding keeps a density of 1.5 at
        // exactly 72.
        int icon = Math.round(48 * context.getResources().getDisplayMetrics().density);
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(iconView, new LayoutParams(icon, icon));
        // Children added without params get the vertical LinearLayout defaults: full width and
        // content height.
        addView(titleView);
        addView(advertiserView);
        addView(ratingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(descriptionView);
        addView(storeView);
        addView(actionView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getAdCoverView() {
        return coverView;
    }

    public View getAdIconView() {
        return iconView;
    }

    public TextView getAdTitleView() {
        return titleView;
    }

    public TextView getAdvertiserView() {
        return advertiserView;
    }

    public RatingBar getAdRating() {
        return ratingView;
    }

    public TextView getAdDescriptionView() {
        return descriptionView;
    }

    /**
     * Typed as View although it is a TextView, so setting its text needs a cast.
     */
    public View getStoreView() {
        return storeView;
    }

    public TextView getAdActionView() {
        return actionView;
    }

    /** The ad is bound: the progress bar goes. */
    public void stopLoading() {
        // GONE rather than INVISIBLE, so the bar gives up its space and the views below move up.
        loadingView.setVisibility(View.GONE);
    }
}
