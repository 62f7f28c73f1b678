// Stand-in for Facebook Audience Network (its 5.1.0 classes fail bytecode verification on this
// JVM): what an ad tells its listener.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
