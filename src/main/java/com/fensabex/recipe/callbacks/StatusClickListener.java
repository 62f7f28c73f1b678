/*
 * Callback for a tap on a status card, given the card and its VideoStatus.
 */
package com.fensabex.recipe.callbacks;

import android.support.v7.widget.CardView;

import com.fensabex.recipe.model.VideoStatus;

public interface StatusClickListener {
    public void onStatusClick(CardView card, VideoStatus videoStatus);
}
