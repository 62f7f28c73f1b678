/*
 * Adapts the ResultListener callbacks of its own VideoApiClient to one of two narrower listeners.
 * Each constructor sets only one of listener or activityListener. An instance therefore forwards
 * either loaded lists or error messages and drops the other kind. requestVideos passes this
 * handler itself to the client as the listener for the response.
 */
package com.fensabex.recipe.fragments;

import com.fensabex.recipe.callbacks.ErrorListener;
import com.fensabex.recipe.callbacks.ListLoadListener;
import com.fensabex.recipe.callbacks.ResultListener;
import com.fensabex.recipe.model.VideoList;

public class VideoResultHandler implements ResultListener {
    private ListLoadListener listener;
    private ErrorListener activityListener;
    private final VideoApiClient service;

    public VideoResultHandler(ListLoadListener listener) {
        this.service = new VideoApiClient();
        this.listener = listener;
    }

    public VideoResultHandler(ErrorListener activityListener) {
        this.service = new VideoApiClient();
        this.activityListener = activityListener;
    }

    @Override
    public void onListLoaded(VideoList result) {
        if (this.listener != null) this.listener.onListLoaded(result);
    }

    @Override
    public void onError(String message) {
        if (this.activityListener != null) this.activityListener.onFailure(message);
    }

    /**
     * The query and statusId are forwarded unchanged to the client, which calls back into
     * onListLoaded or onError.
     */
    public void requestVideos(String query, int statusId) {
        this.service.requestVideos(query, this, statusId);
    }
}
