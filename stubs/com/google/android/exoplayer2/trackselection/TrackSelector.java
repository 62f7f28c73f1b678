// Stand-in for ExoPlayer 2 (a renderer, not served here): what picks a player's tracks (nothing to pick here).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
