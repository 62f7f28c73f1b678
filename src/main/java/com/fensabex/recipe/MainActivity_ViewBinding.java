/*
 * Binds MainActivity's banner_container and pbVid from the given root for ButterKnife. Each lookup
 * throws if the id is missing or the view has the wrong type. unbind clears both fields and throws
 * if it is called a second time.
 */
package com.fensabex.recipe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indianrecipe.video.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
    target.pbVid = Utils.findRequiredViewAsType(source, R.id.pbVid, "field 'pbVid'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner_container = null;
    target.pbVid = null;
  }
}
