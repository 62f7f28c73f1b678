/*
 * Video record filled by Gson from JSON, or built by hand through its setters, holding an id, a
 * url, a title, a channel title and a publish time.
 */
package com.fensabex.recipe.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class VideoItem {

    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("channelTitle")
    private String channelTitle;
    /**
     * Parsed straight into a Date, so the JSON text has to match the date format of the Gson that
     * reads it; VideoStatus keeps the same key as plain text instead.
     */
    @SerializedName("publishedAt")
    private java.util.Date publishedAt;

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
