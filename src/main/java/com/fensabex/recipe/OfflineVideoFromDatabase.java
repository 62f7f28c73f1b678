/*
 * Lists the videos stored in the local database, with native ads mixed into the list, and opens a
 * player screen when one is tapped. onCreate binds the views, creates the DatabaseHelper and an
 * empty videoList, and sets up the toolbar. It then calls setupRecyclerView, which configures the
 * list and calls loadDataFromDb. loadDataFromDb turns each row of dbHelper.getAllVideos() into a
 * VideoStatus and shows them through a VideoAdapter wrapped in a NativeAdAdapter. A tap reaches
 * onStatusClick, which calls dbHelper.markViewed and starts PlayVideo with the video's fields as
 * extras.
 */
package com.fensabex.recipe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.fensabex.recipe.adapter.NativeAdAdapter;
import com.fensabex.recipe.adapter.VideoAdapter;
import com.fensabex.recipe.ads.AdHelper;
import com.fensabex.recipe.callbacks.StatusClickListener;
import com.fensabex.recipe.fragments.PlayVideo;
import com.fensabex.recipe.model.VideoStatus;
import com.fensabex.recipe.util.DatabaseHelper;
import com.fensabex.recipe.util.SBApp;
import com.indianrecipe.video.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Passes itself to VideoAdapter as a StatusClickListener, so item taps come back to onStatusClick.
 */
public class OfflineVideoFromDatabase extends AppCompatActivity implements StatusClickListener {

    @BindView(R.id.rvListing)
    RecyclerView rvListing;
    @BindView(R.id.btnRefresh)
    Button btnRefresh;
    @BindView(R.id.relNoNetworkError)
    RelativeLayout relNoNetworkError;

    Gson gson = new Gson();
    private LinearLayoutManager layoutManager;
    private VideoAdapter adapter;
    private int paused = 0;
    private ArrayList<Object> unusedItems = new ArrayList<>();
    /**
     * When 1, loadDataFromDb empties videoList before reading and resets this to 0; otherwise each
     * load appends rows to whatever the list already holds.
     */
    private int needsReload = 0;
    /**
     * Created in onCreate before setupRecyclerView runs, because loadDataFromDb appends to it
     * straight away.
     */
    ArrayList<VideoStatus> videoList;
    DatabaseHelper dbHelper;

    AdHelper adHelper;

    SBApp app;

    private void setupRecyclerView() {
        this.layoutManager = new LinearLayoutManager(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Keeps up to 30 off-screen item views ready before the RecyclerView recycles them.
        this.rvListing.setItemViewCacheSize(30);
        this.rvListing.setLayoutManager(this.layoutManager);
        // Loading starts here, so dbHelper and videoList must already exist when this method is
        // called.
        loadDataFromDb();
    }

    @Override
    public void onStatusClick(CardView cardView, VideoStatus videoStatus) {
        // The id is passed to dbHelper.markViewed before the player opens.
        dbHelper.markViewed( videoStatus.getId());

        // Every extra is a String except isFromFragment, which is an int, so the receiving screen
        // must read each one with the matching getter.
        Intent intent = new Intent(this, PlayVideo.class)
                .putExtra("ID", videoStatus.getId())
                .putExtra("TITLE", videoStatus.getTitle())
                .putExtra("flag", "0")
                .putExtra("IMG", videoStatus.getUrl())
                .putExtra("IS_FULL_SCREEN", "0")
                .putExtra("isFromFragment", 6);

        // Scene transitions need API 21 or later. The tapped card and the transition name string
        // link it to the matching view in PlayVideo; older devices get a plain start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    cardView, getString(R.string.activity_mixed_trans));
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the context so Calligraphy's font handling applies to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }


    /**
     * Reads every database row into videoList and shows the list, or shows a "No Data Found" toast
     * when nothing is read.
     */
    public void loadDataFromDb() {

        // Hides the error layout and shows the list before loading, so neither view is left in its
        // previous state.
        if (relNoNetworkError.getVisibility() == View.VISIBLE)
            relNoNetworkError.setVisibility(View.GONE);


        if (needsReload == 1) {
            videoList.clear();
            needsReload = 0;
        }
        if (rvListing.getVisibility() == View.GONE) {
            rvListing.setVisibility(View.VISIBLE);
        }
        Cursor cursor = dbHelper.getAllVideos();
        Log.e("CrashlyticsCore", "refreshDBData: cursorcursorcursorcursor    " + cursor.getCount());

        // An empty cursor skips straight to the close and the toast.
        if (cursor.getCount() >= 1) {
            try {
                if (cursor.moveToFirst()) {
                    Log.e("Data","Data Addded In Application");

                    do {
                        Log.e("CrashlyticsCore", "refreshList: " + cursor.getString(cursor.getColumnIndex("title")));
                        VideoStatus videoStatus = new VideoStatus();

                        videoStatus.setId(cursor.getString(cursor.getColumnIndex("videoId")));
                        videoStatus.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        videoStatus.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        videoStatus.setPublishedAt(cursor.getString(cursor.getColumnIndex("publishedAt")));
                        videoStatus.setChannelTitle(cursor.getString(cursor.getColumnIndex("channelTitle")));
                        videoStatus.setIsNew(cursor.getString(cursor.getColumnIndex("is_new")));
                        videoList.add(videoStatus);
                    } while (cursor.moveToNext());

                }
            } catch (Exception e) {
            }
            cursor.close();

            // The adapter is built only when at least one row was read. Otherwise control falls
            // through to the toast below.
            if (videoList.size() > 0) {
                adapter = new VideoAdapter(this, videoList, this, app);

                // The NativeAdAdapter takes the ad placement string, the VideoAdapter and the ads
                // manager from AdHelper. setForceReload(false) is set before build().
                NativeAdAdapter.Builder builder  = NativeAdAdapter.Builder.with(getString(R.string.facebook_native_ad), adapter, adHelper.getNativeAdsManager());
                NativeAdAdapter nativeAdAdapter = builder.setForceReload(false).build();
                rvListing.setAdapter(nativeAdAdapter);
                // Returning here skips the close and the toast below, which are meant for the
                // no-data path.
                return;
            }
        }
        cursor.close();
        Toast.makeText(OfflineVideoFromDatabase.this, "No Data Found !", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_offline_video_from_database);
        ButterKnife.bind(this);
        app = (SBApp) getApplication();
        adHelper = new AdHelper(this);
        this.videoList = new ArrayList<>();
        dbHelper = new DatabaseHelper(this);

        //INIT TOOLBAR WITH BACK BUTTON
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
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
    public void onPause() {
        super.onPause();
        this.paused = 1;
        if (this != null) {
            // The orientation request is relaxed to any sensor orientation when this screen
            // pauses, for example when PlayVideo starts. onResume locks it back to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this != null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


}
