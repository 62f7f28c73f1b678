// Stand-in for ExoPlayer 2 (a renderer, not served here): the bandwidth meter (measures nothing here).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
