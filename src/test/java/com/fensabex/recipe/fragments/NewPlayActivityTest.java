/*
 * Tests NewPlayActivity against the stub server, using the helpers in PlayVideoTest. One test
 * checks the normal path: the extracted stream URL reaches the JiaoZi player, which is made
 * visible, and the related list shows three titles. The other opens the screen while the proxy
 * holds the watch page, destroys the screen, and then lets the page through, to check that a late
 * result sets nothing. Each test gets a fresh server in @Before, which @After stops.
 */
package com.fensabex.recipe.fragments;

import android.content.Intent;
import android.view.View;

import com.indianrecipe.video.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The second player plays the resolved stream in the JiaoZi player and lists related videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class NewPlayActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.server.port", 38123));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ActivityController<NewPlayActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPlayActivity.class)
                .putExtra("ID", "punjab00001").putExtra("TITLE", "Dal Makhani Recipe")
                .putExtra("query", "Punjabi Recipes").putExtra("isFromFragment", 4).putExtra("IS_FROM_ONLINE", 0);
        // setup() drives the activity through create, start and resume, so extraction has already
        // begun when the controller is returned.
        return Robolectric.buildActivity(NewPlayActivity.class, intent).setup();
    }

    @Test
    public void playsResolvedStreamAndListsRelated() throws Exception {
        NewPlayActivity play = start().get();
        // Waits about 5 s at most (100 polls of 50 ms); the asserts below report a timeout as a
        // plain failure.
        PlayVideoTest.waitFor(() -> play.extractedUrl != null);

        assertEquals("http://youtube.com/videoplayback?id=punjab00001&itag=22", play.extractedUrl);
        assertEquals(View.VISIBLE, play.videoPlayer.getVisibility());
        // The player must hold the exact extracted URL, so a player fed any other source fails
        // even if it is visible.
        assertEquals(play.extractedUrl, play.videoPlayer.getCurrentUrl());
        // Compared as sets, so row order does not matter. The list includes the playing video's
        // own title.
        assertEquals(new HashSet<>(Arrays.asList("Dal Makhani Recipe", "Sarson Ka Saag Recipe",
                "Amritsari Kulcha Recipe")), PlayVideoTest.rows(play.rvRelatedVideo).keySet());
    }

    @Test
    public void leftBeforeTheStreamResolvesPlaysNothing() throws Exception {
        // try-with-resources calls close, which restores the proxy port and stops the proxy even
        // if an assert fails.
        try (PlayVideoTest.HeldWatchPage held = new PlayVideoTest.HeldWatchPage("punjab00001")) {
            ActivityController<NewPlayActivity> screen = start();
            NewPlayActivity play = screen.get();
            play.finish();
            // The screen is fully destroyed before the page is released, so the result can only
            // arrive after the activity is gone.
            screen.pause().stop().destroy();
            held.releaseAndWait();
            // Expected to run the full wait of about 5 s, since extractedUrl should stay null.
            // Passing needs nothing set during that time.
            PlayVideoTest.waitFor(() -> play.extractedUrl != null);
            assertNull(play.extractedUrl);
        }
    }
}
