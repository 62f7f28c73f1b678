// Stand-in for ExoPlayer 2 (a renderer, not served here): the default extractors (none are needed: nothing is decoded).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
