/*
 * Callback with two outcomes: a VideoList on success or error text.
 */
package com.fensabex.recipe.callbacks;

import com.fensabex.recipe.model.VideoList;

public interface ResultListener {

    void onListLoaded(VideoList videoList);

    void onError(String error);

}
