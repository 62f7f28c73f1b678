// Stand-in for ExoPlayer 2 (a renderer, not served here): a bandwidth meter.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
