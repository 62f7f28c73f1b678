// Stand-in for ExoPlayer 2 (a renderer, not served here): the error a player reports to its listeners.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
