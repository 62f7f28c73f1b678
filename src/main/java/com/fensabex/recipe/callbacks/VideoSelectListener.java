package com.fensabex.recipe.callbacks;

import com.fensabex.recipe.model.VideoItem;

/**
 * Selection callback carrying the share target code, plus a path for a failed search.
 */
public interface VideoSelectListener
{
    void onItemSelected(int shareTarget, VideoItem videoItem);
    void onSearchFailed(String error);
}
