// Stand-in for ExoPlayer 2 (a renderer, not served here): a source of media data and its factory.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
