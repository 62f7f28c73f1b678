// Stand-in for ExoPlayer 2 (a renderer, not served here): a data source reading local files.
package com.google.android.exoplayer2.upstream;

public final class FileDataSource implements DataSource {
}
