package com.fensabex.recipe;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fensabex.recipe.fragments.FavouriteVideoListing;
import com.fensabex.recipe.fragments.PlayVideo;
import com.indianrecipe.video.R;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * J4: like buttons on the category rows fill the favourites screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FavouritesTest {

    @Test
    public void likedRowsListOnFavouritesUnlikedOneNot() {
        FavouriteVideoListing none = Robolectric.setupActivity(FavouriteVideoListing.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.noVideoFoundLayout).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rvListing);
        List<String> titles = new ArrayList<>();
        List<View> rows = PushedVideosTest.rows(list, titles);
        int other = 1;
        while (titles.get(other).equals(titles.get(0))) other++; // the listing shows its first video twice
        rows.get(0).findViewById(R.id.like_button).performClick();
        rows.get(other).findViewById(R.id.like_button).performClick();
        rows.get(0).findViewById(R.id.like_button).performClick();

        FavouriteVideoListing favourites = Robolectric.setupActivity(FavouriteVideoListing.class);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> liked = new ArrayList<>();
        List<View> likedRows = PushedVideosTest.rows((RecyclerView) favourites.findViewById(R.id.rvListing), liked);
        assertEquals(Collections.singletonList(titles.get(other)), liked);
        assertEquals(View.GONE, favourites.findViewById(R.id.noVideoFoundLayout).getVisibility());

        likedRows.get(0).performClick();
        Intent play = shadowOf(favourites).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
    }
}
