/*
 * Fetches a video list over the network and reports the outcome through a ResultListener. The
 * constructor builds service proxies: one from the shared Retrofit instance, and two
 * YouTubeService instances whose base URLs are decoded from Base64 strings in field initializers.
 * requestVideos checks connectivity and issues a search on the primary service. It keeps the call
 * so cancelRequest can cancel it, and maps a successful response, an unsuccessful response or a
 * transport failure to onListLoaded or onError.
 */
package com.fensabex.recipe.fragments;

import android.util.Base64;
import android.util.Log;

import com.fensabex.recipe.callbacks.ResultListener;
import com.fensabex.recipe.model.VideoList;
import com.fensabex.recipe.network.FileDownloadService;
import com.fensabex.recipe.network.RetrofitClient;
import com.fensabex.recipe.network.ServiceFactory;
import com.fensabex.recipe.network.YouTubeService;
import com.fensabex.recipe.util.AppConstants;
import com.fensabex.recipe.util.AppUtils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoApiClient {
    private final FileDownloadService videoService;

    private final YouTubeService primaryService;
    private final YouTubeService secondaryService;
    /**
     * Holds only the latest call started by requestVideos; a newer request replaces the reference
     * without cancelling the older call.
     */
    private Call<?> pendingCall;
    private String encodedPrimary = "aHR0cDovL3NoYXlvbmFjb25zdWx0YW50LmNvbS9iYXBzX3F1aXovd2Vic2VydmljZS8=";
    /**
     * Field initializers run in textual order before the constructor body, so both decoded base
     * URL strings exist by the time the constructor hands them to ServiceFactory.
     */
    byte[] primaryBytes = Base64.decode(encodedPrimary, Base64.DEFAULT);
    String primaryBaseUrl = new String(primaryBytes);
    private String encodedSecondary = "aHR0cDovL3d3dy53aGF0c2FwcHZpZC5jb20vYXBpL3YxLw==";
    byte[] secondaryBytes = Base64.decode(encodedSecondary, Base64.DEFAULT);
    String secondaryBaseUrl = new String(secondaryBytes);

    public VideoApiClient() {
        videoService = RetrofitClient.getRetrofit().create(FileDownloadService.class);
        this.primaryService = ServiceFactory
                .createService(YouTubeService.class, primaryBaseUrl);
        this.secondaryService = ServiceFactory.createService(YouTubeService.class, secondaryBaseUrl);
    }

    /**
     * Does nothing before the first request. Cancelling an in-flight call makes Retrofit report it
     * through onFailure, so the listener still receives an error message.
     */
    public void cancelRequest() {
        if (this.pendingCall != null) {
            this.pendingCall.cancel();
        }
    }

    /**
     * Without a network, the listener gets the shared no-connection message at once on the calling
     * thread and no call is made. Otherwise the result arrives later through the enqueued
     * callback.
     */
    public void requestVideos(String query, final ResultListener listener, int statusId) {
        if (AppUtils.isNetworkAvailable()) {
            Call<VideoList> call = primaryService.searchVideos(query, 1);
            pendingCall = call;
            call.enqueue(new Callback<VideoList>() {
                @Override
                public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                    // Only 2xx responses reach onListLoaded; any other status produces the
                    // pull-to-refresh message.
                    if (response.isSuccessful()) {
                        Log.e("Fabric", "onResponse: ****************************" + response.body());
                        listener.onListLoaded(response.body());
                        return;
                    }
                    listener.onError("Please try again, pull to refresh");
                }

                @Override
                public void onFailure(Call<VideoList> call, Throwable t) {
                    // Covers transport errors, body conversion failures and cancelled calls alike.
                    listener.onError("Don't keep calm, Please try again");
                }
            });
        } else {
            listener.onError(AppConstants.noConnectionMessage);
        }
    }
}
