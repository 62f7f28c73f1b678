// Stand-in for ExoPlayer 2 (a renderer, not served here): makes the container extractors.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
