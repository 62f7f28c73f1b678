/*
 * Creates a 50dp-tall banner for the banner placement, adds it to the given container and starts
 * its load, all in the constructor. The helper keeps a reference to the view.
 */
package com.fensabex.recipe.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.indianrecipe.video.R;

/**
 * Puts a Facebook banner into the screen's banner container and loads it.
 */
public class BannerAdHelper {
    private final AdView adView;

    public BannerAdHelper(Activity activity, LinearLayout container) {
        adView = new AdView(activity, activity.getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }
}
