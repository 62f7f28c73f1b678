// Stand-in for ExoPlayer 2 (a renderer, not served here): the factory of the plain player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        // The context and trackSelector are ignored.
        return new SimpleExoPlayer();
    }
}
