/*
 * Application subclass that sets up app-wide services when the process starts and holds
 * process-wide singletons. onCreate stores the instance that getInstance and the static helpers
 * rely on, initializes the ad, push, font, database and analytics libraries, and prepares an empty
 * offline list. A lazily created SimpleCache in the cache directory is shared by all media data
 * sources. When a push notification is opened, its extra data picks the route: store one video and
 * open HomeActivity, save a list of offline videos and open their screen, or use customKey to open
 * a store page, a web page or MainActivity.
 */
package com.fensabex.recipe.util;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.appnext.base.Appnext;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensabex.recipe.HomeActivity;
import com.fensabex.recipe.MainActivity;
import com.fensabex.recipe.OfflineVideoFromDatabase;
import com.fensabex.recipe.model.VideoStatus;
import com.indianrecipe.video.R;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SBApp extends Application {
    public static String TAG = "SBApp";
    /**
     * Created on first request and then reused, so every caller reads and writes one cache over
     * the same media folder.
     */
    private static com.google.android.exoplayer2.upstream.cache.SimpleCache videoCache;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    /**
     * The size argument only matters on the first call, where it sets the byte limit of the
     * least-recently-used evictor; later calls return the existing cache whatever size they pass.
     * It relies on instance, so it must not run before onCreate.
     */
    public static com.google.android.exoplayer2.upstream.cache.SimpleCache getVideoCache(long size) {
        if (videoCache == null) {
            videoCache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(new File(instance.getCacheDir(), "media"),
                    new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(size));
        }
        return videoCache;
    }

    private static Handler mainHandler = new Handler();
    private static SBApp instance;

    /**
     * Replaced by parseOfflineVideos with each newly parsed list.
     */
    ArrayList<VideoStatus> offlineVideos;
    DatabaseHelper databaseHelper;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static synchronized SBApp getInstance() {
        SBApp app;
        synchronized (SBApp.class) {
            app = instance;
        }
        return app;
    }

    /**
     * Expects a JSON object with an items array whose elements Gson maps to VideoStatus. A
     * JSONException is printed and leaves offlineVideos and the database unchanged. For an empty
     * items array the list becomes empty and nothing is saved.
     */
    public void parseOfflineVideos(String mJsonData) {
        Gson gson = new Gson();

        try {
            JSONObject reader = new JSONObject(mJsonData);
            JSONArray formattedData = reader.getJSONArray("items");

            Type listType = new TypeToken<List<VideoStatus>>() {
            }.getType();
            offlineVideos = gson.fromJson(formattedData.toString(), listType);
            saveVideos(offlineVideos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts each video for which checkVideoExists does not return 1, storing "1" as the last
     * value. Entries it reports as 1 are only logged, so pushing the same list again leaves those
     * rows alone.
     */
    public void saveVideos(ArrayList<VideoStatus> offlineVideos) {

        for (int i = 0; i < offlineVideos.size(); i++) {
            VideoStatus mOfflineVideo = offlineVideos.get(i);
            if (databaseHelper.checkVideoExists(mOfflineVideo.getId()) != 1) {
                Log.e(TAG, "InsertSingleVideoData: mOfflineVideo.getId()  " + mOfflineVideo.getId());
                Log.e(TAG, "InsertSingleVideoData: mOfflineVideo.getTitle()  " + mOfflineVideo.getTitle());
                Log.e(TAG, "InsertSingleVideoData: mOfflineVideo.getUrl()  " + mOfflineVideo.getUrl());
                databaseHelper.insertVideo(mOfflineVideo.getId(), mOfflineVideo.getUrl(), mOfflineVideo.getTitle(), mOfflineVideo.getPublishedAt(), mOfflineVideo.getChannelTitle(), "1");
            } else {
                Log.e(TAG, "InsertSingleVideoData: Existttt");
            }

        }

    }

    /**
     * Builds the tracker from the global_tracker XML on the first call and returns the same one
     * afterwards. It uses analytics, which is only set in onCreate.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null)
            tracker = analytics.newTracker(R.xml.global_tracker);
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that getInstance, AppUtils and getVideoCache already
        // work for anything the following initializers trigger.
        instance = this;
        Appnext.init(this);
        // Registers the handler that routes opened notifications, and asks the push library to
        // unsubscribe the device while notifications are disabled.
        OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationOpenedHandler()).unsubscribeWhenNotificationsAreDisabled(true).init();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("AvenirNext-Bold.ttf").setFontAttrId(R.attr.fontPath).build());
        // Must exist before a notification is opened, because both the handler and saveVideos
        // write through it.
        databaseHelper = new DatabaseHelper(this);

        offlineVideos = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();

        }
        analytics = GoogleAnalytics.getInstance(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

    }

    /**
     * Runs when the user opens a push notification, and acts only if the notification carries
     * additional data. Every activity it starts gets FLAG_ACTIVITY_NEW_TASK because it is launched
     * from the application context, not from an activity.
     */
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult messageDetails) {
            OSNotificationAction.ActionType actionDetails = messageDetails.action.type;
            JSONObject mKeyAndValue = messageDetails.notification.payload.additionalData;
            Log.e("OneSignalExample", "OneSignal App Notification in JSON Format: " + mKeyAndValue);
            if (mKeyAndValue != null) {
                String customKey = null;
                String videoId = null;
                String isVideo = null;
                String videoTitle = null;
                String offLineVideo = null;
                // optString with a null fallback gives null for absent keys, and the null checks
                // below rely on that.
                customKey = mKeyAndValue.optString("customKey", null);
                Log.e(TAG, "notificationOpened:customKey " + customKey);
                isVideo = mKeyAndValue.optString("isVideo", null);
                videoId = mKeyAndValue.optString("videoId", null);
                videoTitle = mKeyAndValue.optString("videoTitle", null);
                offLineVideo = mKeyAndValue.optString("offlineVideoData", null);
                // isVideo "1": the video is inserted when checkVideoExists returns 0, with a
                // thumbnail address built from the video id, an empty published value and a fixed
                // channel title. HomeActivity then opens with the id, the same image address and
                // the title as extras.
                if (isVideo != null && isVideo.equals("1")) {
                    if (databaseHelper.checkVideoExists(videoId) == 0) {
                        databaseHelper.insertVideo(videoId, "https://img.youtube.com/vi/" + videoId + "/mqdefault.jpg", videoTitle, "", "Admin", "1");
                    } else {
                        Log.e(TAG, "notificationOpened: Already Exist");
                    }

                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    intent.putExtra("VIDEO_ID", videoId);
                    intent.putExtra("IMG", "https://img.youtube.com/vi/" + videoId + "/mqdefault.jpg");

                    intent.putExtra("VIDEO_TITLE", videoTitle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else if (isVideo != null && isVideo.equals("2")) {
                    parseOfflineVideos(offLineVideo);
                    Intent intent = new Intent(getApplicationContext(),
                            OfflineVideoFromDatabase.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else if (customKey != null) {
                    try {
                        Log.e(TAG, "notificationOpened: Inside");
                        // The package id is the text after the last hyphen, so "url-abc" opens the
                        // store page for abc. Without a hyphen, lastIndexOf gives -1 and the whole
                        // key, prefix included, is used.
                        if (customKey.startsWith("url") || customKey.startsWith("Url")) {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri
                                    .parse("https://play.google.com/store/apps/details?id="
                                            + customKey.substring(customKey.lastIndexOf("-") + 1, customKey.length())));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), "Please Install Google Play Store!", Toast.LENGTH_SHORT).show();
                            }
                        } else if (customKey.startsWith("Web") || customKey.startsWith("web")) {
                            try {
                                // Drops the first four characters, the three-letter prefix and one
                                // separator, so "web xyz" is parsed as "xyz". A key shorter than
                                // four characters throws inside this try and is dropped silently.
                                Uri webUri = Uri.parse(customKey.substring(4, customKey.length()).trim());
                                String scheme = webUri.getScheme();
                                // Only http and https addresses are opened; any other scheme does
                                // nothing.
                                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                                    Intent intent2 = new Intent("android.intent.action.VIEW", webUri);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent2);
                                }

                            } catch (Exception e2) {
                            }
                        } else {
                            // Any other customKey simply brings MainActivity forward.
                            Intent mIntent = new Intent(
                                    getApplicationContext(), MainActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(mIntent);
                        }
                    } catch (Exception e) {
                        // An unexpected exception anywhere in the customKey routing falls back to
                        // opening MainActivity.
                        e.printStackTrace();
                        Intent mIntent = new Intent(
                                getApplicationContext(), MainActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(mIntent);
                    }
                }
            }

        }

    }
}
