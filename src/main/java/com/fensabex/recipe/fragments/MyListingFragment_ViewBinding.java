/*
 * Connects MyListingFragment to its inflated layout. The constructor, reached through
 * ButterKnife.bind in onCreateView, looks up each view by id, stores it in the matching fragment
 * field, and sends fabSearch clicks to onSearchClick. A view missing from the layout makes the
 * lookup throw, naming the field or method. unbind undoes this by clearing the fields and the
 * click listener.
 */
package com.fensabex.recipe.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indianrecipe.video.R;

public class MyListingFragment_ViewBinding implements Unbinder {
  private MyListingFragment target;

  private View searchView;

  public MyListingFragment_ViewBinding(final MyListingFragment target, View source) {
    this.target = target;

    View view;
    target.rvListing = Utils.findRequiredViewAsType(source, R.id.rvListing, "field 'rvListing'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.relNoNetworkError = Utils.findRequiredViewAsType(source, R.id.relNoNetworkError, "field 'relNoNetworkError'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'btnRefresh'", Button.class);
    target.frmMain = Utils.findRequiredViewAsType(source, R.id.frmMain, "field 'frmMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fabSearch, "method 'onSearchClick'");
    searchView = view;
    // The debouncing listener ignores clicks that follow another one too quickly, so a double tap
    // calls onSearchClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyListingFragment target = this.target;
    // A second unbind throws; target is cleared first, which is how the repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListing = null;
    target.swipeRefresh = null;
    target.relNoNetworkError = null;
    target.btnRefresh = null;
    target.frmMain = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
