/*
 * Binds a NewPlayActivity's views and click handlers when it is constructed, and releases them in
 * unbind. The constructor looks up four required views by id and stores them in the activity's
 * fields. It then wires two row views to onWhatsapp and onMoreClick through debouncing listeners,
 * keeping references to those rows so unbind can detach the listeners later. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.fensabex.recipe.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.indianrecipe.video.R;

public class NewPlayActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value is what marks this binding as already cleared.
     */
    private NewPlayActivity target;
    private View whatsappView;
    private View moreView;

    /**
     * Every lookup is required, so a layout without one of these ids fails here with an exception
     * that names the field or method from the description string, instead of leaving a null field.
     */
    public NewPlayActivity_ViewBinding(final NewPlayActivity target, View source) {
        this.target = target;
        target.rvRelatedVideo = Utils.findRequiredViewAsType(source, R.id.rvRelatedVideo, "field 'rvRelatedVideo'", RecyclerView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RecyclerViewHeader.class);
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", LinearLayout.class);
        target.txtNoVideoError = Utils.findRequiredViewAsType(source, R.id.txtNoVideoError, "field 'txtNoVideoError'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.lnrWhatsapp, "method 'onWhatsapp'");
        this.whatsappView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
        // double tap reaches onWhatsapp once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWhatsapp(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrMore, "method 'onMoreClick'");
        this.moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, so the guard and the clearing of this.target
        // happen before the activity's fields are nulled through the local.
        NewPlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRelatedVideo = null;
        target.header = null;
        target.mainContainer = null;
        target.txtNoVideoError = null;

        // Removing the listeners matters because each anonymous listener holds a reference to the
        // activity through target.
        whatsappView.setOnClickListener(null);
        whatsappView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
