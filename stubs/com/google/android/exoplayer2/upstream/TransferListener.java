// Stand-in for ExoPlayer 2 (a renderer, not served here): a listener of data transfers.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
