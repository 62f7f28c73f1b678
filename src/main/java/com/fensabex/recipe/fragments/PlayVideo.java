/*
 * Plays a recipe video full-screen and offers a shuffled grid of related videos. The page link for
 * the current video id goes to a background VideoExtractor, and the first acceptable stream it
 * returns is handed to a freshly built ExoPlayer. The related list is loaded from a JSON asset or
 * external-storage file picked by intent extras, and is wrapped in a native-ad adapter. Tapping an
 * item changes `videoId`, which every later step uses: the retry button, the stale-result check in
 * the extractor callback and the shared file name. The share buttons reuse a downloaded file if
 * one exists and open a download dialog otherwise.
 */
package com.fensabex.recipe.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensabex.recipe.adapter.NativeAdAdapter;
import com.fensabex.recipe.ads.AdHelper;
import com.fensabex.recipe.ads.BannerAdHelper;
import com.fensabex.recipe.callbacks.ErrorListener;
import com.fensabex.recipe.callbacks.SearchClickListener;
import com.fensabex.recipe.callbacks.VideoClickListener;
import com.fensabex.recipe.model.SearchResult;
import com.fensabex.recipe.model.VideoItem;
import com.fensabex.recipe.util.AppUtils;
import com.fensabex.recipe.util.CacheDataSourceFactory;
import com.fensabex.recipe.util.ExtractedFile;
import com.fensabex.recipe.util.ExtractionMeta;
import com.fensabex.recipe.util.SBApp;
import com.fensabex.recipe.util.VideoExtractor;
import com.indianrecipe.video.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PlayVideo extends AppCompatActivity implements VideoClickListener, SearchClickListener, ErrorListener {
    /**
     * Chooses sensor-driven portrait on API levels from GINGERBREAD up, where that constant
     * exists, and plain fixed portrait below.
     */
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    TextView titleView;
    SBApp app;
    PlayerView playerView;
    String streamUrl;
    /**
     * `currentVideoId` keeps the id the activity was launched with; `videoId` and `videoTitle`
     * start equal to it and are replaced on each related-item click.
     */
    private String currentVideoId, videoId, videoTitle;
    private String intentTitle;
    private String fullScreenFlag;
    private String flag;
    private String youtubeBaseUrl;
    private String thumbnailUrl;
    /**
     * Selects where the related list comes from: 1 reads a file on external storage, 2 calls
     * loadFromFragment, 4 reads an asset of VideoItem entries, and any other value reads an asset
     * of SearchResult entries.
     */
    private int fromFragment;
    /**
     * When 1, loadRelatedVideos also reads the external-storage file as VideoItem entries after
     * the main branch, replacing whatever adapter that branch set.
     */
    private int fromOnline;

    private VideoResultHandler videoHelper;
    GridLayoutManager gridLayoutManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the custom fonts apply to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @BindView(R.id.banner_container)
    LinearLayout banner_container;

    @BindView(R.id.retry)
    ImageView retry;
    @BindView(R.id.rvRelatedVideo)
    RecyclerView rvRelatedVideo;

    private LinearLayoutManager linearLayoutManager;
    private SearchResultAdapter searchAdapter;
    com.fensabex.recipe.adapter.RelatedVideoAdapter relatedAdapter;
    @BindView(R.id.pbVid)
    ProgressBar pbVid;

    private DownloadDialogFragment downloadDialog;
    private static final String TAG = "PlayVideo";


    @BindView(R.id.txtNoVideoError)
    TextView txtNoVideoError;


    BandwidthMeter bandwidthMeter;
    TrackSelector trackSelector;

    MediaSource mediaSource;



    Uri videoUri;
    SimpleExoPlayer exoPlayer;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;

    AdHelper adManager;

    @BindView(R.id.socialMedia)
    LinearLayout socialMedia;

    @BindView(R.id.dfd)
    RelativeLayout rootLayout;
    android.support.design.widget.BottomSheetDialogFragment bottomSheet;
    /**
     * Bundle keys shared by the two-argument onSaveInstanceState, which writes them, and onCreate,
     * which reads them back.
     */
    private final String RESUME_WINDOW_KEY = "resumeWindow";
    private final String RESUME_POSITION_KEY = "resumePosition";
    private final String FULLSCREEN_KEY = "playerFullscreen";
    /**
     * Related lists start empty, so a failed load leaves these lists empty rather than null.
     */
    boolean isReady = false;
    private ArrayList<SearchResult> videoItems = new ArrayList<>();
    private ArrayList<VideoItem> relatedItems = new ArrayList<>();
    private ArrayList<Object> pendingItems = new ArrayList<>();


    private int resumeWindowIndex;
    private long resumePosition;
    private String searchQuery = "";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the launch id, because `currentVideoId` is never changed by item clicks.
        outState.putString("currentVideoID", currentVideoId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (exoPlayer != null) {
            // Reads "position", which only the two-argument onSaveInstanceState writes;
            // Bundle.getLong returns 0 when the key is absent, so that case seeks to the start.
            exoPlayer.seekTo(savedInstanceState.getLong("position"));
        }
    }

    BannerAdHelper bannerAdHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set, so the content is laid out over the whole
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.vl_section_ex5_item);

        adManager = new AdHelper(this);

        // Restores the resume fields and the fullscreen flag; `isFullscreen` keeps this value
        // because its `false` initializer already ran when the object was constructed.
        if (savedInstanceState != null) {
            resumeWindowIndex = savedInstanceState.getInt(RESUME_WINDOW_KEY);
            resumePosition = savedInstanceState.getLong(RESUME_POSITION_KEY);
            isFullscreen = savedInstanceState.getBoolean(FULLSCREEN_KEY);
        }
        // Must run before BannerAdHelper is built, because `banner_container` and the other
        // @BindView fields are null until binding.
        ButterKnife.bind(this);

        bannerAdHelper = new BannerAdHelper(this, banner_container);

        videoHelper = new VideoResultHandler(this);
        currentVideoId = getIntent().getStringExtra("ID");
        videoId = currentVideoId;
        intentTitle = getIntent().getStringExtra("TITLE");
        videoTitle = intentTitle;
        thumbnailUrl = getIntent().getStringExtra("IMG");
        fullScreenFlag = getIntent().getStringExtra("IS_FULL_SCREEN");
        flag = getIntent().getStringExtra("flag");
        fromFragment = getIntent().getIntExtra("isFromFragment", 0);
        searchQuery = getIntent().getStringExtra("query");
        fromOnline = getIntent().getIntExtra("IS_FROM_ONLINE", 0);
        app = (SBApp) getApplication();

        playerView = findViewById(R.id.exo_player_view);

        titleView = findViewById(R.id.txtTitle1);
        titleView.setText(videoTitle);
        titleView.setSelected(true);

        // The dialog must exist before the fullscreen button can be tapped, since enterFullscreen
        // moves the player into it.
        createFullscreenDialog();
        setupFullscreenButton();


        youtubeBaseUrl = "http://youtube.com/watch?v=";
        // The lambda joins the URL when it is clicked, so retry always fetches the video that is
        // current at that moment, not the one shown at launch.
        retry.setOnClickListener(v ->
                new VideoLinkTask().execute(youtubeBaseUrl + videoId)
        );
        // Starts resolving the first stream at once; the related list below loads on the main
        // thread while extraction runs in the background.
        new VideoLinkTask().execute(youtubeBaseUrl + videoId);
        // A missing "query" extra skips the related list entirely, since every branch builds its
        // file or asset name from it.
        if (searchQuery != null) {
            if (fromFragment == 2) {
                loadFromFragment();
            } else {
                loadRelatedVideos();
            }

        } else Log.e(TAG, "onCreate: Null Query Passed");
    }

    public void loadFromFragment() {
    }

    private boolean isFullscreen = false;
    private ImageView fullscreenIcon;
    private FrameLayout fullscreenButton;


    private Dialog fullscreenDialog;

    private void createFullscreenDialog() {

        // A plain fullscreen-themed Dialog serves as the container the player view is moved into;
        // it is never recreated, so the same dialog instance is reused on each toggle.
        fullscreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                // Puts the player back into the activity layout before super dismisses the dialog,
                // so the view is not lost with the dialog's window.
                if (isFullscreen) closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }

    private void enterFullscreen() {

        ((ViewGroup) playerView.getParent()).removeView(playerView);
        fullscreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(PlayVideo.this, R.drawable.ic_fullscreen_skrink));
        isFullscreen = true;
        fullscreenDialog.show();
    }

    /**
     * Reverses enterFullscreen: the view is detached from the dialog and appended to
     * `main_media_frame`, after any children that frame already has.
     */
    private void closeFullscreenDialog() {
        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) findViewById(R.id.main_media_frame)).addView(playerView);
        isFullscreen = false;
        fullscreenDialog.dismiss();
        fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(PlayVideo.this, R.drawable.ic_fullscreen_expand));
    }

    private void setupFullscreenButton() {
        // The fullscreen icon and button are custom views inside the PlayerView's controller
        // layout, so both ids must exist in that layout or these lookups return null.
        PlaybackControlView controlView = playerView.findViewById(R.id.exo_controller);
        fullscreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `isFullscreen` alone decides the direction of the toggle; it is flipped inside
                // enterFullscreen and closeFullscreenDialog.
                if (!isFullscreen)
                    enterFullscreen();
                else
                    closeFullscreenDialog();
            }
        });
    }

    private void loadRelatedVideos() {
        gridLayoutManager = new GridLayoutManager(PlayVideo.this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every seventh cell spans both columns: positions 6, 13 and 20 take a full row,
                // and all others take half a row.
                if ((position + 1) % 7 == 0) {
                    return 2;
                }
                return 1;
            }
        });
        // Built but never attached to the RecyclerView; the grid manager on the next line is the
        // one in use.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvRelatedVideo.setLayoutManager(gridLayoutManager);
        try {
            if (fromFragment == 1) {
                // Reads `<external storage>/<app name>/<query>.json`, which in this branch must
                // hold a top-level JSON array of SearchResult objects.
                FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + searchQuery + ".json");
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                String json = sb.toString();
                Gson gson = new Gson();
                Type searchResultListType = new TypeToken<List<SearchResult>>() {
                }.getType();

                // Parsing with org.json first makes malformed text throw JSONException, which the
                // catch below turns into an empty list; the re-serialised array is then mapped by
                // Gson.
                JSONArray linearJsonArray = new JSONArray(json);

                videoItems = gson.fromJson(linearJsonArray.toString(), searchResultListType);
                // The list is shuffled twice before display, so related videos appear in a
                // different order on each visit.
                Collections.shuffle(videoItems);
                Collections.shuffle(videoItems);
                searchAdapter = new SearchResultAdapter(this, videoItems, PlayVideo.this);
                // The content adapter is wrapped in NativeAdAdapter with the native ad id from
                // resources and the ad helper's manager; this wrapper is what the RecyclerView
                // actually holds.
                NativeAdAdapter adAdapterWrapper = NativeAdAdapter.Builder.with(getResources().getString(R.string.facebook_native_ad), searchAdapter, adManager.getNativeAdsManager()).build();
                rvRelatedVideo.setAdapter(adAdapterWrapper);

            } else if (fromFragment == 4) {
                // Asset files in this branch are a JSON object whose "items" array holds VideoItem
                // entries; a missing "items" key throws JSONException.
                String json = readAsset(searchQuery + ".json", PlayVideo.this);
                Gson gson = new Gson();
                JSONObject object = new JSONObject(json);
                JSONArray linearJsonArray = object.getJSONArray("items");
                Type videoItemListType = new TypeToken<List<VideoItem>>() {
                }.getType();
                relatedItems = gson.fromJson(linearJsonArray.toString(), videoItemListType);

                Collections.shuffle(relatedItems);
                Collections.shuffle(relatedItems);
                relatedAdapter = new com.fensabex.recipe.adapter.RelatedVideoAdapter(this, relatedItems, PlayVideo.this);
                NativeAdAdapter adAdapterWrapper = NativeAdAdapter.Builder.with(getResources().getString(R.string.facebook_native_ad), relatedAdapter, adManager.getNativeAdsManager()).build();
                rvRelatedVideo.setAdapter(adAdapterWrapper);

            } else {
                // Default branch: the same asset layout as fromFragment 4, but the "items" entries
                // are mapped to SearchResult and shown by SearchResultAdapter.
                String json = readAsset(searchQuery + ".json", PlayVideo.this);
                Gson gson = new Gson();
                JSONObject object = new JSONObject(json);
                JSONArray linearJsonArray = object.getJSONArray("items");
                Type searchResultListType = new TypeToken<List<SearchResult>>() {
                }.getType();
                videoItems = gson.fromJson(linearJsonArray.toString(), searchResultListType);

                Collections.shuffle(videoItems);
                Collections.shuffle(videoItems);
                searchAdapter = new SearchResultAdapter(this, videoItems, PlayVideo.this);
                NativeAdAdapter adAdapterWrapper = NativeAdAdapter.Builder.with(getResources().getString(R.string.facebook_native_ad), searchAdapter, adManager.getNativeAdsManager()).build();
                rvRelatedVideo.setAdapter(adAdapterWrapper);
            }

        } catch (IOException e) {
            // A missing file or asset lands here, so the grid keeps no adapter and shows nothing.
            e.printStackTrace();
        } catch (JSONException e) {
            // malformed JSON leaves the related list empty
        }


        // Runs after the branches above, so with `fromOnline` 1 the external file is read a second
        // time, this time as a top-level array of VideoItem.
        if (fromOnline == 1) {
            FileInputStream fis;
            try {
                fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + searchQuery + ".json");
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                String json = sb.toString();

                if (json == null)
                    return;

                try {
                    Gson gson = new Gson();
                    JSONArray linearJsonArray = new JSONArray(json);
                    Type videoItemListType = new TypeToken<List<VideoItem>>() {
                    }.getType();
                    relatedItems = gson.fromJson(linearJsonArray.toString(), videoItemListType);

                    Collections.shuffle(relatedItems);
                    Collections.shuffle(relatedItems);
                    relatedAdapter = new com.fensabex.recipe.adapter.RelatedVideoAdapter(this, relatedItems, PlayVideo.this);
                    NativeAdAdapter adAdapterWrapper = NativeAdAdapter.Builder.with(getResources().getString(R.string.facebook_native_ad), relatedAdapter, adManager.getNativeAdsManager()).build();
                    // Replaces the adapter from the earlier branch, so only this VideoItem list is
                    // shown.
                    rvRelatedVideo.setAdapter(adAdapterWrapper);
                } catch (JSONException e) {
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads a whole asset into a String using the platform default charset; the buffer is sized
     * from available() and filled by one read call.
     */
    public static String readAsset(String assetName, Context context) throws IOException {
        InputStream is = context.getAssets().open(assetName);
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        return new String(buffer);
    }

    private void shareFile(int shareID, File videoFile) {
        // The authority string must match the FileProvider declared in the app manifest, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.indianrecipe.video.provider", videoFile);

        // Builds the caption text sent with every share: the app name from resources, a promo line
        // and a store link ending in the lower-cased package name.
        String descp = "\n\n" + getString(R.string.save_image_created) + " App\n\n" +
                "Download app get awesome video status !\n\n" +
                " https://play.google.com/store/apps/details?id=" +
                getPackageName().toLowerCase(Locale.ENGLISH);

        // shareID 1, 2 and 4 pin the intent to one fixed app package; any other id, such as 8 from
        // onMoreClick, goes through the system chooser.
        if (shareID == 1) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, descp);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideo.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else if (shareID == 2) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, descp);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideo.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (shareID == 4) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, descp);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideo.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, descp);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Video Status"));
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayVideo.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
    }

    /**
     * Returns true only when the package manager finds the package; NameNotFoundException means it
     * is absent, and any other outcome leaves it true.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Hides the share panel and pauses playback, then shares a local copy of the current video,
     * downloading it first if needed.
     */
    private void startShare(int shareID) {

        socialMedia.setVisibility(View.GONE);
        if (exoPlayer != null && exoPlayer.getPlayWhenReady())
            exoPlayer.setPlayWhenReady(false);

        File externalFile = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        // mkdirs creates the app folder and any missing parents on first use; its result is not
        // checked.
        if (!externalFile.exists()) {
            externalFile.mkdirs();
        }
        // The file name joins title and id with no separator, a slash made "_" as the list does.
        // The download dialog is given the same name without ".mp4", so both must stay in sync
        // for the exists check to find downloaded files.
        String videoFileName = MyListingFragment.toFileName(videoTitle + videoId);
        File videoFile = new File(externalFile, videoFileName + ".mp4");

        // An existing file is shared at once; otherwise the dialog gets the page URL, the base
        // name and the share id, so it can finish the same share after downloading.
        if (videoFile.exists()) {
            shareFile(shareID, videoFile);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("CLICK_VIDEO_SHARE", videoId);
            downloadDialog = DownloadDialogFragment.newInstance(youtubeBaseUrl + videoId, videoFileName, shareID);
            downloadDialog.setCancelable(true);
            // The tag "showSpeed" identifies this dialog in the support fragment manager.
            downloadDialog.show(getSupportFragmentManager(), "showSpeed");
        }
    }

    @Override
    public void onSearchResultClick(CardView cardView, SearchResult video) {

        // Changing `videoId` before starting the task means any extraction still running for the
        // previous video fails its stale check and is ignored.
        videoId = video.getId().getVideoId();
        videoTitle = video.getSnippet().getTitle();


        // Hides the error text and player and shows the spinner straight away, before the task's
        // onPreExecute repeats the same steps.
        txtNoVideoError.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
        pbVid.setVisibility(View.VISIBLE);

        titleView.setText(videoTitle);
        titleView.setSelected(true);
        new VideoLinkTask().execute(youtubeBaseUrl + video.getId().getVideoId());

    }

    @Override
    public void onVideoClick(CardView cardView, VideoItem video) {
        // Play the new video
        videoId = video.getId();
        videoTitle = video.getTitle();
        txtNoVideoError.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
        pbVid.setVisibility(View.VISIBLE);
        titleView.setText(videoTitle);
        titleView.setSelected(true);
        // Pausing stops the old video's sound while the new link resolves; the old player is
        // released only when playUrl runs for the new stream.
        pausePlayer();
        new VideoLinkTask().execute(youtubeBaseUrl + video.getId());

    }

    /**
     * Every call releases the previous player and builds a new player, track selector and
     * cache-backed media source. Any exception during setup is logged, and the player view stays
     * visible.
     */
    public void playUrl(String url) {
        try {
            // Releasing first keeps at most one player alive, so the view, the listener and the
            // lifecycle methods always refer to the newest player.
            releasePlayer();
            Log.e(TAG, "onCreate: -------------------------------------------------------------------------step 5");
            playerView.setVisibility(View.VISIBLE);
            bandwidthMeter = new DefaultBandwidthMeter();
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
            exoPlayer = ExoPlayerFactory.newSimpleInstance(PlayVideo.this, trackSelector);
            videoUri = Uri.parse(url);
            dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            extractorsFactory = new DefaultExtractorsFactory();
            // Each call builds a new CacheDataSourceFactory from the two size fields, and the
            // extractor source reads through it rather than through the HTTP factory above.
            CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(PlayVideo.this, maxCacheSize, maxFileSize);
            mediaSource = new ExtractorMediaSource(videoUri, cacheDataSourceFactory, extractorsFactory, null, null);
            // The view is bound before prepare, so the first decoded frames render into it.
            playerView.setPlayer(exoPlayer);
            exoPlayer.prepare(mediaSource);

            exoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {


                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // Shows the spinner whenever the player is loading data and hides it when
                    // loading stops, independent of the playback state below.
                    if (isLoading) {
                        pbVid.setVisibility(View.VISIBLE);
                    } else {
                        pbVid.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }


                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Log.e("PlayFragment", "Listener-onPlayerStateChanged..." + playbackState);
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            // bringToFront keeps the spinner above the player view while
                            // buffering.
                            pbVid.bringToFront();
                            pbVid.setVisibility(View.VISIBLE);

                            break;

                        case Player.STATE_ENDED:
                            break;

                        case Player.STATE_IDLE:
                            break;

                        case Player.STATE_READY:
                            pbVid.setVisibility(View.GONE);
                            break;

                        default:
                            break;
                    }
                }


                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // A playback error hides the player and shows retry, which restarts extraction
                    // for the current `videoId`.
                    playerView.setVisibility(View.GONE);
                    Log.e(TAG, "onPlayerError: " + error.getMessage());
                    retry.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {


                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {


                }
            });
            // Playback starts by itself as soon as the player reaches the ready state.
            exoPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            // Any failure while setting up is logged with its exception text; the player view has
            // already been made visible by this point.
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }

    }

    /**
     * Instance-field initializers run when the object is constructed, so these values are already
     * set before playUrl first reads them, even though they are declared below it.
     */
    private long maxCacheSize = 52428800L;
    private long maxFileSize = 2097152L;

    /**
     * Resolves a video page URL into a playable stream URL off the main thread, then hands the
     * chosen URL to playUrl.
     */
    private class VideoLinkTask extends AsyncTask<String, String, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            retry.setVisibility(View.GONE);
            txtNoVideoError.setVisibility(View.GONE);
            playerView.setVisibility(View.GONE);
            pbVid.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            return extractLinks(params);
        }

        /**
         * The extractor reports through onExtractionComplete; this method itself always returns
         * null, so onPostExecute receives nothing to act on.
         */
        protected Integer extractLinks(String... params) {
            new VideoExtractor(PlayVideo.this) {
                @Override
                public void onExtractionComplete(SparseArray<ExtractedFile> ytFiles, ExtractionMeta vMeta) {
                    // A screen left, or a video changed, while this one resolved shows nothing.
                    if (isFinishing() || !params[0].equals(youtubeBaseUrl + videoId)) return;

                    if (ytFiles != null) {
                        // Walks the extracted formats in key order and plays only the first entry
                        // with itag 22 whose height is unknown (-1) or at least 360; later matches
                        // are ignored.
                        for (int i = 0; i < ytFiles.size(); i++) {
                            int itag = ytFiles.keyAt(i);
                            // get the object by the key.
                            ExtractedFile ytFile = ytFiles.get(itag);
                            if (ytFile.getFormat().getItag() == 22 && (ytFile.getFormat().getHeight() == -1 || ytFile.getFormat().getHeight() >= 360)) {
                                playUrl(ytFile.getUrl());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight() 360" + ytFile.getFormat().getHeight());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight() 360" + ytFile.getUrl());
                                // Stores the chosen stream URL in a field after playback has
                                // started.
                                streamUrl = ytFile.getUrl();
                                break;
                            }
                        }
                    } else {
                        // A null result means nothing was extracted, so an error message replaces
                        // the player and the spinner stops. If formats were returned but none
                        // matched, the screen keeps the loading state from onPreExecute.
                        playerView.setVisibility(View.GONE);
                        txtNoVideoError.setText("Video Not Available \uD83D\uDE12 !");
                        txtNoVideoError.setVisibility(View.VISIBLE);
                        pbVid.setVisibility(View.GONE);
                    }
                }
            }.extract(params[0], true, false);
            return null;
        }

        /**
         * onPostExecute forwards here, which only calls the AsyncTask base implementation.
         */
        protected void handleResult(Integer result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            handleResult(integer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.printLog(TAG, "onResume");
        // Resumes only a player that already exists; before the first stream resolves there is
        // nothing to resume.
        if (exoPlayer != null) {
            resumePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.printLog(TAG, "onPause");
        // Pauses but keeps the player, so onResume can continue from the same position.
        pausePlayer();
    }


    @Override
    public void onBackPressed() {
        // Closes the bottom sheet if one was created, then shows the interstitial before the
        // activity finishes.
        if (bottomSheet != null)
            bottomSheet.dismiss();
        adManager.showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.printLog(TAG, "onDestroy");
        // Releases the decoder and network resources; playUrl calls the same method before
        // building each new player.
        releasePlayer();

    }


    /**
     * The three helpers below check for null, so they are harmless before the first stream
     * resolves and after a release.
     */
    private void pausePlayer() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    private void resumePlayer() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt(RESUME_WINDOW_KEY, resumeWindowIndex);
        outState.putLong(RESUME_POSITION_KEY, resumePosition);
        outState.putBoolean(FULLSCREEN_KEY, isFullscreen);
        // Stores the playback position that onRestoreInstanceState seeks back to.
        outState.putLong("position", exoPlayer.getCurrentPosition());
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Called with a failure message; closes the download dialog only when it exists, has a Dialog
     * and is showing, so isShowing is never called on null.
     */
    @Override
    public void onFailure(String failureCallBack) {
        Bundle bundle = new Bundle();
        bundle.putString("PLAY_VIDEO_FRAGMENT", failureCallBack);
        if (downloadDialog != null) {
            if (downloadDialog.getDialog() != null) {
                if (downloadDialog.getDialog().isShowing())
                    downloadDialog.dismiss();
            }
        }

    }


    @OnClick
    public void onShareLink(View view) {
    }

    @OnClick
    public void onWhatsapp(View view) {
        // The order of checks is installed app, then network, then share; shareID 1 matches the
        // first pinned-package branch in shareFile.
        if (!isAppInstalled("com.whatsapp")) {
            Snackbar.make(rootLayout, "WhatsApp is not installed...", Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.isNetworkAvailable()) {
            startShare(1);
        } else {
            Snackbar.make(rootLayout, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick
    public void onInsta(View view) {
        if (!isAppInstalled("com.instagram.android")) {
            Snackbar.make(rootLayout, "Instagram is not installed...", Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.isNetworkAvailable()) {
            // shareID 2 selects the second pinned-package branch in shareFile.
            startShare(2);
        } else {
            Snackbar.make(rootLayout, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick
    public void onFacebook(View view) {
        if (!isAppInstalled("com.facebook.katana")) {
            Snackbar.make(rootLayout, "Facebook is not installed...", Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.isNetworkAvailable()) {
            // shareID 4 selects the third pinned-package branch in shareFile.
            startShare(4);
        } else {
            Snackbar.make(rootLayout, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick
    public void onMoreClick(View view) {
        if (AppUtils.isNetworkAvailable()) {
            // 8 matches none of the pinned ids, so shareFile uses the chooser; no installed-app
            // check is done here.
            startShare(8);
        } else {
            Snackbar.make(rootLayout, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick
    public void onFABClick(View view) {

        // Toggles between VISIBLE and GONE only; a panel set to INVISIBLE is left unchanged.
        if (socialMedia.getVisibility() == View.VISIBLE)
            socialMedia.setVisibility(View.GONE);
        else if (socialMedia.getVisibility() == View.GONE) {
            socialMedia.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 is the request code used when asking for storage permission, including the
        // re-request from the Grant button below.
        if (requestCode == 101) {
            // granted only when there is at least one result and all of them are granted
            boolean allGranted = grantResults.length > 0;
            // Example: results {GRANTED, DENIED} give false, and an empty array from a cancelled
            // request also gives false.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) allGranted = false;
            }
            if (allGranted) {
                // Grant resumes the share through shareID 1, whichever share button started it.
                startShare(1);
            } else {
                // The rationale dialog appears only while Android still allows asking; after
                // "don't ask again" this returns false and the toast is shown instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(PlayVideo.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PlayVideo.this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs phone permission.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // requestPermissions on Activity exists only from API 23, so below
                            // that the Grant button just closes the dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(PlayVideo.this, "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
