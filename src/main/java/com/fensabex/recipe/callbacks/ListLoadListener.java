/*
 * Callback that receives a loaded VideoList through its single method.
 */
package com.fensabex.recipe.callbacks;

import com.fensabex.recipe.model.VideoList;

public interface ListLoadListener
{
    void onListLoaded(VideoList videoList);
}
