/*
 * Retrofit interface for the video search endpoint.
 */
package com.fensabex.recipe.network;

import com.fensabex.recipe.model.VideoList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YouTubeService
{
    /**
     * Example: searchVideos("curry", 1) requests getYouTubeDataLimited.php?q=curry&flag=1 against
     * the base URL.
     */
    @GET("getYouTubeDataLimited.php")
    Call<VideoList> searchVideos(@Query("q") String searchQuery,@Query("flag") int flag);
}
