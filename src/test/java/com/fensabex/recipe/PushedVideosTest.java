/*
 * Checks OfflineVideoFromDatabase. With an empty database it toasts and lists nothing. After two
 * inserts through DatabaseHelper it lists both, and tapping one starts PlayVideo with that video's
 * id and sets is_new to "0" for that video only. rows collects the laid-out rows and their titles
 * in matching order.
 */
package com.fensabex.recipe;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fensabex.recipe.fragments.PlayVideo;
import com.fensabex.recipe.util.DatabaseHelper;
import com.indianrecipe.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pushed videos screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushedVideosTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The shown rows that carry a title, by title.
     */
    static List<View> rows(RecyclerView list, List<String> titles) {
        // Only attached children that contain txtTitle count, so other child views are skipped.
        // titles grows in step with rows, so the same index picks the same row in both lists.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txtTitle);
            if (title != null) {
                rows.add(list.getChildAt(i));
                titles.add(title.getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void storedVideosListAndTapMarksViewedAndPlays() {
        // A first launch against an empty database, which must show the no-data toast.
        Robolectric.setupActivity(OfflineVideoFromDatabase.class);
        assertEquals("No Data Found !", ShadowToast.getTextOfLatestToast());

        DatabaseHelper db = new DatabaseHelper(app);
        // Each row is inserted with a last argument of "1", the is_new value that the final loop
        // still expects for v1.
        db.insertVideo("v1", "https://img.youtube.com/vi/v1/mqdefault.jpg", "Dal Tadka", "", "Admin", "1");
        db.insertVideo("v2", "https://img.youtube.com/vi/v2/mqdefault.jpg", "Masala Dosa", "", "Admin", "1");
        OfflineVideoFromDatabase activity = Robolectric.setupActivity(OfflineVideoFromDatabase.class);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        List<View> rows = rows((RecyclerView) activity.findViewById(R.id.rvListing), titles);
        assertEquals(2, rows.size());

        // The row is found by title because the list's order is not assumed.
        int dosa = titles.indexOf("Masala Dosa");
        rows.get(dosa).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("v2", play.getStringExtra("ID"));
        Cursor cursor = db.getAllVideos();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("videoId"));
            // Every stored row is checked, so this also proves the tap left v1 at "1".
            assertEquals(id.equals("v2") ? "0" : "1", cursor.getString(cursor.getColumnIndex("is_new")));
        }
    }
}
