/*
 * Robolectric test that likes rows on MainActivity's first page and checks what the favourites
 * screen lists afterwards. It reads rows through PushedVideosTest.rows, using each returned row's
 * index to match its entry in the titles list. It starts with an empty favourites screen, then
 * likes the first row, likes a row for another video, and clicks the first row again. Only the
 * second video is then expected in favourites, and tapping it opens the player. Finally one
 * HomeAdapter holder is bound to a liked and an unliked video in turn.
 */
package com.fensabex.recipe;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fensabex.recipe.adapter.HomeAdapter;
import com.fensabex.recipe.fragments.FavouriteVideoListing;
import com.fensabex.recipe.fragments.PlayVideo;
import com.fensabex.recipe.model.VideoItem;
import com.fensabex.recipe.util.SBApp;
import com.indianrecipe.video.R;
import com.like.LikeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Like buttons on the category rows fill the favourites screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FavouritesTest {

    @Test
    public void likedRowsListOnFavouritesUnlikedOneNot() {
        // Opened before any like, the screen must show its empty-state layout.
        FavouriteVideoListing none = Robolectric.setupActivity(FavouriteVideoListing.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.noVideoFoundLayout).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rvListing);
        List<String> titles = new ArrayList<>();
        List<View> rows = PushedVideosTest.rows(list, titles);
        // other is the first later row whose title differs from row 0, so the two likes go to
        // different videos.
        int other = 1;
        while (titles.get(other).equals(titles.get(0))) other++; // the listing shows its first video twice
        rows.get(0).findViewById(R.id.like_button).performClick();
        rows.get(other).findViewById(R.id.like_button).performClick();
        // The second click on row 0 unlikes it, leaving only the other video liked.
        rows.get(0).findViewById(R.id.like_button).performClick();

        // A new FavouriteVideoListing reads the favourites again, so it reflects the likes made
        // above.
        FavouriteVideoListing favourites = Robolectric.setupActivity(FavouriteVideoListing.class);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> liked = new ArrayList<>();
        List<View> likedRows = PushedVideosTest.rows((RecyclerView) favourites.findViewById(R.id.rvListing), liked);
        assertEquals(Collections.singletonList(titles.get(other)), liked);
        assertEquals(View.GONE, favourites.findViewById(R.id.noVideoFoundLayout).getVisibility());

        likedRows.get(0).performClick();
        Intent play = shadowOf(favourites).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());

        // A row recycled from the liked video to another one no longer shows liked.
        ArrayList<VideoItem> two = new ArrayList<>();
        // The first id is the liked video's, taken from the player intent; the second id has never
        // been liked.
        for (String id : new String[]{play.getStringExtra("ID"), "notliked001"}) {
            VideoItem video = new VideoItem();
            video.setId(id);
            video.setTitle(id);
            two.add(video);
        }
        HomeAdapter adapter = new HomeAdapter(favourites, two, favourites, (SBApp) favourites.getApplication(), favourites);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 1);
        // The same holder is bound twice, so the second bind must reset the like state left by the
        // first.
        adapter.bindViewHolder(holder, 0);
        assertTrue(((LikeButton) holder.itemView.findViewById(R.id.like_button)).isLiked());
        adapter.bindViewHolder(holder, 1);
        assertFalse(((LikeButton) holder.itemView.findViewById(R.id.like_button)).isLiked());
    }
}
