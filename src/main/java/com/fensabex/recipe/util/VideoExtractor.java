/*
 * Runs as a one-shot AsyncTask. extract stores the two options and starts the task on the thread
 * pool. doInBackground downloads the page, parses the JSON after the player-response marker, fills
 * meta and collects the streams. onPostExecute then passes the result and meta to the subclass.
 * meta is written on the background thread and read afterwards on the main thread, which relies on
 * the task's ordering. An AsyncTask runs only once, so each extraction needs a new instance.
 */
package com.fensabex.recipe.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a watch page in the background and collects its streams by itag. The result is handed to
 * onExtractionComplete on the main thread: null when the page cannot be read or lists no stream.
 */
public abstract class VideoExtractor extends AsyncTask<String, Void, SparseArray<ExtractedFile>> {
    private static final String PLAYER_RESPONSE = "ytInitialPlayerResponse = ";
    private boolean parseDashManifest;
    private boolean includeWebM;
    private ExtractionMeta meta;

    public VideoExtractor(Context context) {
    }

    public abstract void onExtractionComplete(SparseArray<ExtractedFile> files, ExtractionMeta meta);

    /** The page's progressive streams, and its adaptive ones too when parseDashManifest is set. */
    public void extract(String watchUrl, boolean parseDashManifest, boolean includeWebM) {
        this.parseDashManifest = parseDashManifest;
        this.includeWebM = includeWebM;
        // THREAD_POOL_EXECUTOR lets several extractions run side by side instead of queueing on
        // AsyncTask's serial default executor.
        executeOnExecutor(THREAD_POOL_EXECUTOR, watchUrl);
    }

    @Override
    protected SparseArray<ExtractedFile> doInBackground(String... urls) {
        try {
            String page = read(urls[0]);
            int start = page.indexOf(PLAYER_RESPONSE);
            if (start < 0) return null;
            // JSONTokener reads only one value from the text after the marker, so the script that
            // follows the closing brace is ignored.
            JSONObject response = (JSONObject) new JSONTokener(page.substring(start + PLAYER_RESPONSE.length())).nextValue();
            JSONObject details = response.optJSONObject("videoDetails");
            if (details != null) {
                // meta stays null when the page has no videoDetails. It is set even when no stream
                // is found, so onExtractionComplete can receive null files together with a
                // non-null meta.
                meta = new ExtractionMeta(details.optString("videoId"), details.optString("title"), details.optString("author"));
            }
            JSONObject streaming = response.optJSONObject("streamingData");
            if (streaming == null) return null;
            SparseArray<ExtractedFile> files = new SparseArray<>();
            addStreams(files, streaming.optJSONArray("formats"));
            // Adaptive entries are added after the progressive ones. An itag present in both lists
            // therefore keeps the adaptive entry, because put replaces the earlier one.
            if (parseDashManifest) addStreams(files, streaming.optJSONArray("adaptiveFormats"));
            return files.size() == 0 ? null : files;
        } catch (IOException | JSONException | ClassCastException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<ExtractedFile> files) {
        onExtractionComplete(files, meta);
    }

    private void addStreams(SparseArray<ExtractedFile> files, JSONArray formats) throws JSONException {
        if (formats == null) return;
        for (int i = 0; i < formats.length(); i++) {
            JSONObject format = formats.getJSONObject(i);
            // Entries without a url field are skipped rather than treated as failures.
            String url = format.optString("url", null);
            if (url == null) continue;
            // "video/mp4; codecs=..." gives the extension "mp4"
            String mime = format.optString("mimeType");
            int slash = mime.indexOf('/');
            int semicolon = mime.indexOf(';');
            // Without a slash, indexOf returns -1 and the start becomes 0, so the whole type up to
            // ';' becomes the extension. An empty mimeType gives an empty extension.
            String extension = mime.substring(slash + 1, semicolon < 0 ? mime.length() : semicolon).trim();
            if (!includeWebM && extension.equals("webm")) continue;
            // getInt throws when itag is missing, so a single such entry abandons the whole page
            // through the catch above.
            int itag = format.getInt("itag");
            files.put(itag, new ExtractedFile(new ExtractedFile.Format(itag, extension, format.optInt("height", -1)), url));
        }
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
