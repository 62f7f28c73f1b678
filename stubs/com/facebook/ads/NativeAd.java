// Stand-in for Facebook Audience Network (its 5.1.0 classes fail bytecode verification on this
// JVM): one native ad's texts.
package com.facebook.ads;

/**
 * Nothing sets these fields, so both getters always return null.
 */
public class NativeAd {
    private String advertiserName;
    private String adBodyText;

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdBodyText() {
        return adBodyText;
    }
}
