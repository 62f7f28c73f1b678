/*
 * Requests a single native ad. Its listener swaps the home header from the banner slider to the ad
 * row built by NativeAdAdapter.adView.
 */
package com.fensabex.recipe.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.fensabex.recipe.adapter.NativeAdAdapter;
import com.indianrecipe.video.R;

import ss.com.bannerslider.views.BannerSlider;

/**
 * Loads one native ad for the home screen. When it arrives it fills the ad container and takes the
 * slider's place; without one the slider stays.
 */
public class HomeAdLoader {
    private final NativeAdsManager manager;

    public HomeAdLoader(final Activity activity, final LinearLayout nativeAdContainer, final BannerSlider bannerSlider) {
        manager = new NativeAdsManager(activity, activity.getString(R.string.facebook_native_ad), 1);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // The container is cleared first, so a repeated load leaves one ad row in it and
                // not a stack of rows.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(NativeAdAdapter.adView(activity, manager.nextNativeAd()));
                bannerSlider.setVisibility(View.GONE);
            }

            @Override
            public void onAdError(AdError adError) {
            }
        });
        // The listener is set before loadAds, so the load result cannot arrive before anything is
        // listening.
        manager.loadAds();
    }
}
