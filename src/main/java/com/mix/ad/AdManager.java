/*
 * Parses R.array.ad_slots once into adMap, keyed by placement in order of first appearance, each
 * list in resource order. getInstance is both the accessor and the refresher: it rebuilds the
 * manager when the application context differs and calls preload on every ad. getAd picks the
 * first loaded ad of a placement, and the show methods hand it to AdBanner.show, which clears its
 * loaded flag.
 */
package com.mix.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bestselfie.sticker.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's ads. Each placement ("chaye", "chaye2", "chaye3", "banner", "reward") holds the ads
 * that res/values/ads.xml lists for it, in the order they are tried. Asking for the manager
 * requests every ad that is neither loaded nor being loaded; a screen then checks
 * isAdAvailable and shows the placement's first loaded ad.
 */
public class AdManager {
    /**
     * One per application context; replaced when getInstance sees another.
     */
    private static AdManager instance;

    public final Map<String, ArrayList<AdBanner>> adMap = new LinkedHashMap<>();
    private final Context context;

    private AdManager(Context context) {
        this.context = context;
        // each item: placement, platform, type, unit id
        for (String slot : context.getResources().getStringArray(R.array.ad_slots)) {
            // A line with fewer than four comma-separated fields throws here; fields are not
            // trimmed.
            String[] field = slot.split(",");
            // A "reward" line becomes a RewardAd, which sets its own type, so field[2] only
            // chooses the class.
            AdBanner ad = "reward".equals(field[2]) ? new RewardAd(field[0], field[1], field[3])
                    : new AdBanner(field[0], field[1], field[2], field[3]);
            // Lines sharing a placement share a list, and their order in the resource is the order
            // getAd tries them.
            if (!adMap.containsKey(field[0])) {
                adMap.put(field[0], new ArrayList<AdBanner>());
            }
            adMap.get(field[0]).add(ad);
        }
    }

    /** The application's manager; each call requests the ads that are neither loaded nor loading. */
    public static synchronized AdManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Compared by identity: another application context gets a freshly parsed manager with
        // nothing loaded.
        if (instance == null || instance.context != application) {
            instance = new AdManager(application);
        }
        for (ArrayList<AdBanner> ads : instance.adMap.values()) {
            for (AdBanner ad : ads) {
                // preload skips ads that are loaded or loading, so frequent calls only ask for ads
                // that are missing.
                ad.preload(application);
            }
        }
        return instance;
    }

    /** Whether the placement has a loaded ad to show. */
    public boolean isAdAvailable(String placement) {
        return getAd(placement) != null;
    }

    /** The placement's first loaded ad, or null. */
    public AdBanner getAd(String placement) {
        ArrayList<AdBanner> ads = adMap.get(placement);
        if (ads != null) {
            for (AdBanner ad : ads) {
                // Example: a list [fb, admob] where only the admob ad has loaded returns the admob
                // one.
                if (ad.loaded) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * Shows the placement's loaded ad: an interstitial full screen, any other ad in the layout.
     * The close listener runs when the ad closes. Returns the ad, or null when none is loaded.
     */
    public AdBanner loadAd(Context context, String placement, ViewGroup adLayout, View.OnClickListener closeListener) {
        AdBanner ad = getAd(placement);
        if (ad != null) {
            // show clears loaded, so isAdAvailable for this placement may be false right after.
            ad.show(adLayout, closeListener);
        }
        return ad;
    }

    /** Shows the placement's loaded banner in the layout; returns it, or null when none is loaded. */
    public AdBanner showBanner(Activity activity, String placement, LinearLayout adLayout, AdShowListener listener) {
        AdBanner ad = getAd(placement);
        if (ad == null) {
            return null;
        }
        // Either way the listener is stored on the ad and the ad's view is added to adLayout.
        if ("fb".equals(ad.platform)) {
            showFbBanner(ad, activity, adLayout, listener);
        } else {
            showAdmobBanner(ad, activity, adLayout, listener);
        }
        return ad;
    }

    public static void showFbBanner(AdBanner ad, Context context, LinearLayout adLayout, AdShowListener listener) {
        ad.showListener = listener;
        ad.show(adLayout, null);
    }

    public void showAdmobBanner(AdBanner ad, Context context, LinearLayout adLayout, AdShowListener listener) {
        ad.showListener = listener;
        ad.show(adLayout, null);
    }
}
