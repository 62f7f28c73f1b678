/*
 * Links the download sheet's six view fields to the views in its inflated layout, each looked up
 * by id and cast to the field's type, and sets them back to null on unbind.
 */
package com.fensabex.recipe.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indianrecipe.video.R;

public class DownloadDialogFragment_ViewBinding implements Unbinder {
    private DownloadDialogFragment target;

    /**
     * Each lookup names its field in the description, so a view that is missing or has the wrong
     * type is reported by field name; every id must exist in the layout inflated by onCreateView.
     */
    public DownloadDialogFragment_ViewBinding(DownloadDialogFragment target, View source) {
        this.target = target;

        target.cardDownload = Utils.findRequiredViewAsType(source, R.id.cardDownload, "field 'cardDownload'", CardView.class);
        target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layoutProgress, "field 'layoutProgress'", RelativeLayout.class);
        target.scene = Utils.findRequiredViewAsType(source, R.id.scene, "field 'scene'", ImageView.class);
        target.txtSize = Utils.findRequiredViewAsType(source, R.id.txtSize, "field 'txtSize'", TextView.class);
        target.splash_screen_progress_bar = Utils.findRequiredViewAsType(source, R.id.splash_screen_progress_bar, "field 'splash_screen_progress_bar'", ProgressBar.class);
        target.txtTotalSize = Utils.findRequiredViewAsType(source, R.id.txtTotalSize, "field 'txtTotalSize'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadDialogFragment target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target first makes a second unbind return at once; afterwards the sheet's view
        // fields are null, so anything that reads them later gets null.
        this.target = null;

        target.cardDownload = null;
        target.layoutProgress = null;
        target.scene = null;
        target.txtSize = null;
        target.splash_screen_progress_bar = null;
        target.txtTotalSize = null;
    }
}
