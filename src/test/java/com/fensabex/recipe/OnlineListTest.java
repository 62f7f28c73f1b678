/*
 * Checks MyListingFragment against the local StubServer. A query's first load asks the server and
 * writes <query>.json into the app folder, and the next load reads that file instead. A failed
 * request writes no file, and neither does a fragment whose host is destroyed before the answer
 * comes. listedTitles drives each load, and the cache file is both its wait condition and what
 * picks the online or cached path. The waits mix real sleeps with main-looper idles because the
 * server answers in real time and Robolectric runs the main looper only when idled.
 */
package com.fensabex.recipe;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.fensabex.recipe.fragments.MyListingFragment;
import com.indianrecipe.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online list asks the video API (the stand-in server), caches the answer and reads the
 * cache on the next load.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineListTest {

    /**
     * Example: query "Masala" maps to Masala.json in the app_name folder on external storage.
     */
    private static File cacheFile(String query) {
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/" + query + ".json");
    }

    /**
     * Shows a new online fragment for the query and returns the titles it lists; without a cache
     * file, waits for the server's answer (which writes one).
     */
    private static Set<String> listedTitles(FragmentActivity host, String query) throws InterruptedException {
        // Decided before the fragment is added, because the fragment's own load can create the
        // file.
        boolean online = !cacheFile(query).exists();
        MyListingFragment fragment = MyListingFragment.newInstance(query, "0", "0", 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Polls at most 100 times at 50 ms, about 5 s, while the file is still missing. On a
        // cached load online is false, so the loop never runs. If no answer arrives, whatever is
        // listed at that point is returned.
        for (int i = 0; online && !cacheFile(query).exists() && i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Row titles are read through CategoryListTest.rows, keyed by title, so order does not
        // matter.
        return CategoryListTest.rows((RecyclerView) fragment.getView().findViewById(R.id.rvListing)).keySet();
    }

    @Test
    public void serverVideosListAndCacheServesTheNextLoad() throws Exception {
        // The permission is granted up front so that the fragment may write its cache file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Set<String> masala = new HashSet<>(Arrays.asList("Paneer Butter Masala Recipe", "Masala Dosa Recipe"));
        // Uses the port from the system property stub.server.port, or 38123 when it is unset.
        StubServer server = StubServer.start(Integer.getInteger("stub.server.port", 38123));
        try {
            assertEquals(masala, listedTitles(host, "Masala"));
            assertEquals(Collections.emptySet(), listedTitles(host, "Pasta"));
        } finally {
            server.stop();
        }
        // Server down and no cache: the failed request lists nothing and writes no cache.
        MyListingFragment down = MyListingFragment.newInstance("Soup", "0", "0", 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, down).commitNow();
        // There is no file to wait for here, so the loop waits a fixed 20 x 50 ms, about 1 s.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(cacheFile("Soup").exists());
        assertTrue(cacheFile("Masala").exists());
        // The server is stopped by now, so this result can only come from the Masala.json written
        // earlier.
        assertEquals(masala, listedTitles(host, "Masala"));
    }

    @Test
    public void listLeftBeforeTheServerAnswersIsNeitherShownNorCached() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept so that the host can be driven through pause, stop and destroy.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        StubServer server = StubServer.start(Integer.getInteger("stub.server.port", 38123));
        try {
            screen.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MyListingFragment.newInstance("Masala", "0", "0", 1)).commitNow();
            // The host is destroyed before any idle, so the server's answer can only be handled
            // after the screen is gone.
            screen.pause().stop().destroy();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(cacheFile("Masala").exists());
        } finally {
            server.stop();
        }
    }
}
