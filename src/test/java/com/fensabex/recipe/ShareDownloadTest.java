package com.fensabex.recipe;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensabex.recipe.fragments.MyListingFragment;
import com.indianrecipe.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J6: the share buttons of a list row: app missing, download through the server then share, share at once.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareDownloadTest.ReportingScanner.class)
public class ShareDownloadTest {
    private static final String ID = "punjab00001";
    private static final String TITLE = "Dal Makhani Recipe";

    // The device's media scanner reports each scanned file back; Robolectric's own shadow never does.
    @Implements(MediaScannerConnection.class)
    public static class ReportingScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                if (callback != null) callback.onScanCompleted(path, null);
            }
        }
    }

    @Test
    public void rowShareDownloadsThenSharesAndSharesSavedFileAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        folder.mkdirs();
        // The query's cached listing: one video the server knows.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "Dal.json"))) {
            out.write(("[{\"id\":\"" + ID + "\",\"title\":\"" + TITLE + "\",\"channelTitle\":\"Indian Kitchen\","
                    + "\"url\":\"http://img.youtube.com/vi/" + ID + "/mqdefault.jpg\"}]").getBytes("UTF-8"));
        }
        StubServer server = StubServer.start(Integer.getInteger("stub.server.port", 38123));
        try {
            AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MyListingFragment.newInstance("Dal", "0", "0", 1)).commitNow();
            idle();
            RecyclerView rv = host.findViewById(R.id.rvListing);
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            View whatsapp = rv.findViewById(R.id.lnrWhatsapp);

            whatsapp.performClick();
            idle();
            assertTrue(shows(host.getWindow().getDecorView(), "Whatsapp is not installed !"));
            assertEquals(null, shadowOf(app).getNextStartedActivity());

            PackageInfo whatsappApp = new PackageInfo();
            whatsappApp.packageName = "com.whatsapp";
            shadowOf(app.getPackageManager()).installPackage(whatsappApp);
            whatsapp.performClick();
            Intent share = null;
            for (int i = 0; i < 200 && share == null; i++) {
                Thread.sleep(50);
                share = shadowOf(app).peekNextStartedActivity();
                idle();
            }
            assertNotNull(share);
            Thread.sleep(200);
            idle();
            File file = new File(folder, TITLE + ID + ".mp4");
            assertArrayEquals(StubServer.streamBytes(ID), Files.readAllBytes(file.toPath()));
            Uri uri = FileProvider.getUriForFile(app, "com.indianrecipe.video.provider", file);
            assertEquals("com.indianrecipe.video.provider", uri.getAuthority());
            share = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com.whatsapp", share.getPackage());
            assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

            // Now on disk: shared at once, no download sheet.
            whatsapp.performClick();
            share = shadowOf(app).getNextStartedActivity();
            assertEquals("com.whatsapp", share.getPackage());
            assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
            assertNull(host.getSupportFragmentManager().findFragmentByTag("showSpeed"));
        } finally {
            server.stop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
