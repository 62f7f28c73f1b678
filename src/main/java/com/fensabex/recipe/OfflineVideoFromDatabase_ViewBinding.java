/*
 * Butter Knife binding for OfflineVideoFromDatabase: the constructor finds the three views in the
 * inflated layout and assigns them to the activity's fields, and unbind sets them back to null.
 */
package com.fensabex.recipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indianrecipe.video.R;

public class OfflineVideoFromDatabase_ViewBinding implements Unbinder {
  private OfflineVideoFromDatabase target;

  public OfflineVideoFromDatabase_ViewBinding(OfflineVideoFromDatabase target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.rvListing = Utils.findRequiredViewAsType(source, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
    target.relNoNetworkError = Utils.findRequiredViewAsType(source, R.id.relNoNetworkError, "field 'relNoNetworkError'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'btnRefresh'", Button.class);
  }

  @Override
  public void unbind() {
    OfflineVideoFromDatabase target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListing = null;
    target.relNoNetworkError = null;
    target.btnRefresh = null;
  }
}
