// Stand-in for Facebook Audience Network (its 5.1.0 classes fail bytecode verification on this
// JVM): a full-screen ad; no ad server can be reached here, so none is ever loaded to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
