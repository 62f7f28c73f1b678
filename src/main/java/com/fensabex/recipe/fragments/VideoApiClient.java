package com.fensabex.recipe.fragments;

import a.ad;

import android.util.Base64;
import android.util.Log;

import c.l;

import com.fensabex.recipe.callbacks.ResultListener;
import com.fensabex.recipe.model.VideoList;
import com.fensabex.recipe.network.FileDownloadService;
import com.fensabex.recipe.network.RetrofitClient;
import com.fensabex.recipe.network.ServiceFactory;
import com.fensabex.recipe.network.YouTubeService;
import com.fensabex.recipe.util.AppConstants;
import com.fensabex.recipe.util.AppUtils;

public class VideoApiClient {
    private final FileDownloadService videoService;

    private final YouTubeService primaryService;
    private final YouTubeService secondaryService;
    private c.b_2<ad> pendingCall;
    private String encodedPrimary = "aHR0cDovL3NoYXlvbmFjb25zdWx0YW50LmNvbS9iYXBzX3F1aXovd2Vic2VydmljZS8=";
    byte[] primaryBytes = Base64.decode(encodedPrimary, 0);
    String primaryValue = new String(primaryBytes);
    private String encodedSecondary = "aHR0cDovL3d3dy53aGF0c2FwcHZpZC5jb20vYXBpL3YxLw==";
    byte[] secondaryBytes = Base64.decode(encodedSecondary, 0);
    String secondaryValue = new String(secondaryBytes);

    public VideoApiClient() {
        videoService = RetrofitClient.getRetrofit().a(FileDownloadService.class);
        this.primaryService = ServiceFactory
                .createService(YouTubeService.class, primaryValue);
        this.secondaryService = ServiceFactory.createService(YouTubeService.class, secondaryValue);
    }

    public void cancelRequest() {
        if (this.pendingCall != null) {
            this.pendingCall.a();
        }
        c.b_2<ad> call = this.pendingCall;
    }

    public void requestVideos(String id, final ResultListener listener, int statusId) {
        if (AppUtils.isNetworkAvailable()) {
            primaryService.searchVideos(id, 1).a(new c.d<VideoList>() {
                @Override
                public void a(c.b_2<VideoList> call, l<VideoList> response) {
                    if (response.a()) {
                        Log.e("Fabric", "onResponse: ****************************" + String.valueOf(response.b()));
                        listener.onListLoaded(response.b());
                        return;
                    }
                    listener.onError("Please try again, pull to refresh");
                }

                @Override
                public void a(c.b_2<VideoList> call, Throwable t) {
                    listener.onError("Don't keep calm, Please try again");
                }
            });
        } else {
            listener.onError(AppConstants.noConnectionMessage);
        }
    }
}
