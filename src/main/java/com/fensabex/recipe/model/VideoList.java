/*
 * Holds the items array of a list response; items is null when the JSON has no items key.
 */
package com.fensabex.recipe.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoList implements Serializable {

    @SerializedName("items")
    ArrayList<VideoItem> items;

    public ArrayList<VideoItem> getItems() {
        return items;
    }
}
