// Stand-in for Facebook Audience Network (its 5.1.0 classes fail bytecode verification on this
// JVM): a banner view; no ad server can be reached here, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
