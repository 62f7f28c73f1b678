/*
 * Status record whose fields are all kept as the JSON strings, so no value is converted while it
 * is being parsed.
 */
package com.fensabex.recipe.model;

import com.google.gson.annotations.SerializedName;

public class VideoStatus {
    @SerializedName("id")
    String id;
    @SerializedName("url")
    String url;
    @SerializedName("title")
    String title;
    /**
     * Kept as text, unlike VideoItem, so no date format has to match.
     */
    @SerializedName("publishedAt")
    String publishedAt;
    @SerializedName("channelTitle")
    String channelTitle;
    /**
     * The flag stays as text, so any value in the JSON is accepted and callers have to compare it
     * as a string.
     */
    @SerializedName("isNew")
    String isNew;

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }
}
