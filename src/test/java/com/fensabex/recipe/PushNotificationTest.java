/*
 * Feeds JSON payloads to OneSignal's open handler and checks which activity each payload starts on
 * the application. Video payloads must also be stored through DatabaseHelper. open is the shared
 * driver; because getNextStartedActivity removes what it returns, each call sees only the intent
 * its own payload started.
 */
package com.fensabex.recipe;

import android.app.Application;
import android.content.Intent;

import com.fensabex.recipe.util.DatabaseHelper;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push opened through OneSignal reaches the handler SBApp registered.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * org.json accepts the lenient text used here, with single quotes and unquoted keys. The
     * parsed object goes to handleNotificationOpen, and the activity the application started next
     * is returned.
     */
    private Intent open(String data) throws Exception {
        OneSignal.handleNotificationOpen(new JSONObject(data));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPushReachesItsScreenOrIntentAndTheDatabase() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);

        // isVideo '1' must open HomeActivity with the video extras and store v1 in the database.
        Intent home = open("{customKey:'', isVideo:'1', videoId:'v1', videoTitle:'Dal Tadka'}");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("v1", home.getStringExtra("VIDEO_ID"));
        assertEquals("Dal Tadka", home.getStringExtra("VIDEO_TITLE"));
        assertEquals(1, db.checkVideoExists("v1"));

        // isVideo '2' carries an offlineVideoData string holding an items array; each item must be
        // stored and OfflineVideoFromDatabase opened.
        Intent stored = open("{customKey:'', isVideo:'2', videoId:'', videoTitle:'', offlineVideoData:"
                + "'{\"items\":[{\"id\":\"v2\",\"title\":\"Idli\"},{\"id\":\"v3\",\"title\":\"Dosa\"}]}'}");
        assertEquals(OfflineVideoFromDatabase.class.getName(), stored.getComponent().getClassName());
        assertEquals(1, db.checkVideoExists("v2"));
        assertEquals(1, db.checkVideoExists("v3"));

        // A customKey of "url-" followed by a package name must open the store details page for
        // that package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.cakes",
                open("{customKey:'url-com.example.cakes'}").getDataString());
        // A customKey of "web " followed by a URL must open that URL as the intent data.
        assertEquals("https://example.com/recipes", open("{customKey:'web https://example.com/recipes'}").getDataString());
        assertEquals(MainActivity.class.getName(), open("{customKey:'news'}").getComponent().getClassName());
    }
}
