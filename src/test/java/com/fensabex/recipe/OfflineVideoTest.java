/*
 * Writes files into the app_name folder on external storage and checks how the saved-files screens
 * handle them. OfflineVideoActivity must list only the picture and video files. A tap passes the
 * whole list to OfflineVideoPlayActivity in the "items" extra. That screen's Save must refuse a
 * file already in the folder and copy in one from elsewhere. write is the shared helper that
 * creates those files.
 */
package com.fensabex.recipe;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.indianrecipe.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The "my work" screen lists the app folder's saved files and pages through them; Save copies.
@RunWith(RobolectricTestRunner.class)
public class OfflineVideoTest {
    /**
     * The same folder the screens read, built from R.string.app_name. emptyFolderSaysNoSavedVideo
     * depends on it holding nothing when that test starts.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(),
            RuntimeEnvironment.getApplication().getString(R.string.app_name));

    /**
     * Creates missing parent folders, writes text as UTF-8 and returns the same file so that setup
     * fits on one line. The result of mkdirs is ignored, so a failure shows up as an exception
     * from FileOutputStream.
     */
    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    @Test
    public void savedFilesListOpenInPagerAndSave() throws IOException {
        File picture = write(new File(folder, "cake.jpg"), "jpg");
        File video = write(new File(folder, "dosa.mp4"), "mp4");
        // The .json file and the clips subfolder are there so that the count of 2 below proves the
        // list leaves both out.
        write(new File(folder, "Cake Recipes.json"), "[]");
        new File(folder, "clips").mkdirs();

        OfflineVideoActivity list = Robolectric.setupActivity(OfflineVideoActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvListing);
        // Measuring and laying out at 1080x1920 makes the RecyclerView create row views; without
        // this, getChildAt(0) would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.noVideoFoundLayout).getVisibility());

        View row = rv.getChildAt(0);
        // The row's title shows the file path, which is compared with the pager's current item
        // below.
        String path = ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(OfflineVideoPlayActivity.class.getName(), open.getComponent().getClassName());
        ArrayList<String> items = open.getStringArrayListExtra("items");
        // Both files must be in the list, but their order is not checked.
        assertTrue(items.contains(picture.getPath()) && items.contains(video.getPath()));

        OfflineVideoPlayActivity pager = Robolectric.buildActivity(OfflineVideoPlayActivity.class, open).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.viewpager);
        // The pager must open at the index of the tapped row's path within items.
        assertEquals(path, items.get(viewPager.getCurrentItem()));
        pager.findViewById(R.id.btnSave).performClick();
        // Both files already sit in the folder, so the bottom Save button refuses.
        assertEquals("Already Saved !", ShadowToast.getTextOfLatestToast());

        // A file from elsewhere is copied into the folder by the menu's Save.
        File outside = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "idli.jpg"), "idli");
        // A one-item list whose only file lies outside the app folder, in the cache directory.
        ArrayList<String> one = new ArrayList<>();
        one.add(outside.getPath());
        pager = Robolectric.buildActivity(OfflineVideoPlayActivity.class,
                new Intent().putStringArrayListExtra("items", one)).setup().get();
        shadowOf(pager).clickMenuItem(R.id.action_settings);
        assertEquals("Saved In Gallery !", ShadowToast.getTextOfLatestToast());
        // The copy keeps the file name and its bytes.
        assertArrayEquals("idli".getBytes("UTF-8"), Files.readAllBytes(new File(folder, "idli.jpg").toPath()));
    }

    @Test
    public void emptyFolderSaysNoSavedVideo() {
        OfflineVideoActivity list = Robolectric.setupActivity(OfflineVideoActivity.class);
        // The empty-state view is checked only after posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.noVideoFoundLayout).getVisibility());
        assertEquals("No Saved Video Found !", ((TextView) list.findViewById(R.id.textView3)).getText().toString());
    }
}
