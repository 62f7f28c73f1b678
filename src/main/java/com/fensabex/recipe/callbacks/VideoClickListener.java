/*
 * Callback for a tap on a video card, given the card and its VideoItem.
 */
package com.fensabex.recipe.callbacks;

import android.support.v7.widget.CardView;

import com.fensabex.recipe.model.VideoItem;

public interface VideoClickListener {
    public void onVideoClick(CardView videoView, VideoItem videoItem);
}
