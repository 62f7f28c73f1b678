// Stand-in for Facebook Audience Network (its 5.1.0 classes fail bytecode verification on this
// JVM): what a native ad tells its listener.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
