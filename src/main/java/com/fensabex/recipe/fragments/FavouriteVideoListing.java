/*
 * Shows the videos saved as favourites in the local database as a list, and lets the user play one
 * or share it. onCreate binds the views, creates the database and ad helpers, then calls
 * setupRecyclerView, which calls refreshList. refreshList copies the favourites cursor into videos
 * and installs an adapter, or shows the empty layout. Card taps come back through onVideoClick,
 * which marks the video watched and starts PlayVideo. Share choices come through onItemSelected,
 * which shares a cached file at once or first opens a download dialog for it.
 */
package com.fensabex.recipe.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.fensabex.recipe.adapter.HomeAdapter;
import com.fensabex.recipe.adapter.NativeAdAdapter;
import com.fensabex.recipe.ads.AdHelper;
import com.fensabex.recipe.callbacks.VideoClickListener;
import com.fensabex.recipe.callbacks.VideoSelectListener;
import com.fensabex.recipe.model.VideoItem;
import com.fensabex.recipe.util.DatabaseHelper;
import com.fensabex.recipe.util.SBApp;
import com.indianrecipe.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is passed as both listeners to HomeAdapter in refreshList, so the list's callbacks
 * land in the overrides below.
 */
public class FavouriteVideoListing extends AppCompatActivity implements VideoClickListener, VideoSelectListener {

