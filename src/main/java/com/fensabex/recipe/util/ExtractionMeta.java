/*
 * Carries the videoDetails strings that VideoExtractor reads. Because the extractor uses
 * optString, a field missing from the page's object becomes an empty string, not null.
 */
package com.fensabex.recipe.util;

/** What a watch page tells about its video besides the streams. */
public class ExtractionMeta {
    private final String videoId;
    private final String title;
    private final String author;

    public ExtractionMeta(String videoId, String title, String author) {
        this.videoId = videoId;
        this.title = title;
        this.author = author;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }
}
