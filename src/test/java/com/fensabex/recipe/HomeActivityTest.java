/*
 * Runs the app's launch path under Robolectric. SplashScreen requests the storage permission, and
 * its answer decides whether HomeActivity starts; answerPermission is the shared driver for the
 * first two tests. The other tests build HomeActivity directly to check its tiles, banner pager
 * and notification, the exit dialog opened by back, and how a video extra or an ACTION_VIEW link
 * is forwarded to PlayVideo. The main looper is idled by hand wherever checks depend on posted
 * work.
 */
package com.fensabex.recipe;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.fensabex.recipe.fragments.PlayVideo;
import com.indianrecipe.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The permissions array handed back to onRequestPermissionsResult; it holds the one permission
     * SplashScreen is checked to request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Starts SplashScreen and asserts that its last permission request names the storage
     * permission. It then delivers result for that request and returns the next activity the
     * splash starts, or null when it starts none.
     */
    private Intent answerPermission(int result) {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // Started activities queue first-in first-out, so this earlier entry must be drained.
        // Otherwise the value returned below would be that entry, not the one started in answer to
        // the result.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        // Request code 1 is passed here; the test relies on SplashScreen acting on a result with
        // this code.
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{result});
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void grantedStorageOpensHomeWithTilesAndBanners() {
        Intent home = answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // setup() takes HomeActivity through create, start and resume, and idling the main looper
        // runs anything they posted before the views are checked.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] tiles = {R.id.lystart, R.id.lymoreappsmain, R.id.lymywork, R.id.liked_videos,
                R.id.satatus_saver, R.id.updated_video};
        for (int tile : tiles) {
            // isShown is true only if the view and every ancestor are visible, so a hidden
            // container also fails this check.
            assertTrue(activity.findViewById(tile).isShown());
        }
        ViewPager banners = activity.findViewById(R.id.banner_slider1);
        assertEquals(3, banners.getAdapter().getCount());
        // HomeActivity must have posted a notification with id 1 by the time it has started.
        assertNotNull(shadowOf(activity.getSystemService(android.app.NotificationManager.class))
                .getNotification(1));

        activity.findViewById(R.id.liked_videos).performClick();
        assertEquals("com.fensabex.recipe.fragments.FavouriteVideoListing",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.satatus_saver).performClick();
        // getNextStartedActivity returns null on an empty queue, so satatus_saver must start no
        // activity at all.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedStorageStaysWithToast() {
        // A denied answer starts nothing, and the toast text must match exactly, including its
        // trailing space.
        assertEquals(null, answerPermission(PackageManager.PERMISSION_DENIED));
        assertEquals("Permission denied ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensExitDialogWhoseExitFinishes() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rl_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // The rl_rate row in the exit dialog must start a market link for the app's own package.
        assertEquals("market://details?id=com.indianrecipe.video", rate.getDataString());
        dialog.findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoExtraOrDynamicLinkForwardsToPlayVideo() {
        // These are the same VIDEO_ID and VIDEO_TITLE extras that PushNotificationTest expects on
        // the intent a video push starts.
        Intent extra = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("VIDEO_ID", "abc").putExtra("VIDEO_TITLE", "Dal");
        Activity home = Robolectric.buildActivity(HomeActivity.class, extra).setup().get();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("abc", play.getStringExtra("ID"));
        // A default of 0 means a missing extra fails this check; the value must be exactly 3.
        assertEquals(3, play.getIntExtra("isFromFragment", 0));
        // HomeActivity must finish itself after forwarding, so it does not stay behind PlayVideo.
        assertTrue(home.isFinishing());

        // The link's id query parameter must become the ID extra and title must become TITLE.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://example.page.link/v?id=xyz&title=Idli&img=i.jpg"));
        home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("xyz", play.getStringExtra("ID"));
        assertEquals("Idli", play.getStringExtra("TITLE"));
    }
}
