/*
 * Binds a PlayVideo's views and click handlers when it is constructed, and releases them in
 * unbind. Seven required views are looked up by id and assigned to PlayVideo fields. Six clickable
 * views get debouncing listeners that forward the clicked view to onWhatsapp, onInsta, onFABClick,
 * onFacebook, onMoreClick and onShareLink. Those six views are kept in fields only so unbind can
 * remove their listeners, and unbind throws if it is called a second time.
 */
package com.fensabex.recipe.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indianrecipe.video.R;

public class PlayVideo_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings have already been released.
     */
    private PlayVideo target;
    private View whatsappView;
    private View instaView;
    private View fabView;
    private View facebookView;
    private View moreView;
    private View shareLinkView;

    /**
     * All lookups are required, so a missing id or a view of the wrong class fails immediately
     * with an exception that names the field or handler given in the description string.
     */
    public PlayVideo_ViewBinding(final PlayVideo target, View source) {
        this.target = target;
        target.rvRelatedVideo = Utils.findRequiredViewAsType(source, R.id.rvRelatedVideo, "field 'rvRelatedVideo'", RecyclerView.class);
        // rootLayout is bound from the view with id dfd, so renaming that id in the layout
        // requires changing this line as well.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.dfd, "field 'rootLayout'", RelativeLayout.class);
        target.pbVid = Utils.findRequiredViewAsType(source, R.id.pbVid, "field 'pbVid'", ProgressBar.class);
        target.txtNoVideoError = Utils.findRequiredViewAsType(source, R.id.txtNoVideoError, "field 'txtNoVideoError'", TextView.class);
        target.socialMedia = Utils.findRequiredViewAsType(source, R.id.socialMedia, "field 'socialMedia'", LinearLayout.class);
        target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", ImageView.class);
        target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
        // From here each clickable view is stored and then given a listener. Reusing the local
        // variable is harmless because every listener calls its own target method and ignores
        // which local it came from.
        View view = Utils.findRequiredView(source, R.id.lnrWhatsapp, "method 'onWhatsapp'");
        this.whatsappView = view;
        // Debouncing ignores further clicks that arrive in quick succession, so one tap triggers
        // one share action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWhatsapp(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrInsta, "method 'onInsta'");
        this.instaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInsta(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab, "method 'onFABClick'");
        this.fabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFABClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnrFacebook, "method 'onFacebook'");
        this.facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFacebook(v);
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
        view = Utils.findRequiredView(source, R.id.lnrShareAppLink, "method 'onShareLink'");
        this.shareLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareLink(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so that this.target can be nulled before the fields are cleared, which
        // makes a repeated unbind fail at the guard.
        PlayVideo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the bound views be collected even while the PlayVideo object
        // lives on.
        target.rvRelatedVideo = null;
        target.rootLayout = null;
        target.pbVid = null;
        target.txtNoVideoError = null;
        target.socialMedia = null;
        target.retry = null;
        target.banner_container = null;

        // Each listener is detached before its reference is dropped; the listeners capture target,
        // so leaving them attached would keep the PlayVideo reachable from its views.
        whatsappView.setOnClickListener(null);
        whatsappView = null;
        instaView.setOnClickListener(null);
        instaView = null;
        fabView.setOnClickListener(null);
        fabView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        shareLinkView.setOnClickListener(null);
        shareLinkView = null;
    }
}
