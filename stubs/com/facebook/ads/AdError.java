// Stand-in for Facebook Audience Network (its 5.1.0 classes fail bytecode verification on this
// JVM): the error an ad reports when it gets no ad.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    /**
     * Only stored; this stub has no getErrorCode, unlike Audience Network.
     */
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
