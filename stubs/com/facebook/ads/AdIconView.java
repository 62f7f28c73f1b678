// Stand-in for Facebook Audience Network (its 5.1.0 classes fail bytecode verification on this
// JVM): the view an ad's icon shows in.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdIconView extends MediaView {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
