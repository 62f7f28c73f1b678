// Stand-in for ExoPlayer 2 (a renderer, not served here): what evicts from a cache.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
