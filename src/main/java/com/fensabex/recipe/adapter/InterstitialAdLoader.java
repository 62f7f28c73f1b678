/*
 * Offers the same Builder chain as the native ad loaders (with, setDebugMode, build), so callers
 * configure it the same way. build returns a loader that holds no state.
 */
package com.fensabex.recipe.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * The Appnext interstitial meant for a list's taps. The Appnext interstitial SDK is not part of
 * this build, so the loader never has an ad to show.
 */
public class InterstitialAdLoader {

    private InterstitialAdLoader() {
    }

    public static class Builder {

        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder();
        }

        public Builder setDebugMode(boolean debugMode) {
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader();
        }
    }
}
