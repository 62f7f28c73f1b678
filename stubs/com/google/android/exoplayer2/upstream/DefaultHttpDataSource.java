// Stand-in for ExoPlayer 2 (a renderer, not served here): a data source reading over HTTP with a user agent.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSource implements DataSource {
    private final String userAgent;

    public DefaultHttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }
}
