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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: the player screen resolves its video through the stand-in server and plays it. */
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
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Map<String, View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, View> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txtTitle);
            if (title != null) rows.put(title.getText().toString(), list.getChildAt(i));
        }
        return rows;
    }

    /** As a row of a category list starts it. */
    private static PlayVideo open(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class)
                .putExtra("ID", id).putExtra("TITLE", title).putExtra("flag", "0")
                .putExtra("query", "Paneer Recipes").putExtra("IS_FROM_ONLINE", 0)
                .putExtra("IS_FULL_SCREEN", "0").putExtra("isFromFragment", 4);
        return Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
    }

    @Test
    public void rowVideoPlaysRelatedItemPlaysAndFullscreenToggles() throws Exception {
        PlayVideo play = open("paneer00001", "Paneer Butter Masala Recipe");
        waitFor(() -> play.streamUrl != null);

        assertEquals("http://youtube.com/videoplayback?id=paneer00001&itag=22", play.streamUrl);
        assertEquals(Player.STATE_READY, play.exoPlayer.getPlaybackState());
        SimpleExoPlayer first = play.exoPlayer;
        assertEquals(View.GONE, play.findViewById(R.id.pbVid).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.exo_player_view).getVisibility());

        Map<String, View> related = rows(play.rvRelatedVideo);
        assertEquals(new HashSet<>(Arrays.asList("Paneer Butter Masala Recipe", "Kadai Paneer Recipe",
                "Palak Paneer Recipe")), related.keySet());
        related.get("Kadai Paneer Recipe").performClick();
        waitFor(() -> play.streamUrl.contains("paneer00002"));
        assertEquals("http://youtube.com/videoplayback?id=paneer00002&itag=22", play.streamUrl);
        assertEquals(Player.STATE_IDLE, first.getPlaybackState()); // the first player is released
        assertEquals("Kadai Paneer Recipe", ((TextView) play.findViewById(R.id.txtTitle1)).getText().toString());
        assertEquals(View.GONE, play.findViewById(R.id.pbVid).getVisibility());

        View frame = play.findViewById(R.id.main_media_frame);
        play.findViewById(R.id.exo_fullscreen_button).performClick();
        assertNotSame(frame, play.playerView.getParent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        play.playerView.findViewById(R.id.exo_fullscreen_button).performClick();
        assertSame(frame, play.playerView.getParent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownVideoShowsNotAvailable() throws Exception {
        PlayVideo play = open("nosuchvideo", "Missing");
        TextView error = play.findViewById(R.id.txtNoVideoError);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString().startsWith("Video Not Available"));
        assertEquals(View.GONE, play.findViewById(R.id.pbVid).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.exo_player_view).getVisibility());
    }
}
