/*
 * Links the activity's five @BindView fields to views found by id under the given root, and clears
 * them again on unbind. A missing view, or one of the wrong type, fails at once with an error that
 * names the field.
 */
package com.fensabex.recipe.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indianrecipe.video.R;

public class FavouriteVideoListing_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, which is how unbind spots a second call.
   */
  private FavouriteVideoListing target;

  @UiThread
  public FavouriteVideoListing_ViewBinding(FavouriteVideoListing target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name goes into the error message.
    target.rvListing = Utils.findRequiredViewAsType(source, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
    target.relNoNetworkError = Utils.findRequiredViewAsType(source, R.id.relNoNetworkError, "field 'relNoNetworkError'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'btnRefresh'", Button.class);
    target.frmMain = Utils.findRequiredViewAsType(source, R.id.frmMain, "field 'frmMain'", LinearLayout.class);
    target.noVideoFoundLayout = Utils.findRequiredViewAsType(source, R.id.noVideoFoundLayout, "field 'noVideoFoundLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouriteVideoListing target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.rvListing = null;
    target.relNoNetworkError = null;
    target.btnRefresh = null;
    target.frmMain = null;
    target.noVideoFoundLayout = null;
  }
}
