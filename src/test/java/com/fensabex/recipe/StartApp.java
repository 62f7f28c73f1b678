/*
 * Launches the app end to end under Robolectric against the stub server, which runs for the whole
 * test and is stopped in the finally block even if a step throws. The steps must run in order:
 * SplashScreen is set up, the permission is granted to the shadow application, and the permission
 * result is delivered. The second intent the splash starts becomes HomeActivity's intent. print
 * then walks the visible view tree depth-first and writes one line per view that has an id, a text
 * or a pager page count.
 */
package com.fensabex.recipe;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, under Robolectric (the host here), with the stand-in
 * server up: SplashScreen asks for storage, the user allows it, and what the home screen shows is
 * printed. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // The port comes from the stub.server.port system property and is 38123 when that is
        // unset; the other test classes read the same property.
        StubServer server = StubServer.start(Integer.getInteger("stub.server.port", 38123));
        try {
            SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
            String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Granted in the shadow application before the callback, so a permission check
            // SplashScreen makes after the result also sees it as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            splash.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
            shadowOf(splash).getNextStartedActivity(); // the system's permission screen
            // The second started intent is the one that opens the home screen, and building
            // HomeActivity from it passes on whatever extras SplashScreen put there.
            Intent next = shadowOf(splash).getNextStartedActivity();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            // Runs work posted to the main looper during setup, so the printed tree includes
            // results delivered there.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + home.getClass().getSimpleName() + " shows:");
            print(home.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // getResourceEntryName throws for View.NO_ID, so a view without an id gets an empty part
        // and no lookup.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            text = " (" + ((ViewPager) view).getAdapter().getCount() + " pages)";
        }
        // A view with neither id nor text prints no line, but its children are still visited one
        // indent level deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
