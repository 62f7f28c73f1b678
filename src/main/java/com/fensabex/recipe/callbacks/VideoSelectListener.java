package com.fensabex.recipe.callbacks;

import com.fensabex.recipe.model.VideoItem;

/**
 * Selection callback carrying the item's list position, plus a path for a failed search.
 */
public interface VideoSelectListener
{
    void onItemSelected(int position, VideoItem videoItem);
    void onSearchFailed(String error);
}
