/*
 * Copies an ad's placement, platform and type when made; AdBanner and RewardAd make a new one for
 * each event they pass on.
 */
package com.mix.ad;

/** Which ad a listener hears about: its placement, its network ("fb" or "admob") and its type. */
public class AdResponse {
    public final String placement;
    public final String platform;
    public final String adType;

    AdResponse(AdBanner adBanner) {
        placement = adBanner.placement;
        platform = adBanner.platform;
        adType = adBanner.getAdType();
    }
}
