/*
 * Gson model of one search result, holding its id object and its snippet details.
 */
package com.fensabex.recipe.model;

import com.google.gson.annotations.SerializedName;

public class SearchResult {
    @SerializedName("id")
    private ResourceId id;
    @SerializedName("snippet")
    private Snippet snippet;

    public ResourceId getId() {
        return id;
    }


    public Snippet getSnippet() {
        return snippet;
    }


}
