/*
 * Holds the videoId that Gson reads from a result's "id" object.
 */
package com.fensabex.recipe.model;

import com.google.gson.annotations.SerializedName;

public class ResourceId {
    @SerializedName("videoId")
    private String videoId;

    public String getVideoId() {
        return videoId;
    }


}
