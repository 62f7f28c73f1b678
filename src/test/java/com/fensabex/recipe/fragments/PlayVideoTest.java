/*
 * Tests PlayVideo against the stub server. A row's video resolves to a stream that the stub player
 * takes to the ready state, and a related row switches videos and releases the old player. The
 * fullscreen button moves the player view into a dialog and back, and an unknown id shows the
 * error text. The static helpers are shared with NewPlayActivityTest: waitFor polls and drains the
 * main looper, rows maps laid-out list rows by title, and HeldWatchPage is a proxy that delays one
 * video's watch page so that results arrive after the screen has moved on.
 */
package com.fensabex.recipe.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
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
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen resolves its video through the stand-in server and plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class PlayVideoTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.server.port", 38123));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Background work (extraction) delivers on the main looper: wait for it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Stops at the first true check or after 100 rounds of 50 ms, about 5 s, and never throws
        // on timeout; callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last drain, so work posted just before the condition turned true still runs before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stands between the app and the stand-in server, as the proxy, and holds the watch page of
     * one video until released.
     */
    static final class HeldWatchPage implements AutoCloseable {
        /**
         * Opened once by releaseAndWait or close; a held request blocks on it until then.
         */
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * Counted down in the handler's finally block, so releaseAndWait returns even when
         * forwarding the held page fails.
         */
        final CountDownLatch served = new CountDownLatch(1);
        /**
         * Read when the proxy is built, so http.proxyPort must already be set. It is the port
         * requests are forwarded to and the value close puts back.
         */
        private final String stubPort = System.getProperty("http.proxyPort");
        private final HttpServer proxy;

        HeldWatchPage(String id) throws IOException {
            proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // A cached pool gives each request its own thread, so the held request does not stall
            // the others.
            proxy.setExecutor(Executors.newCachedThreadPool());
            proxy.createContext("/", ex -> {
                // Only a URI containing watch?v= followed by the id is held, e.g.
                // "watch?v=paneer00001" for new HeldWatchPage("paneer00001"). Every other request
                // is forwarded at once.
                boolean held = ex.getRequestURI().toString().contains("watch?v=" + id);
                try {
                    if (held) release.await();
                    // A request sent to a proxy carries the absolute URL, so it is re-sent
                    // unchanged through the stub port acting as an HTTP proxy.
                    HttpURLConnection c = (HttpURLConnection) ex.getRequestURI().toURL().openConnection(new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(stubPort))));
                    int code = c.getResponseCode();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // HttpURLConnection gives the error stream for status codes of 400 and above,
                    // and that stream can be null, which the loop condition allows for.
                    try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                        for (int b; in != null && (b = in.read()) != -1; ) body.write(b);
                    }
                    ex.getResponseHeaders().set("Content-Type", String.valueOf(c.getContentType()));
                    // A length of -1 tells HttpExchange that no body follows, which is the case
                    // for an empty reply.
                    ex.sendResponseHeaders(code, body.size() == 0 ? -1 : body.size());
                    ex.getResponseBody().write(body.toByteArray());
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag for the pool thread; no response is sent, and close
                    // still ends the exchange.
                    Thread.currentThread().interrupt();
                } finally {
                    ex.close();
                    if (held) served.countDown();
                }
            });
            proxy.start();
            // From here on, connections that take their proxy port from this property go through
            // this proxy instead of straight to the stub.
            System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        }

        /** Lets the held page through and waits until the app has it. */
        void releaseAndWait() throws InterruptedException {
            release.countDown();
            // Returns false after 5 s without throwing, and that result is ignored, so a page that
            // never arrives shows up only in the later asserts.
            served.await(5, TimeUnit.SECONDS);
        }

        @Override
        public void close() {
            // Releases a request that is still held before the proxy stops, so its handler thread
            // does not wait forever.
            release.countDown();
            // setProperty rejects null, so closing needs the port that was read at construction.
            System.setProperty("http.proxyPort", stubPort);
            proxy.stop(0);
        }
    }

    static Map<String, View> rows(RecyclerView list) {
        // Drains the main looper first, so adapter updates that were posted but not yet run are
        // laid out before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, View> rows = new TreeMap<>();
        // Only rows currently laid out as children are seen; rows off screen or not yet bound are
        // missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txtTitle);
            // Keyed by title in sorted order; with a duplicate title, the later row replaces the
            // earlier one.
            if (title != null) rows.put(title.getText().toString(), list.getChildAt(i));
        }
        return rows;
    }

    /** As a row of a category list starts it. */
    private static ActivityController<PlayVideo> start(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class)
                .putExtra("ID", id).putExtra("TITLE", title).putExtra("flag", "0")
                .putExtra("query", "Paneer Recipes").putExtra("IS_FROM_ONLINE", 0)
                .putExtra("IS_FULL_SCREEN", "0").putExtra("isFromFragment", 4);
        return Robolectric.buildActivity(PlayVideo.class, intent).setup();
    }

    private static PlayVideo open(String id, String title) {
        return start(id, title).get();
    }

    @Test
    public void rowVideoPlaysRelatedItemPlaysAndFullscreenToggles() throws Exception {
        PlayVideo play = open("paneer00001", "Paneer Butter Masala Recipe");
        // The URL is set once extraction is delivered on the main thread; the final drain in
        // waitFor also runs the stub player's posted buffering and ready reports.
        waitFor(() -> play.streamUrl != null);

        assertEquals("http://youtube.com/videoplayback?id=paneer00001&itag=22", play.streamUrl);
        assertEquals(Player.STATE_READY, play.exoPlayer.getPlaybackState());
        // Kept so the old player can be checked after the related tap replaces it.
        SimpleExoPlayer first = play.exoPlayer;
        assertEquals(View.GONE, play.findViewById(R.id.pbVid).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.exo_player_view).getVisibility());

        Map<String, View> related = rows(play.rvRelatedVideo);
        assertEquals(new HashSet<>(Arrays.asList("Paneer Butter Masala Recipe", "Kadai Paneer Recipe",
                "Palak Paneer Recipe")), related.keySet());
        related.get("Kadai Paneer Recipe").performClick();
        // This lambda would throw if streamUrl were null, so it relies on the first URL already
        // being set.
        waitFor(() -> play.streamUrl.contains("paneer00002"));
        assertEquals("http://youtube.com/videoplayback?id=paneer00002&itag=22", play.streamUrl);
        // The stub's release drops its pending reports and goes back to idle, so IDLE here shows
        // the first player was released.
        assertEquals(Player.STATE_IDLE, first.getPlaybackState()); // the first player is released
        assertEquals("Kadai Paneer Recipe", ((TextView) play.findViewById(R.id.txtTitle1)).getText().toString());
        assertEquals(View.GONE, play.findViewById(R.id.pbVid).getVisibility());

        View frame = play.findViewById(R.id.main_media_frame);
        play.findViewById(R.id.exo_fullscreen_button).performClick();
        // In fullscreen the player view is moved out of its frame into the dialog that is then
        // showing.
        assertNotSame(frame, play.playerView.getParent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        play.playerView.findViewById(R.id.exo_fullscreen_button).performClick();
        // A second tap, found through playerView because the button moved with it, puts the view
        // back into the same frame and dismisses the dialog.
        assertSame(frame, play.playerView.getParent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leftOrChangedBeforeTheStreamResolvesPlaysNothingOfIt() throws Exception {
        try (HeldWatchPage held = new HeldWatchPage("paneer00001")) {
            ActivityController<PlayVideo> screen = start("paneer00001", "Paneer Butter Masala Recipe");
            PlayVideo play = screen.get();
            play.finish();
            screen.pause().stop().destroy();
            held.releaseAndWait();
            // Expected to use the full wait of about 5 s: a result delivered to the destroyed
            // screen must set neither the URL nor a player.
            waitFor(() -> play.streamUrl != null);
            assertNull(play.streamUrl);
            assertNull(play.exoPlayer);
        }
        // A related video tapped while the first resolves stays the one played.
        try (HeldWatchPage held = new HeldWatchPage("paneer00001")) {
            PlayVideo play = open("paneer00001", "Paneer Butter Masala Recipe");
            rows(play.rvRelatedVideo).get("Kadai Paneer Recipe").performClick();
            // Only paneer00001's page is held, so this wait ends when the tapped paneer00002
            // resolves.
            waitFor(() -> play.streamUrl != null);
            held.releaseAndWait();
            // Waits up to about 5 s for the late paneer00001 result to take over. Passing means
            // the wait timed out and paneer00002 is still the URL.
            waitFor(() -> !play.streamUrl.contains("paneer00002"));
            assertEquals("http://youtube.com/videoplayback?id=paneer00002&itag=22", play.streamUrl);
        }
    }

    @Test
    public void unknownVideoShowsNotAvailable() throws Exception {
        // The stub server has no video with this id, so extraction fails.
        PlayVideo play = open("nosuchvideo", "Missing");
        TextView error = play.findViewById(R.id.txtNoVideoError);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString().startsWith("Video Not Available"));
        assertEquals(View.GONE, play.findViewById(R.id.pbVid).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.exo_player_view).getVisibility());
    }
}
