package com.fensabex.recipe.util;

import android.content.Context;

import com.google.android.exoplayer2.j.m;
import com.google.android.exoplayer2.j.o;
import com.google.android.exoplayer2.j.q;
import com.google.android.exoplayer2.j.r;
import com.google.android.exoplayer2.k.aa;
import com.indianrecipe.video.R;

/** Creates data sources that read through the shared video cache. */
public class CacheDataSourceFactory implements com.google.android.exoplayer2.j.h.a_2 {
  private final Context context;
  private final o dataSourceFactory;
  private final long cacheLimit;
  private final long cacheSize ;

  public CacheDataSourceFactory(Context context, long cacheSize, long maxFileSize) {
    this.context = context;

    this.cacheSize=cacheSize;
    this.cacheLimit=maxFileSize;



    String userAgent = aa.a(context,
            context.getString(R.string.app_name));
    m bandwidthMeter = new m();
    dataSourceFactory = new o(this.context, bandwidthMeter, new q(userAgent, bandwidthMeter));

  }

  @Override
  public com.google.android.exoplayer2.j.h a() {
    com.google.android.exoplayer2.j.a.j downloadCache = SBApp.getVideoCache(cacheSize);
    return new com.google.android.exoplayer2.j.a.c_2(
        downloadCache,
        dataSourceFactory.b(),
        new r(),
        new com.google.android.exoplayer2.j.a.b_2(
            downloadCache,
            cacheLimit),
        3,
        null);
  }
}
