// Stand-in for Facebook Audience Network (its 5.1.0 classes fail bytecode verification on this
// JVM): a native banner ad; its registered views report clicks to its listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView adIconView, List<View> clickableViews) {
        // Only clicks are wired here: view and adIconView are ignored, and onLoggingImpression
        // never fires.
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClicked(NativeBannerAd.this);
                    }
                }
            });
        }
    }
}
