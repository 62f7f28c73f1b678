// Stand-in for Facebook Audience Network (its 5.1.0 classes fail bytecode verification on this
// JVM): the "AdChoices" mark of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdChoicesView extends RelativeLayout {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
        // Ignores nativeAd and expandable and shows only a text label.
        TextView label = new TextView(context);
        label.setText("AdChoices");
        addView(label);
    }
}
