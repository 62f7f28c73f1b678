/*
 * Creates one native ads manager and one interstitial per screen and starts loading both in the
 * constructor. That way ads can be ready by the time the list or a finished action needs them.
 */
package com.fensabex.recipe.ads;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdsManager;
import com.indianrecipe.video.R;

/**
 * The ads of one screen: the native ads its list adapters place between rows, and an
 * interstitial shown when the user finishes something (leaves a player, shares a file).
 */
public class AdHelper {
    private final NativeAdsManager nativeAdsManager;
    private final InterstitialAd interstitialAd;

    public AdHelper(Context context) {
        // Requests up to five native ads for the list adapters to place.
        nativeAdsManager = new NativeAdsManager(context, context.getString(R.string.facebook_native_ad), 5);
        nativeAdsManager.loadAds();
        interstitialAd = new InterstitialAd(context, context.getString(R.string.facebook_interstitial_ad));
        interstitialAd.loadAd();
    }

    public NativeAdsManager getNativeAdsManager() {
        return nativeAdsManager;
    }

    /**
     * Shows the interstitial when one has loaded, then loads the next one.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            // Loading straight after show prepares the next interstitial. When none has loaded
            // yet, the call neither shows nor reloads, and the earlier request is left to finish.
            interstitialAd.loadAd();
        }
    }
}
