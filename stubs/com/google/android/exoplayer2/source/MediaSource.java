// Stand-in for ExoPlayer 2 (a renderer, not served here): what a player plays.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
