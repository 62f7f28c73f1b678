// Stand-in for ExoPlayer 2 (a renderer, not served here): a type the player's listener names.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
