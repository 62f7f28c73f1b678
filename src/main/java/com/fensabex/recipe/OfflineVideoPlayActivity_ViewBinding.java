/*
 * Butter Knife binding for OfflineVideoPlayActivity: it assigns banner_container and wires
 * btnSave's clicks to onSave, and unbind clears the field and removes the listener.
 */
package com.fensabex.recipe;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indianrecipe.video.R;

public class OfflineVideoPlayActivity_ViewBinding implements Unbinder {
  private OfflineVideoPlayActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View btnSave;

  public OfflineVideoPlayActivity_ViewBinding(final OfflineVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onSave'");
    btnSave = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap doesn't trigger two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSave(v);
      }
    });
  }

  @Override
  public void unbind() {
    OfflineVideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner_container = null;

    btnSave.setOnClickListener(null);
    btnSave = null;
  }
}
