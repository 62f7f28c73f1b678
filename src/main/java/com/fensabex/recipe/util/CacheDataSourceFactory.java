/*
 * Supplies ExoPlayer with data sources that read media through a disk cache shared by the whole
 * app. The constructor builds one upstream factory, backed by an HTTP source that sends the
 * app-name user agent and reports to a bandwidth meter. Each createDataSource call wraps a fresh
 * upstream source in a CacheDataSource backed by SBApp's single SimpleCache. Cached spans are read
 * from files, and data fetched upstream is written back into the cache.
 */
package com.fensabex.recipe.util;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.indianrecipe.video.R;

/** Creates data sources that read through the shared video cache. */
public class CacheDataSourceFactory implements DataSource.Factory {
  private final Context context;
  private final DefaultDataSourceFactory dataSourceFactory;
  /**
   * Largest size in bytes of one cache file written by the sink; longer streams are split across
   * several files.
   */
  private final long maxFileSize;
  /**
   * Passed to SBApp.getVideoCache, which uses it only when the cache is first created, so a later
   * factory with a different size still shares the first cache and its limit.
   */
  private final long cacheSize ;

  public CacheDataSourceFactory(Context context, long cacheSize, long maxFileSize) {
    this.context = context;

    this.cacheSize=cacheSize;
    this.maxFileSize=maxFileSize;



    String userAgent = Util.getUserAgent(context,
            context.getString(R.string.app_name));
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    dataSourceFactory = new DefaultDataSourceFactory(this.context, bandwidthMeter, new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));

  }

  @Override
  public DataSource createDataSource() {
    SimpleCache downloadCache = SBApp.getVideoCache(cacheSize);
    // A new CacheDataSource is built on every call, but all of them share the one SimpleCache; no
    // cache event listener is attached.
    return new CacheDataSource(
        downloadCache,
        dataSourceFactory.createDataSource(),
        new FileDataSource(),
        new CacheDataSink(
            downloadCache,
            maxFileSize),
        3,
        null);
  }
}
