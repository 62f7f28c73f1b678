// Stand-in for Facebook Audience Network (its 5.1.0 classes fail bytecode verification on this
// JVM): an ad.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
