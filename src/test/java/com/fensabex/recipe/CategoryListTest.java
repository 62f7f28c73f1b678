/*
 * Robolectric tests that drive MainActivity, with the storage permission granted before each test.
 * rows idles the main looper and then collects the laid-out rows of a RecyclerView that have a
 * txtTitle, keyed by that title. Rows without a title view are skipped, and rows with equal titles
 * collapse into one entry. The first test finds a category page by its QUERY argument, refreshes
 * it twice, checks the rows and the intent a tap starts. The others check a denied-then-granted
 * start and the toast for an empty category.
 */
package com.fensabex.recipe;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fensabex.recipe.fragments.MyListingFragment;
import com.fensabex.recipe.fragments.PlayVideo;
import com.indianrecipe.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's category tabs list their bundled asset; a row opens PlayVideo.
 * A tall screen, so that every row of a tab is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CategoryListTest {

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The rows a list shows, by title.
     */
    static Map<String, View> rows(RecyclerView list) {
        // Idling for 100 ms lets posted layout and delayed work run, so the children are attached
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Map<String, View> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txtTitle);
            if (title != null) {
                rows.put(title.getText().toString(), list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void firstTabListsItsAssetAndRowOpensPlayer() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment cakes = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The last matching fragment wins. If none matches, cakes stays null and the view
            // lookup below throws.
            if (f instanceof MyListingFragment && "Cake Recipes".equals(f.getArguments().getString("QUERY"))) {
                cakes = f;
            }
        }
        RecyclerView list = cakes.getView().findViewById(R.id.rvListing);
        // Pulled to refresh twice: the list reloads and keeps one header decoration.
        SwipeRefreshLayout swipe = cakes.getView().findViewById(R.id.swipeRefresh);
        // mListener is the SwipeRefreshLayout field that holds the refresh listener. Reading it by
        // reflection lets the test call the fragment's handler directly, without a swipe gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
        refresh.onRefresh();
        refresh.onRefresh();
        assertEquals(1, list.getItemDecorationCount());
        Map<String, View> rows = rows(list);
        // Exactly three titles means the asset's rows are listed once each, and no other row
        // carries a txtTitle.
        assertEquals(new HashSet<>(Arrays.asList("Eggless Chocolate Cake Recipe", "Vanilla Sponge Cake Recipe",
                "Carrot Cake Recipe")), rows.keySet());

        rows.get("Carrot Cake Recipe").performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        // The intent must carry the tapped row's id, the page's query and the isFromFragment value
        // that the listing sets.
        assertEquals("cakere00003", play.getStringExtra("ID"));
        assertEquals("Cake Recipes", play.getStringExtra("query"));
        assertEquals(4, play.getIntExtra("isFromFragment", 0));
    }

    @Test
    public void grantAnsweredOnCategoryScreenFillsTheTabs() {
        // The permission is denied before setup, so MainActivity starts without giving the pager
        // an adapter.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.catViewPager);
        assertNull(pager.getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant goes to the shadow first, then the result callback is called directly, as the
        // system would call it after the dialog. Request code 1 with PERMISSION_GRANTED must make
        // the activity set the pager's adapter.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(pager.getAdapter());
    }

    @Test
    public void categoryWithoutItemsSaysNoData() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.getSupportFragmentManager().beginTransaction()
                .add(R.id.catViewPager, MyListingFragment.newInstance("Pasta Recipes", "0", "0", 0)).commitNow();
        // The empty listing reports itself with a toast, which ShadowToast records.
        assertEquals("No Data Found !", ShadowToast.getTextOfLatestToast());
    }
}