    @BindView(R.id.rvListing)
    RecyclerView rvListing;
    @BindView(R.id.relNoNetworkError)
    RelativeLayout relNoNetworkError;
    @BindView(R.id.btnRefresh)
    Button btnRefresh;
    @BindView(R.id.frmMain)
    LinearLayout frmMain;
    /**
     * Created in onCreate, so refreshList must not run before that. Each refresh appends rows here
     * and clears them only when refreshMode is 1.
     */
    ArrayList<VideoItem> videos;
    @BindView(R.id.noVideoFoundLayout)
    RelativeLayout noVideoFoundLayout;
    private int pauseState = 0;
    private LinearLayoutManager layoutManager;
    private HomeAdapter adapter;
    SBApp app;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * When this is 1, refreshList empties videos before reloading and resets it to 0. Otherwise
     * new rows are appended after the ones already there.
     */
    private int refreshMode = 0;
    //ad
    AdHelper adManager;
    /**
     * Holds the last dialog shown by onItemSelected. A new one replaces it each time a file has to
     * be downloaded first.
     */
    private DownloadDialogFragment downloadDialog;
    Gson gson = new Gson();
    DatabaseHelper database;
    private void shareVideo(int which, File file) {

        // The authority must match a provider declared for this app, and the file must sit under a
        // path that provider exposes, or getUriForFile throws IllegalArgumentException.
        final Uri videoUri = FileProvider.getUriForFile(this, "com.indianrecipe.video.provider", file);
        // The package name is lowercased with the English locale, so the link text does not change
        // with the device's language.
        String shareBody = "\n\n" + getString(R.string.save_image_created) + " App\n\nDownload app get awesome video status !\n\n" + " https://play.google.com/store/apps/details?id=" + this.getPackageName().toLowerCase(Locale.ENGLISH);
        if (which == 1) {
            try {
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(shareIntent);
            } catch (final ActivityNotFoundException ex) {
                // Posting through runOnUiThread lets the toast show even if this method is called
                // off the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return;

        } else if (which == 2) {
            try {
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(shareIntent);
            } catch (final ActivityNotFoundException ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return;
        } else if (which == 4) {
            try {
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(shareIntent);
            } catch (final ActivityNotFoundException ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return;
        } else {
            // Values other than 1, 2 and 4, for example 3, land here with no package set, so the
            // user picks the target app.
            try {
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(shareIntent, "Share Video Status"));
            } catch (final ActivityNotFoundException ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FavouriteVideoListing.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
    /**
     * Uses a vertical LinearLayoutManager and keeps up to 30 off-screen item views before the
     * first load. rvListing must already be bound at this point.
     */
    private void setupRecyclerView() {

        layoutManager = new LinearLayoutManager(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        rvListing.setItemViewCacheSize(30);
        rvListing.setLayoutManager(layoutManager);

        refreshList();

    }

    @Override
    public void onItemSelected(int itemChoosed, VideoItem searchResult) {
        // Choice 10 does nothing here. Every other value is passed on unchanged as the target for
        // shareVideo or the download dialog.
        if (itemChoosed == 10) {

        } else {
            // Videos are cached as <external storage>/<app_name>/<title>.mp4, a slash made "_". An
            // existing file is shared directly; otherwise it is downloaded first.
            File appDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            if (!appDir.exists()) appDir.mkdirs();
            String fileName = MyListingFragment.toFileName(searchResult.getTitle());
            final File file = new File(appDir, fileName + ".mp4");
            if (file.exists()) {
                shareVideo(itemChoosed, file);
            } else {
                Bundle params = new Bundle();
                params.putString("CLICK_VIDEO_SHARE", searchResult.getId());
                // The dialog receives a watch URL built from the video id, the same base file
                // name, and the share choice.
                downloadDialog = DownloadDialogFragment.newInstance(
                        "http://youtube.com/watch?v=" + searchResult.getId(),
                        fileName, itemChoosed);
                downloadDialog.setCancelable(true);
                downloadDialog.show(getSupportFragmentManager(), "showSpeed");
            }
        }

    }

    @Override
    public void onVideoClick(CardView videoCardView, VideoItem videoItem) {

        // Marks the video watched before opening it. The extras carry the id, title and url, plus
        // fixed flag values.
        database.markAsWatched(videoItem.getId());
        Intent i = new Intent(FavouriteVideoListing.this, PlayVideo.class);
        i.putExtra("ID", videoItem.getId());
        i.putExtra("TITLE", videoItem.getTitle());
        i.putExtra("flag", "0");
        i.putExtra("IMG", videoItem.getUrl());
        i.putExtra("IS_FULL_SCREEN", "0");
        i.putExtra("isFromFragment", 6);

        // The shared-element transition needs API 21, so older devices start the player without
        // it. On 21 and later the card is the shared view, under the transition name from
        // activity_mixed_trans.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(i, ActivityOptionsCompat.makeSceneTransitionAnimation(FavouriteVideoListing.this,
                    videoCardView, getString(R.string.activity_mixed_trans)).toBundle());
        } else {
            startActivity(i);
        }

    }

    @Override
    public void onSearchFailed(String message) {
        // The message is shown as a long snackbar anchored on frmMain.
        Snackbar.make(frmMain, message, Snackbar.LENGTH_LONG)
                .show();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to views inflated in
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Rebuilds the list from the favourites table. It hides the error view, shows the list, and
     * turns each row into a VideoItem. When the cursor has rows and videos ends up non-empty, a
     * fresh adapter pair is installed. Otherwise the no-video layout is shown.
     */
    public void refreshList() {
        if (relNoNetworkError.getVisibility() == View.VISIBLE) {
            relNoNetworkError.setVisibility(View.GONE);
        }
        if (refreshMode == 1) {
            videos.clear();
            refreshMode = 0;
        }
        if (rvListing.getVisibility() == View.GONE) {
            rvListing.setVisibility(View.VISIBLE);
        }
        Cursor cursor = database.getFavorites();
        Log.e("CrashlyticsCore","refreshDBData: cursorcursorcursorcursor    "+cursor.getCount());
        if (cursor.getCount()>= 1) {
            // Any exception while reading is swallowed, so the rows added before it stay in videos
            // and the method carries on.
            try {
                if (cursor.moveToFirst()) {
                    Log.e("Data","Data Addded In Application");
                    do {
                        Log.e("CrashlyticsCore","refreshList: "+cursor.getString(cursor.getColumnIndex("title")));
                        VideoItem videoItem = new VideoItem();
                        // getColumnIndex gives -1 for a missing column. getString then throws, and
                        // the catch ends the loop.
                        videoItem.setId(cursor.getString(cursor.getColumnIndex("id")));
                        videoItem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        videoItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                        // The row has no date read from it, so every item gets the time of this
                        // refresh.
                        videoItem.setPublishedAt(new Date());
                        videoItem.setChannelTitle(cursor.getString(cursor.getColumnIndex("channelTitle")));
                        videos.add(videoItem);
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
            }
            cursor.close();
            // The ad adapter wraps HomeAdapter with forced reload off. The early return keeps the
            // no-video layout hidden.
            if (videos.size() > 0) {
                noVideoFoundLayout.setVisibility(View.GONE);
                // A new HomeAdapter and NativeAdAdapter are built on every refresh and replace the
                // ones currently attached to rvListing.
                adapter = new HomeAdapter(this, videos, this, app,this);
                NativeAdAdapter nativeAdAdapter = NativeAdAdapter.Builder.with(getString(R.string.facebook_native_ad), adapter, adManager.getNativeAdsManager())
                        .setForceReload(false).build();
                rvListing.setAdapter(nativeAdAdapter);
                return;
            }

        }
        // Reached when the cursor has no rows or no video was collected from them.
        cursor.close();
        noVideoFoundLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Window features must be requested before setContentView, and ButterKnife.bind must follow it
     * so the views exist. videos, app, adManager and database are all set before setupRecyclerView
     * because refreshList uses each of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_offline_video_from_database);
        ButterKnife.bind(this);
        app = (SBApp) getApplication();
        // initialize video arraylist
        videos = new ArrayList<>();
        adManager = new AdHelper(this);
        database=new DatabaseHelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar's up arrow closes this activity; it does not navigate to a parent
            // screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        setupRecyclerView();

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPause() {
        // Releases the portrait lock to full sensor while paused. onResume locks portrait again.
        pauseState = 1;
        super.onPause();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
