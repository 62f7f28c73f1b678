/*
 * Owns its own VideoApiClient together with a DownloadListener, and exposes cancel to stop that
 * client's most recent request.
 */
package com.fensabex.recipe.fragments;

import com.fensabex.recipe.callbacks.DownloadListener;

public class VideoDataPresenter {
    private final VideoApiClient apiClient = new VideoApiClient();
    private final DownloadListener callback;

    public VideoDataPresenter(DownloadListener callback) {
        this.callback = callback;
    }
    public void cancel() {
        apiClient.cancelRequest();
    }
}
