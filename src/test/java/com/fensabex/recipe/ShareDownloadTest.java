/*
 * Tests the lnrWhatsapp share button on a list row and in PlayVideo. With the com.whatsapp package
 * missing, the button must only warn. With the package installed, it downloads the video into the
 * app folder through DownloadDialogFragment, tagged "showSpeed", then sends it through
 * FileProvider. Once the file is saved, it sends at once. The last three tests call the sheet's
 * startDownload against local HttpServers that cut off or stall, then check that no file and no
 * share remain. The waits mix real sleeps with main-looper idles because the bytes travel over
 * real loopback sockets.
 */
package com.fensabex.recipe;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensabex.recipe.fragments.DownloadDialogFragment;
import com.fensabex.recipe.fragments.MyListingFragment;
import com.fensabex.recipe.fragments.PlayVideo;
import com.fensabex.recipe.util.ExtractedFile;
import com.indianrecipe.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The share buttons of a list row: app missing, download through the server then share, share at once.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareDownloadTest.ReportingScanner.class)
public class ShareDownloadTest {
    /**
     * A video id the StubServer serves; StubServer.streamBytes(ID) gives the bytes expected on
     * disk.
     */
    private static final String ID = "punjab00001";
    private static final String TITLE = "Dal Makhani Recipe";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Download target folder; a saved file is named title + ID + ".mp4", for example "Dal Makhani
     * Recipe" + ID + ".mp4".
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));

    // The device's media scanner reports each scanned file back; Robolectric's own shadow never does.
    @Implements(MediaScannerConnection.class)
    public static class ReportingScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Every path is reported done with a null Uri, synchronously and within scanFile
            // itself, so code waiting on the callback goes on at once.
            for (String path : paths) {
                if (callback != null) callback.onScanCompleted(path, null);
            }
        }
    }

    // FileProvider keeps the storage roots it read first, and each test has its own storage.
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void rowShareDownloadsThenSharesAndSharesSavedFileAtOnce() throws Exception {
        // Uses the port from stub.server.port, or 38123 when it is unset.
        StubServer server = StubServer.start(Integer.getInteger("stub.server.port", 38123));
        try {
            AppCompatActivity host = dalList();
            // dalList lists a single video, so this lookup finds the button of that one row.
            View whatsapp = host.findViewById(R.id.lnrWhatsapp);

            whatsapp.performClick();
            idle();
            // shows searches the window's view tree for a view with this exact text.
            assertTrue(shows(host.getWindow().getDecorView(), "Whatsapp is not installed !"));
            assertEquals(null, shadowOf(app).getNextStartedActivity());

            installWhatsapp();
            whatsapp.performClick();
            Intent share = null;
            // Polls up to 200 x 50 ms, about 10 s. peekNextStartedActivity leaves the intent
            // queued, so it is taken again below.
            for (int i = 0; i < 200 && share == null; i++) {
                Thread.sleep(50);
                share = shadowOf(app).peekNextStartedActivity();
                idle();
            }
            assertNotNull(share);
            // The short extra wait and idle let any remaining main-looper work run before the file
            // and the intent are checked.
            Thread.sleep(200);
            idle();
            File file = new File(folder, TITLE + ID + ".mp4");
            assertArrayEquals(StubServer.streamBytes(ID), Files.readAllBytes(file.toPath()));
            // The Uri that FileProvider builds for this authority and file; it must equal the
            // shared EXTRA_STREAM.
            Uri uri = FileProvider.getUriForFile(app, "com.indianrecipe.video.provider", file);
            assertEquals("com.indianrecipe.video.provider", uri.getAuthority());
            share = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com.whatsapp", share.getPackage());
            assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

            // Now on disk: shared at once, no download sheet.
            whatsapp.performClick();
            // With the file on disk the share starts within the click itself, so no polling is
            // needed.
            share = shadowOf(app).getNextStartedActivity();
            assertEquals("com.whatsapp", share.getPackage());
            assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
            // No download sheet may have been added on this path.
            assertNull(host.getSupportFragmentManager().findFragmentByTag("showSpeed"));
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void playerShareOfATitleWithASlashDownloadsThenShares() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stub.server.port", 38123));
        try {
            installWhatsapp();
            // This title contains "/", which cannot appear in a file name.
            Intent intent = new Intent(app, PlayVideo.class).putExtra("ID", ID).putExtra("TITLE", "Dal Makhani / Dal Bukhara")
                    .putExtra("flag", "0").putExtra("query", "Punjabi Recipes").putExtra("IS_FROM_ONLINE", 0)
                    .putExtra("IS_FULL_SCREEN", "0").putExtra("isFromFragment", 4);
            PlayVideo play = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
            play.findViewById(R.id.lnrWhatsapp).performClick();
            Intent share = null;
            for (int i = 0; i < 100 && share == null; i++) {
                Thread.sleep(50);
                share = shadowOf(app).peekNextStartedActivity();
                idle();
            }
            assertNotNull(share);
            assertEquals("com.whatsapp", share.getPackage());
            // The "/" is replaced by "_": "Dal Makhani / Dal Bukhara" is saved as "Dal Makhani _
            // Dal Bukhara" + ID + ".mp4".
            assertArrayEquals(StubServer.streamBytes(ID), Files.readAllBytes(new File(folder, "Dal Makhani _ Dal Bukhara" + ID + ".mp4").toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void sheetDismissedBeforeTheServerAnswersSharesNothing() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stub.server.port", 38123));
        try {
            AppCompatActivity host = dalList();
            installWhatsapp();
            host.findViewById(R.id.lnrWhatsapp).performClick();
            FragmentManager fm = host.getSupportFragmentManager();
            // The click only commits the sheet's transaction, so it must be run before
            // findFragmentByTag can find the sheet.
            fm.executePendingTransactions();
            ((DialogFragment) fm.findFragmentByTag("showSpeed")).dismiss();
            // The dismissal is applied before any idle, so the server's answer is handled only
            // after the sheet is gone.
            fm.executePendingTransactions();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                idle();
            }
            assertNull(shadowOf(app).getNextStartedActivity());
            assertFalse(new File(folder, TITLE + ID + ".mp4").exists());
        } finally {
            server.stop();
        }
    }

    @Test
    public void downloadBrokenOffIsNeitherKeptNorShared() throws Exception {
        // A stream that announces 8 KB and breaks off after 4 KB.
        HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Port 0 picks a free loopback port. The handler declares 8192 bytes but writes 4096 and
        // closes, so the client gets a short body.
        cut.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 8192);
            ex.getResponseBody().write(new byte[4096]);
            ex.getResponseBody().flush();
            ex.close();
        });
        cut.start();
        try {
            // The file name comes from the title alone, so the file to check is "Cut.mp4".
            downloadInSheet(Robolectric.setupActivity(AppCompatActivity.class), cut, "Cut");
            // Waits a fixed 40 x 50 ms, about 2 s, for the cut-off download to be handled.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                idle();
            }
            assertFalse(new File(folder, "Cut.mp4").exists());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            cut.stop(0);
        }
    }

    @Test
    public void screenTurnedDuringADownloadCancelsItWithoutACrash() throws Exception {
        // A stream that sends half and waits before the rest.
        CountDownLatch rest = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 8192);
            ex.getResponseBody().write(new byte[4096]);
            ex.getResponseBody().flush();
            try {
                // Holds back the second half until the test counts down, or for at most 5 s.
                rest.await(5, TimeUnit.SECONDS);
                ex.getResponseBody().write(new byte[4096]);
            } catch (InterruptedException | IOException ignored) {
            }
            ex.close();
        });
        slow.start();
        try {
            ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
            downloadInSheet(screen.get(), slow, "Slow");
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                idle();
            }
            // recreate destroys and rebuilds the activity while half the stream is still pending.
            screen.recreate();
            idle();
            // Releases the second half only after the old activity is gone.
            rest.countDown();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                idle();
            }
            assertFalse(new File(folder, "Slow.mp4").exists());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            slow.stop(0);
        }
    }

    /** Opens a WhatsApp download sheet on host and downloads the given server's stream as title. */
    private static void downloadInSheet(AppCompatActivity host, HttpServer server, String title) {
        DownloadDialogFragment sheet = DownloadDialogFragment.newInstance("http://youtube.com/watch?v=nosuchvideo", title, 1);
        sheet.show(host.getSupportFragmentManager(), "showSpeed");
        // Running the pending transaction attaches the sheet before startDownload is called with
        // host.
        host.getSupportFragmentManager().executePendingTransactions();
        // Format 22, mp4, 720, pointing at the root path of the given server's own address and
        // port.
        sheet.startDownload(new ExtractedFile(new ExtractedFile.Format(22, "mp4", 720), "http://"
                + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/"), title, host);
    }

    /** A list of the query "Dal" from its cached listing (one video the server knows), laid out. */
    private AppCompatActivity dalList() throws IOException {
        // The folder must exist before the cache file can be written into it.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "Dal.json"))) {
            // A one-element JSON array with id, title, channelTitle and url. MyListingFragment
            // reads this cache file instead of asking the server for a listing.
            out.write(("[{\"id\":\"" + ID + "\",\"title\":\"" + TITLE + "\",\"channelTitle\":\"Indian Kitchen\","
                    + "\"url\":\"http://img.youtube.com/vi/" + ID + "/mqdefault.jpg\"}]").getBytes("UTF-8"));
        }
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyListingFragment.newInstance("Dal", "0", "0", 1)).commitNow();
        // Idling lets the fragment bind the cached row before layout.
        idle();
        RecyclerView rv = host.findViewById(R.id.rvListing);
        // Layout makes the row's views exist, so findViewById can reach its lnrWhatsapp.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return host;
    }

    private void installWhatsapp() {
        PackageInfo whatsappApp = new PackageInfo();
        whatsappApp.packageName = "com.whatsapp";
        // Registers a package named com.whatsapp with the shadow PackageManager, so the share code
        // finds it installed.
        shadowOf(app.getPackageManager()).installPackage(whatsappApp);
    }

    private static void idle() {
        // Runs every task that is due on the main looper right now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search of the view tree for a TextView whose text exactly equals text.
     */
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
