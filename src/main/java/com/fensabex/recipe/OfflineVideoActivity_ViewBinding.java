/*
 * Binds OfflineVideoActivity's empty-state panel and its message TextView for ButterKnife. Lookups
 * throw on a missing id or wrong view type, and unbind nulls both fields once, throwing on a
 * second call.
 */
package com.fensabex.recipe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indianrecipe.video.R;

public class OfflineVideoActivity_ViewBinding implements Unbinder {
  private OfflineVideoActivity target;

  @UiThread
  public OfflineVideoActivity_ViewBinding(OfflineVideoActivity target, View source) {
    this.target = target;

    target.noVideoFoundLayout = Utils.findRequiredViewAsType(source, R.id.noVideoFoundLayout, "field 'noVideoFoundLayout'", RelativeLayout.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineVideoActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noVideoFoundLayout = null;
    target.textView3 = null;
  }
}
