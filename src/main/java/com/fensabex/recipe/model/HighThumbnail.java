/*
 * Holds one thumbnail's url, which Gson reads from the key "url".
 */
package com.fensabex.recipe.model;

import com.google.gson.annotations.SerializedName;

public class HighThumbnail {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }


}
