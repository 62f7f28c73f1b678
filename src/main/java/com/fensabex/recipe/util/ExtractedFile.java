/*
 * Pairs a stream URL with an immutable Format. VideoExtractor builds one per stream and keys the
 * results by itag, so the itag appears both as the key and inside the Format.
 */
package com.fensabex.recipe.util;

/**
 * One stream found on a watch page: its URL and its format (itag, extension, height; -1 when the
 * page gives no height).
 */
public class ExtractedFile {
    private final Format format;
    private final String url;

    public ExtractedFile(Format format, String url) {
        this.format = format;
        this.url = url;
    }

    public Format getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }

    public static class Format {
        private final int itag;
        private final String extension;
        /**
         * Code that sorts or filters by height sees streams without a height as -1, below every
         * real height.
         */
        private final int height;

        public Format(int itag, String extension, int height) {
            this.itag = itag;
            this.extension = extension;
            this.height = height;
        }

        public int getItag() {
            return itag;
        }

        public String getExtension() {
            return extension;
        }

        public int getHeight() {
            return height;
        }
    }
}
