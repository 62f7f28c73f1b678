// Stand-in for Facebook Audience Network (its 5.1.0 classes fail bytecode verification on this
// JVM): the view an ad's image shows in.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
