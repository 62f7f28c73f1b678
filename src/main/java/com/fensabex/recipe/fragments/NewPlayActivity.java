/*
 * Plays one video on a full-screen page and shows a related-video list under it, with native ads
 * mixed into the list. onCreate reads the intent extras into fields, builds the related list from
 * a bundled asset or a JSON file on external storage, starts loading a native banner ad, and runs
 * LoadVideoTask to turn the watch URL into stream files and play one of them. Tapping a search
 * result replays in place by changing currentVideoId and currentTitle; tapping a video item opens
 * a new instance of this screen. The share buttons look for an mp4 in the app folder named from
 * the current title and id, and either send it through an intent or open a download dialog for it.
 * currentVideoId, currentTitle and youtubeUrlPrefix are shared by extraction, the stale-result
 * check, thumbnails and sharing.
 */
package com.fensabex.recipe.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.fensabex.recipe.adapter.NativeAdAdapter;
import com.fensabex.recipe.adapter.RelatedVideoAdapter;
import com.fensabex.recipe.ads.AdHelper;
import com.fensabex.recipe.callbacks.ErrorListener;
import com.fensabex.recipe.callbacks.SearchClickListener;
import com.fensabex.recipe.callbacks.VideoClickListener;
import com.fensabex.recipe.model.SearchResult;
import com.fensabex.recipe.model.VideoItem;
import com.fensabex.recipe.util.AppUtils;
import com.fensabex.recipe.util.ExtractedFile;
import com.fensabex.recipe.util.ExtractionMeta;
import com.fensabex.recipe.util.MediaInterface;
import com.fensabex.recipe.util.SBApp;
import com.fensabex.recipe.util.VideoExtractor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public class NewPlayActivity extends AppCompatActivity implements VideoClickListener, SearchClickListener, ErrorListener {
    private static final String TAG = PlayVideo.class.getSimpleName();
    /**
     * Picks sensor-driven portrait on Gingerbread and later, and fixed portrait on older releases
     * that lack that constant.
     */
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    @BindView(R.id.header)
    RecyclerViewHeader header;
    TextView titleView;
    @BindView(R.id.mainContainer)
    LinearLayout mainContainer;
    SBApp app;
    /**
     * Holds the stream URL last handed to the player by the extraction callback.
     */
    String extractedUrl;
    RelatedVideoAdapter entryAdapter;
    JZVideoPlayerStandard videoPlayer;
    @BindView(R.id.rvRelatedVideo)
    RecyclerView rvRelatedVideo;
    LinearLayout adView;
    private VideoResultHandler sharedHelper;
    /**
     * currentVideoId and currentTitle start as the intent's values and change on each
     * search-result click, so they always name the video now being played or resolved.
     */
    private String currentVideoId, currentTitle, fullScreenFlag;
    @BindView(R.id.txtNoVideoError)
    TextView txtNoVideoError;
    /**
     * videoId and title keep the values the screen was opened with; youtubeUrlPrefix is joined
     * with an id to form the watch URL passed to extraction and to the download dialog.
     */
    private String videoId, title, thumbnailUrl, youtubeUrlPrefix, flag;
    /**
     * The activity is constructed on the main thread, so this handler posts to the main looper;
     * the thumbnail retry uses it.
     */
    Handler handler = new Handler();
    /**
     * Both lists are replaced wholesale by Gson in loadRelatedVideos rather than filled in place.
     */
    private ArrayList<SearchResult> videoList = new ArrayList();
    private ArrayList<VideoItem> playlistItems = new ArrayList();
    private ArrayList<Object> pendingItems = new ArrayList();
    private SearchResultAdapter adapter;
    AdHelper adHelper;
    private String query = "";
    GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * fromFragment chooses the related list's source and item type; when isFromOnline is 1 the
     * external JSON file is read last and its list replaces any earlier one.
     */
    private int fromFragment, isFromOnline;
    /**
     * Kept so onFailure can dismiss the download dialog that processVideo opened.
     */
    private DownloadDialogFragment downloadDialog;
    private FrameLayout adContainer;
    /**
     * Held in a field so onAdLoaded can check that a loaded ad is this one before inflating it.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * Reads a whole asset into a buffer sized by available() and decodes it with the platform
     * default charset; a missing asset throws IOException, which loadRelatedVideos catches.
     */
    public static String readAsset(String file_name, Context con) throws IOException {
        InputStream is = con.getAssets().open(file_name);
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        return new String(buffer);
    }

    /**
     * Sends the local mp4 through ACTION_SEND: flag 1, 2 and 4 each aim at one installed app's
     * package, and any other value, such as 8 from onMoreClick, opens a system chooser. When no
     * activity can take the intent, a toast is shown instead.
     */
    private void shareVideo(int flag, File videoFile) {
        // The authority must match a FileProvider declared for this app, and the file must lie
        // under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri videoUri = FileProvider.getUriForFile(NewPlayActivity.this,
                "com.indianrecipe.video.provider", videoFile);
        String shareBody = "\n" + "\n" + getString(R.string.save_image_created) + " App" + "\n" + "\n" + "Download app get awesome video status !" + "\n" + "\n" + " https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);

        // Setting a package limits the intent to that app, so if it is absent startActivity throws
        // ActivityNotFoundException, which the catch below handles.
        if (flag == 1) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(share);
            } catch (ActivityNotFoundException e) {
                // Posts the toast through runOnUiThread, so the message appears on the UI thread
                // whichever thread reaches this catch.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else if (flag == 2) {
            try {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.instagram.android");
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(share);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (flag == 4) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.facebook.katana");
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(share);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(share, "Share Video Status"));
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewPlayActivity.this, "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }

    }

    /**
     * Builds the ad's view from a layout, fills it from the loaded banner, and registers it for
     * clicks. onAdLoaded calls it only for the ad held in nativeBannerAd.
     */
    private void inflateNativeAd(NativeBannerAd nativeBannerAd) {
        // Clears any earlier view registration on this ad, since registerViewForInteraction below
        // binds it to the new views.
        nativeBannerAd.unregisterView();
        Log.e(TAG, "inflateAd: ");
        adContainer = (FrameLayout) findViewById(R.id.layoutAdsContainerNative);
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with attachToRoot false gives back the inflated LinearLayout rather than the
        // container, so the cast holds; the next line then adds it to the container.
        adView = (LinearLayout) inflater.inflate(R.layout.new_facebook_ads, adContainer, false);
        adContainer.addView(adView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        // Adds the ad network's choices view at index 0, so it sits under any other children of
        // that container.
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Set the Text.
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // The container, title and button become click targets, and the icon view is passed
        // separately to registerViewForInteraction.
        clickableViews.add(adContainer);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the container, title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);

    }

    /**
     * Shares the current video if its file is already saved, or otherwise opens the download
     * dialog with the watch URL, the same base name and the share flag. The app folder on external
     * storage is created when missing, so saving needs storage access.
     */
    private void processVideo(int flag) {
        File appFolder = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name));
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }

        // File name is title followed by id, e.g. title "Dal Fry" and id "abc123" give "Dal
        // Fryabc123.mp4"; the dialog gets the same base name, so a finished download is found here
        // on the next tap.
        File videoFile = new File(appFolder, currentTitle + currentVideoId + ".mp4");
        if (videoFile.exists()) {
            shareVideo(flag, videoFile);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("CLICK_VIDEO_SHARE", currentVideoId);
            Log.e(TAG, "processVideo: this.youtubeLink + this.currentPlayingViddeo" + youtubeUrlPrefix + currentVideoId);
            // The flag goes to the dialog so the chosen share target can be carried through after
            // the download.
            downloadDialog = DownloadDialogFragment.newInstance(youtubeUrlPrefix + currentVideoId, currentTitle + currentVideoId, flag);
            downloadDialog.setCancelable(true);
            downloadDialog.show(getSupportFragmentManager(), "showSpeed");


        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * catch becomes the false result.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fills rvRelatedVideo from one of three JSON sources chosen by fromFragment, shuffles the
     * list, and wraps its adapter in NativeAdAdapter so ads are mixed in. IO errors are logged and
     * JSON errors leave the list empty; either way the screen still plays the main video.
     */
    private void loadRelatedVideos() {
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every seventh row spans both columns: position 6 gives 7 % 7 == 0 and so span 2,
                // and the same holds for positions 13, 20 and so on, while every other row takes
                // half the width.
                if ((position + 1) % 7 == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvRelatedVideo.setLayoutManager(gridLayoutManager);
        // The header is attached after the layout manager is set, so it can follow the list's
        // layout and scrolling.
        header.attachTo(rvRelatedVideo);
        try {
            // Source 1 reads "<app_name>/<query>.json" from external storage; the file must hold a
            // top-level JSON array of search results.
            if (fromFragment == 1) {
                FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/"
                        + getString(R.string.app_name) + "/" + query + ".json");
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
                // Parsing with JSONArray first makes a wrong shape throw JSONException, caught
                // below, before Gson maps the re-serialized text onto the list type.
                JSONArray jsonArray = new JSONArray(json);
                Type listType = new TypeToken<List<SearchResult>>() {
                }.getType();
                videoList = gson.fromJson(jsonArray.toString(), listType);
                // Shuffling puts the related items in a different order on each visit.
                Collections.shuffle(videoList);
                Collections.shuffle(videoList);
                adapter = new SearchResultAdapter(NewPlayActivity.this, videoList, this);
                // The wrapper takes the ad unit id from resources and AdHelper's native ads
                // manager, and shows the inner adapter's items with ads added.
                NativeAdAdapter adAdapterWrapper = NativeAdAdapter.Builder.with(getResources().getString(R.string.facebook_native_ad), adapter, adHelper.getNativeAdsManager())
                        .build();
                rvRelatedVideo.setAdapter(adAdapterWrapper);
            } else if (fromFragment == 4) {
                // Source 4, used by screens opened from onVideoClick, reads a bundled asset whose
                // root object has an "items" array of VideoItem; taps come back through
                // onVideoClick.
                String json = readAsset(query + ".json", NewPlayActivity.this);
                Gson gson = new Gson();
                JSONObject root = new JSONObject(json);
                JSONArray items = root.getJSONArray("items");
                Type listType = new TypeToken<List<VideoItem>>() {
                }.getType();
                playlistItems = gson.fromJson(items.toString(), listType);
                Collections.shuffle(playlistItems);
                Collections.shuffle(playlistItems);
                entryAdapter = new RelatedVideoAdapter(this, playlistItems, this);
                NativeAdAdapter adAdapterWrapper = NativeAdAdapter.Builder.with(getResources().getString(R.string.facebook_native_ad), entryAdapter, adHelper.getNativeAdsManager())
                        .build();
                rvRelatedVideo.setAdapter(adAdapterWrapper);
            } else {
                // Any other source reads the same "items" layout from an asset but as search
                // results, whose taps come back through onSearchResultClick.
                String json = readAsset(query + ".json", NewPlayActivity.this);
                Gson gson = new Gson();
                JSONObject root = new JSONObject(json);
                JSONArray items = root.getJSONArray("items");
                Type listType = new TypeToken<List<SearchResult>>() {
                }.getType();
                videoList = gson.fromJson(items.toString(), listType);
                Collections.shuffle(videoList);
                Collections.shuffle(videoList);
                adapter = new SearchResultAdapter(NewPlayActivity.this, videoList, this);
                NativeAdAdapter adAdapterWrapper = NativeAdAdapter.Builder.with(getResources().getString(R.string.facebook_native_ad), adapter, adHelper.getNativeAdsManager())
                        .build();
                rvRelatedVideo.setAdapter(adAdapterWrapper);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // Invalid JSON leaves the related list empty.
        }
        // Runs after the branch above, so when isFromOnline is 1 the external file's VideoItem
        // list replaces whatever adapter was set there.
        if (this.isFromOnline == 1) {
            try {
                FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/"
                        + getString(R.string.app_name) + "/" + this.query + ".json");
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                String json = sb.toString();
                if (json == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(json);
                    Type listType = new TypeToken<List<VideoItem>>() {
                    }.getType();
                    this.playlistItems = gson.fromJson(jsonArray.toString(), listType);
                    Collections.shuffle(this.playlistItems);
                    Collections.shuffle(this.playlistItems);
                    this.entryAdapter = new RelatedVideoAdapter(this, this.playlistItems, this);
                    NativeAdAdapter adAdapterWrapper = NativeAdAdapter.Builder.with(getResources().getString(R.string.facebook_native_ad), this.entryAdapter, this.adHelper.getNativeAdsManager())
                            .build();
                    this.rvRelatedVideo.setAdapter(adAdapterWrapper);
                    // Returns once the adapter is set; a JSON error falls through to the method's
                    // end with the earlier adapter left in place.
                    return;
                } catch (JSONException e) {
                    // Invalid cached JSON is ignored.
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the base context with Calligraphy so the fonts it configures apply to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Plays a related search result on this same screen: the current id and title change first, so
     * a task still resolving the old video sees a different URL and drops its result.
     */
    @Override
    public void onSearchResultClick(CardView view, SearchResult video) {
        this.currentVideoId = video.getId().getVideoId();
        this.currentTitle = video.getSnippet().getTitle();
        this.titleView.setText(this.currentTitle);
        new LoadVideoTask().execute(this.youtubeUrlPrefix + video.getId().getVideoId());
    }

    /**
     * Share-to-WhatsApp needs the app installed and a network; shareVideo is reached straight away
     * only when the file is already saved, otherwise through the download dialog.
     */
    @OnClick({R.id.lnrWhatsapp})
    public void onWhatsapp(View view) {
        if (isPackageInstalled("com.whatsapp")) {
            if (AppUtils.isNetworkAvailable()) {
                processVideo(1);
            } else {
                Snackbar.make(mainContainer, "No Internet !!", Snackbar.LENGTH_LONG).show();

            }
        } else {
            Snackbar.make(mainContainer, "WhatsApp is not installed...", Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick({R.id.lnrMore})
    public void onMoreClick(View view) {
        if (AppUtils.isNetworkAvailable()) {
            // 8 matches none of shareVideo's package cases, so sharing goes through the system
            // chooser.
            processVideo(8);
        } else {
            Snackbar.make(mainContainer, "No Internet !!", Snackbar.LENGTH_LONG).show();

        }
    }

    /**
     * Opens a new copy of this screen for the tapped item instead of replacing the video here. The
     * extra keys must match those onCreate reads; isFromFragment 4 makes the new screen read its
     * list as VideoItem, and query and IS_FROM_ONLINE carry the current list source forward.
     */
    @Override
    public void onVideoClick(CardView view, VideoItem video) {
        Intent intent1 = new Intent(this, NewPlayActivity.class)
                .putExtra("ID", video.getId()).putExtra("TITLE", video.getTitle())
                .putExtra("flag", "0").putExtra("IMG", video.getUrl())
                .putExtra("query", this.query).putExtra("IS_FROM_ONLINE", this.isFromOnline)
                .putExtra("IS_FULL_SCREEN", "0").putExtra("isFromFragment", 4);
        // On Lollipop and later the tapped card is a shared element under the transition name from
        // resources; older releases start without an animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent1,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.activity_mixed_trans)).toBundle());
            return;
        }
        startActivity(intent1);
    }

    /**
     * Order matters here: views are bound before any list or player code touches them, the
     * player's media interface is set before any video is set up, and the URL prefix is assigned
     * before the first LoadVideoTask is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the player and list take the full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_play);
        ButterKnife.bind(this);
        adHelper = new AdHelper(this);
        // Sets a static media interface for every JZ player in the process, so it must run before
        // setUp in playVideo.
        cn.jzvd.JZVideoPlayer.setMediaInterface(new MediaInterface());
        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayerDetails);
        this.sharedHelper = new VideoResultHandler(this);
        this.videoId = getIntent().getStringExtra("ID");
        this.currentVideoId = this.videoId;
        this.title = getIntent().getStringExtra("TITLE");
        this.currentTitle = this.title;
        this.thumbnailUrl = getIntent().getStringExtra("IMG");
        this.fullScreenFlag = getIntent().getStringExtra("IS_FULL_SCREEN");
        this.flag = getIntent().getStringExtra("flag");
        this.fromFragment = getIntent().getIntExtra("isFromFragment", 0);
        this.query = getIntent().getStringExtra("query");
        this.isFromOnline = getIntent().getIntExtra("IS_FROM_ONLINE", 0);
        this.app = (SBApp) getApplication();
        this.titleView = (TextView) findViewById(R.id.txtTitle1);
        this.titleView.setText(this.currentTitle);
        // Stays hidden until playVideo has a stream URL, so no empty player shows while extraction
        // runs.
        videoPlayer.setVisibility(View.INVISIBLE);
        this.youtubeUrlPrefix = "http://youtube.com/watch?v=";
        // With no query there is no file name to load, so the related list stays empty; source 2
        // goes to showOfflineNotice instead of loading a list.
        if (this.query != null) {
            if (this.fromFragment == 2) {
                showOfflineNotice();
            } else {
                loadRelatedVideos();
            }
        } else {
            Log.e(TAG, "onCreate: Null Query Passed");
        }
        // Loading runs on its own; the listener inflates the ad into the page only when it
        // arrives.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.facebook_native_banner_ad_id));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores a loaded callback for any ad other than the one this screen holds.
                if (nativeBannerAd != null) {
                    if (nativeBannerAd == ad) {
                        inflateNativeAd(nativeBannerAd);
                    }
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
        });
        nativeBannerAd.loadAd();
        // Starts resolving the intent's video; the task's callback compares this same URL with the
        // current one before playing.
        new LoadVideoTask().execute(this.youtubeUrlPrefix + this.currentVideoId);

    }

    /**
     * Loads the id's high-quality thumbnail into the player's thumb view with a cross-fade,
     * caching both source and decoded images on disk.
     */
    public void loadThumbnail(String videoId) {
        Glide.with(this).load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg")
                .apply(new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(videoPlayer.thumbImageView);
    }

    /**
     * Same thumbnail request with a listener: on failure it schedules one more attempt through
     * loadThumbnail, which has no listener, so at most two loads happen per call.
     */
    public void loadThumbnailWithFallback(String videoId) {
        Glide.with(this).load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg")
                .apply(new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Retry the load once through the plain thumbnail request.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "run: call");
                                loadThumbnail(videoId);
                            }
                        });
                        // Returning true marks the failure as handled, so Glide does not call the
                        // target's own failure handling; the posted retry runs after this callback
                        // returns.
                        return true;
                    }
                }).transition(DrawableTransitionOptions.withCrossFade())
                .into(videoPlayer.thumbImageView);

    }

    /**
     * Called from the extraction callback with the chosen stream URL: the thumbnail is refreshed
     * for the current id, then the player is shown and given the URL.
     */
    public void playVideo(String url) {
        loadThumbnailWithFallback(this.currentVideoId);
        videoPlayer.setVisibility(View.VISIBLE);
        // The player is set up in normal window mode with an empty title.
        videoPlayer.setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
    }

    /**
     * Closes the download dialog when an error is reported, so it does not stay open after a
     * failed download.
     */
    @Override
    public void onFailure(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("PLAY_VIDEO_FRAGMENT", message);
        // getDialog() is null before the fragment has built its dialog or after it is gone, so
        // both checks guard the isShowing call.
        if (downloadDialog != null && downloadDialog.getDialog() != null) {
            if (downloadDialog.getDialog().isShowing()) {
                downloadDialog.dismiss();
            }
        }


    }

    /**
     * Has no body, so a screen opened with source 2 shows no related list.
     */
    public void showOfflineNotice() {
    }

    /**
     * The player library gets the back press first; only when it does not handle it, such as
     * outside fullscreen, is an interstitial requested and the activity closed.
     */
    @Override
    public void onBackPressed() {
        if (!cn.jzvd.JZVideoPlayer.backPress()) {
            adHelper.showInterstitialAd();
            super.onBackPressed();
        }
    }

    /**
     * Runs the stream extraction off the UI thread; each play or replay makes a new task, since an
     * AsyncTask can run only once.
     */
    private class LoadVideoTask extends AsyncTask<String, Integer, Integer> {
        private LoadVideoTask() {
        }

        @Override
        protected Integer doInBackground(String... args) {
            // The callback gets a SparseArray of extracted files keyed by itag, and a null array
            // when nothing could be resolved.
            new VideoExtractor(NewPlayActivity.this) {
                @Override
                public void onExtractionComplete(SparseArray<ExtractedFile> ytFiles, ExtractionMeta videoMeta) {
                    // A screen left, or a video changed, while this one resolved shows nothing.
                    if (isFinishing() || !args[0].equals(youtubeUrlPrefix + currentVideoId)) return;

                    if (ytFiles != null) {
                        // Walks from the highest key down and stops at the first match. For
                        // example, keys 18, 22 and 137 give 137 first, which fails, then 22 with
                        // height 720, which plays. When no entry matches, nothing plays and the
                        // error text stays hidden.
                        for (int i = ytFiles.size() - 1; i >= 0; i--) {
                            int itag = ytFiles.keyAt(i);
                            ExtractedFile ytFile = ytFiles.get(itag);
                            Log.e(TAG, "onExtractionComplete: Outside Loop " + i + "-- " + ytFile.getFormat().getHeight());
                            // Accepts only itag 22, with a height of at least 360 or a height
                            // reported as -1.
                            if (ytFile.getFormat().getItag() == 22 && (ytFile.getFormat().getHeight() == -1 || ytFile.getFormat().getHeight() >= 360)) {
                                playVideo(ytFile.getUrl());
                                Log.e(TAG, "onExtractionComplete: ytFile.getFormat().getHeight()" + ytFile.getFormat().getHeight());
                                extractedUrl = ytFile.getUrl();
                                break;
                            }
                        }
                    } else {
                        // A null result shows the error text that onPreExecute hid before
                        // extraction.
                        txtNoVideoError.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onExtractionComplete: Video Cant Be Loaded");
                        txtNoVideoError.setText("Video can't be loaded ! \uD83D\uDE05");
                    }
                }
            }.extract(args[0], true, false);

            // The result is unused; all work on the extracted files happens in the extractor's
            // callback.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides any earlier failure message before each new extraction, such as when a search
            // result is tapped after one failed.
            txtNoVideoError.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Stops and releases every JZ player when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cn.jzvd.JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the id the screen was opened with, not the one currently playing.
        savedInstanceState.putString("currentVideoID", videoId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allPermissionsGranted = true;
        switch (requestCode) {
            case 101:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            allPermissionsGranted = false;
                        }
                    }
                } else {
                    allPermissionsGranted = false;
                }
                if (!allPermissionsGranted) {

                    // When the system says a rationale should be shown, a dialog offers to ask
                    // again; otherwise a toast reports that permission was not granted.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_PHONE_STATE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Need Storage Permission");
                        builder.setMessage("This app needs phone permission.");
                        builder.setPositiveButton("Grant",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // Runtime requests exist only from Marshmallow on; the
                                            // result comes back to this method under the same code
                                            // 101.
                                            NewPlayActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                        }
                                    }
                                });

                        builder.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder.show();
                    } else {
                        Toast.makeText(this, "Unable to get Permission", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Same share path as onWhatsapp with flag 1, but without its install and
                    // network checks.
                    processVideo(1);
                }
                break;
            default:
                break;
        }
    }
}
