/*
 * Binds HomeActivity's views for ButterKnife. The constructor finds rvAdvertise and three
 * clickable views in the given root, stores rvAdvertise in the activity and attaches listeners
 * that forward to onClickRateUs, onClickShareApp and onClickMoreApps. The clickable views are kept
 * in fields so unbind can detach their listeners.
 */
package com.fensabex.recipe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indianrecipe.video.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View rateUsView;

  private View shareAppView;

  private View moreAppsView;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.rvAdvertise = Utils.findRequiredViewAsType(source, R.id.rvAdvertise, "field 'rvAdvertise'", RecyclerView.class);
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // method in the message.
    view = Utils.findRequiredView(source, R.id.lypick1, "method 'onClickRateUs'");
    rateUsView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has moved past
    // the previous one, so a quick double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRateUs(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lypick2, "method 'onClickShareApp'");
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickShareApp(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lymoreapps, "method 'onClickMoreApps'");
    moreAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMoreApps(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAdvertise = null;

    rateUsView.setOnClickListener(null);
    rateUsView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    moreAppsView.setOnClickListener(null);
    moreAppsView = null;
  }
}
