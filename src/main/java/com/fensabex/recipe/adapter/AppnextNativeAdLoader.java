/*
 * Builds a NativeAdAdapter subclass through a Builder. with captures the row adapter and the ads
 * manager, and setDebugMode records whether ad load errors are logged. build passes all three to
 * the parent constructor, which hooks the wrapper to the adapter's changes and to the manager's
 * loads.
 */
package com.fensabex.recipe.adapter;

import android.support.v7.widget.RecyclerView;

import com.facebook.ads.NativeAdsManager;

/**
 * The list wrapper meant to mix Appnext native ads with the Facebook ones. The Appnext native-ads
 * SDK is not part of this build, so it places the Facebook ads only, as NativeAdAdapter does.
 */
public class AppnextNativeAdLoader extends NativeAdAdapter {

    /**
     * Private, so instances come only from Builder.build. The parent constructor registers both
     * observers, so the wrapper reacts to changes from the moment it exists.
     */
    private AppnextNativeAdLoader(RecyclerView.Adapter adapter, NativeAdsManager manager, boolean debugMode) {
        super(adapter, manager, debugMode);
    }

    public static class Builder {
        private final RecyclerView.Adapter adapter;
        private final NativeAdsManager manager;
        private boolean debugMode;

        private Builder(RecyclerView.Adapter adapter, NativeAdsManager manager) {
            this.adapter = adapter;
            this.manager = manager;
        }

        public static Builder with(String facebookPlacementId, String appnextPlacementId, RecyclerView.Adapter adapter, NativeAdsManager manager) {
            return new Builder(adapter, manager);
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public AppnextNativeAdLoader build() {
            return new AppnextNativeAdLoader(adapter, manager, debugMode);
        }
    }
}
