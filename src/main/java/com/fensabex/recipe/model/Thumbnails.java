/*
 * Holds only the "high" thumbnail from a snippet's thumbnails object.
 */
package com.fensabex.recipe.model;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {
    @SerializedName("high")
    private HighThumbnail high;

    public HighThumbnail getHigh() {
        return high;
    }
}
