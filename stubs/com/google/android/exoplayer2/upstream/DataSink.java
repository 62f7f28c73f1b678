// Stand-in for ExoPlayer 2 (a renderer, not served here): a sink of media data.
package com.google.android.exoplayer2.upstream;

public interface DataSink {
}
