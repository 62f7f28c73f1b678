/*
 * Shows a scrolling list of videos for one query and lets each one be played or shared. loadVideos
 * picks the source. When IS_FROM_ONLINE is 1, it reads a JSON file saved under external storage
 * for the query, or else asks VideoResultHandler and gets the answer later in onListLoaded, which
 * appends to the shared videos list and rewrites that file. Any other value sends loadLocalVideos
 * to a bundled asset. Every source wraps a HomeAdapter over videos in ad-loading adapters before
 * it reaches the RecyclerView, and refreshFlag, set by pull-to-refresh, tells whichever path runs
 * next to clear videos first. onCreate must run before onCreateView, since the first load needs
 * presenter and the parsed arguments.
 */
package com.fensabex.recipe.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensabex.recipe.adapter.AppnextNativeAdLoader;
import com.fensabex.recipe.adapter.HomeAdapter;
import com.fensabex.recipe.adapter.InterstitialAdLoader;
import com.fensabex.recipe.adapter.NativeAdAdapter;
import com.fensabex.recipe.callbacks.VideoClickListener;
import com.fensabex.recipe.callbacks.VideoSelectListener;
import com.fensabex.recipe.ads.AdHelper;
import com.fensabex.recipe.model.VideoItem;
import com.fensabex.recipe.model.VideoList;
import com.fensabex.recipe.util.AppUtils;
import com.fensabex.recipe.util.SBApp;
import com.indianrecipe.video.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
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

/**
 * The fragment is its own click and selection listener, which is why each HomeAdapter gets this
 * fragment passed in twice.
 */
public class MyListingFragment extends VideoFragment implements VideoClickListener, VideoSelectListener {
    @BindView(R.id.rvListing)
    RecyclerView rvListing;
    Gson gson = new Gson();
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.relNoNetworkError)
    RelativeLayout relNoNetworkError;
    @BindView(R.id.btnRefresh)
    Button btnRefresh;
    /**
     * Copied from the IS_FULL_SCREEN argument and handed unchanged to PlayVideo on each click.
     */
    String fullScreenFlag;
    @BindView(R.id.frmMain)
    LinearLayout frmMain;
    private DownloadDialogFragment downloadDialog;
    /**
     * Raw text of the cache file last read by loadVideos; empty text sends the network request
     * instead of showing anything.
     */
    String cachedJson;
    /**
     * Created in onCreate with this fragment, and asked by loadVideos for the query's videos when
     * no usable cache file exists.
     */
    private VideoResultHandler presenter;
    private String queryText;
    private String flag;
    /**
     * The list HomeAdapter shows. onListLoaded appends to it in place, so it must be the same
     * instance the current adapter was built on; the cache and asset paths replace it and then
     * build a new adapter over the new list.
     */
    private ArrayList<VideoItem> videos;
    private LinearLayoutManager layoutManager;
    private String placeholder = "";
    private HomeAdapter adapter;
    private int lockOrientation = 0;
    private View rootView;
    /**
     * Set to 1 by pull-to-refresh and back to 0 by the next load that clears videos, so refreshed
     * items replace the old ones rather than follow them.
     */
    private int refreshFlag = 0;
    SBApp app;
    /**
     * 1 selects the cache-or-network source; any other value, including the default 0, selects the
     * bundled asset.
     */
    private int isFromOnline;
    AdView adView;
    AdHelper adHelper;
    /**
     * videos starts empty, so an asset that fails to parse on the first load still leaves a list
     * to size and shuffle.
     */
    public MyListingFragment() {
        // Required empty public constructor
        videos = new ArrayList<>();
    }

    /**
     * Creates a listing fragment for the given query and flags.
     */
    public static MyListingFragment newInstance(String query, String flag, String fullScreen, int isFromOnline) {
        // These keys must match the ones read back in onCreate. A missing key gives null strings
        // and 0 for IS_FROM_ONLINE, which selects the asset listing.
        MyListingFragment fragment = new MyListingFragment();
        Bundle args = new Bundle();
        args.putString("QUERY", query);
        args.putString("FLAG", flag);
        args.putString("IS_FULL_SCREEN", fullScreen);
        args.putInt("IS_FROM_ONLINE", isFromOnline);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a content URI for the saved video through the FileProvider with the authority given
     * here, which must match a provider declared for the app; the file must lie under a path that
     * provider exposes, or getUriForFile throws. Every branch sends the same text and stream, and
     * a missing target app ends in a short toast rather than a crash.
     */
    private void shareVideo(int flag, File videoFile) {
        Uri videoURI = FileProvider.getUriForFile(getActivity(), "com.indianrecipe.video.provider", videoFile);
        String msg = "\n\n" + getString(R.string.save_image_created) + " App"
                + "\n\nDownload app get awesome video status !\n\n" + " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName().toLowerCase(Locale.ENGLISH);

        // 1 = WhatsApp, 2 = Instagram, 4 = Facebook, anything else opens the chooser
        if (flag == 1) {
            try {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setPackage("com.whatsapp");
                waIntent.setType("video/*");
                waIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                waIntent.putExtra(Intent.EXTRA_TEXT, msg);
                waIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                startActivity(waIntent);
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "WhatsApp not installed",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (flag == 2) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);

                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Instagram not installed",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (flag == 4) {
            try {
                Intent fbIntent = new Intent(Intent.ACTION_SEND);
                fbIntent.setPackage("com.facebook.katana");
                fbIntent.setType("video/*");
                fbIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                fbIntent.putExtra(Intent.EXTRA_TEXT, msg);
                fbIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                startActivity(fbIntent);
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Facebook not installed",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                startActivity(Intent.createChooser(shareIntent,
                        "Share Video Status"));
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Something wrong !",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    }

    /**
     * Pull-to-refresh reloads only when AppUtils reports a network. Otherwise it stops the spinner
     * at once, because no load will run to stop it.
     */
    private void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkAvailable()) {
                    refreshFlag = 1;
                    loadVideos();
                } else {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(getActivity(),
                            "No Internet Connection ",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Picks the source and attaches the adapter chain. The spinner started here is stopped by
     * whichever path delivers data: the cache branch below, onListLoaded, or loadLocalVideos. Runs
     * from onCreateView, from pull-to-refresh, and again after a cache file that would not parse
     * has been deleted.
     */
    private void loadVideos() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
        layoutManager = new LinearLayoutManager(getActivity());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Keeps up to 30 off-screen rows built, so scrolling back to them does not rebind them.
        rvListing.setItemViewCacheSize(30);
        // Added once: pull-to-refresh runs this again on the same list.
        if (rvListing.getItemDecorationCount() == 0) {
            rvListing.addItemDecoration(new MaterialViewPagerHeaderDecorator());
        }
        rvListing.setLayoutManager(layoutManager);
        if (isFromOnline == 1) {
            // A listing saved earlier for this query is shown instead of requesting it again
            File f = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + queryText + ".json");
            if (f.exists()) {
                try {
                    InputStream is = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + queryText + ".json");
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader bufferedReader = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // Lines are joined without separators; readLine drops only line breaks, which
                    // JSON does not need between tokens.
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    cachedJson = sb.toString();
                    // An empty cache file is fetched again, as if there were none.
                    if (cachedJson.isEmpty()) {
                        // Built over the current videos before the request, because onListLoaded
                        // fills this same list and then calls notifyDataSetChanged on this
                        // adapter.
                        adapter = new HomeAdapter(getActivity(), videos, this, app, this);
                        NativeAdAdapter nativeAdAdapter = NativeAdAdapter.Builder.with(getActivity().getString(R.string.facebook_native_ad), adapter, adHelper.getNativeAdsManager())
                                .setDebugMode(false)
                                .build();
                        rvListing.setAdapter(nativeAdAdapter);
                        presenter.requestVideos(queryText, isFromOnline);
                    } else {
                        try {
                            // The same view reset onListLoaded does: hide the error panel, stop
                            // the spinner, clear on refresh, show the list.
                            if (relNoNetworkError.getVisibility() == View.VISIBLE) {
                                relNoNetworkError.setVisibility(View.GONE);
                            }
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                            // When a cache file exists, a pull-to-refresh ends up here and
                            // reshuffles the saved list instead of fetching it again.
                            if (refreshFlag == 1) {
                                videos.clear();
                                refreshFlag = 0;
                            }
                            if (rvListing.getVisibility() == View.GONE) {
                                rvListing.setVisibility(View.VISIBLE);
                            }
                            // The cache file holds a bare JSON array of items, as onListLoaded
                            // writes it, unlike the asset read in loadLocalVideos, which wraps the
                            // array in an object.
                            JSONArray items = new JSONArray(cachedJson);
                            Type listType = new TypeToken<List<VideoItem>>() {
                            }.getType();
                            // Replaces videos with a new list, which the HomeAdapter built just
                            // below then wraps.
                            videos = gson.fromJson(items.toString(), listType);
                            // Display order is random on every load from the cache.
                            Collections.shuffle(videos);
                            Collections.shuffle(videos);
                            if (videos.size() > 0) {
                                adapter = new HomeAdapter(getActivity(), videos, this, app, this);
                                NativeAdAdapter nativeAdAdapter = NativeAdAdapter.Builder.with(getActivity().getString(R.string.facebook_native_ad), adapter, adHelper.getNativeAdsManager())
                                        .setDebugMode(false)
                                        .build();

                                InterstitialAdLoader interstitialAdLoader = InterstitialAdLoader.Builder.with(getString(R.string.appnext_interstitial_id), adapter)
                                        .setDebugMode(false)
                                        .build();

                                AppnextNativeAdLoader appnextNativeAdLoader = AppnextNativeAdLoader.Builder.with(getResources().getString(R.string.facebook_native_ad), getResources().getString(R.string.appnext_native_id), adapter, adHelper.getNativeAdsManager())
                                        .setDebugMode(false)
                                        .build();

                                // AppnextNativeAdLoader wraps HomeAdapter and is what the list
                                // shows; the adapter field still points at the inner HomeAdapter.
                                rvListing.setAdapter(appnextNativeAdLoader);
                            } else {
                                Toast.makeText(getActivity(),
                                        "No Data Found !",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            // A broken cache file is fetched again, as if there were none.
                            if (f.delete()) loadVideos();
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {

                // No cache file yet: attach an adapter over the current, possibly empty, videos
                // and request the query, so rows appear once onListLoaded adds to that list.
                adapter = new HomeAdapter(getActivity(), videos, this, app, this);
                NativeAdAdapter nativeAdAdapter = NativeAdAdapter.Builder.with(getActivity().getString(R.string.facebook_native_ad), adapter, adHelper.getNativeAdsManager())
                        .setDebugMode(false)
                        .build();

                InterstitialAdLoader interstitialAdLoader = InterstitialAdLoader.Builder.with(getString(R.string.appnext_interstitial_id), adapter)
                        .setDebugMode(false)
                        .build();

                AppnextNativeAdLoader appnextNativeAdLoader = AppnextNativeAdLoader.Builder.with(getResources().getString(R.string.facebook_native_ad), getResources().getString(R.string.appnext_native_id), adapter, adHelper.getNativeAdsManager())
                        .setDebugMode(false)
                        .build();

                rvListing.setAdapter(appnextNativeAdLoader);
                presenter.requestVideos(queryText, isFromOnline);
            }
        } else {
            // Any value other than 1 reads only the bundled asset; nothing is requested or written
            // to storage.
            loadLocalVideos();
        }

    }

    /**
     * adHelper and app are set before loadVideos because every adapter built there takes them; the
     * refresh listener is attached after the first load has started.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vl_fragment_search_listing, container, false);
        ButterKnife.bind(this, rootView);
        adHelper = new AdHelper(getActivity());
        app = ((SBApp) getActivity().getApplication());
        loadVideos();
        setupSwipeRefresh();
        return rootView;
    }

    /**
     * Shares a selected video, downloading it first when no copy is saved. flag 10 returns at
     * once; other flags pick the share target as shareVideo does.
     */
    @Override
    public void onItemSelected(int flag, VideoItem videoItem) {

        if (flag == 10) {
            return;
        }
        File direct = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name));

        if (!direct.exists()) {
            // Creates the app folder on first use, so the existence check and any later download
            // have a directory to use.
            direct.mkdirs();
        }
        // Title and id are joined so that two videos with the same title get different files:
        // title "Dal/Tadka" and id "x1" give Dal_Tadkax1.mp4.
        String videoFileName = toFileName(videoItem.getTitle() + videoItem.getId());
        File videoFile = new File(direct, videoFileName + ".mp4");

        // A copy saved earlier is shared directly, with no download.
        if (videoFile.exists()) {
            shareVideo(flag, videoFile);

        } else {
            Bundle clickBundle = new Bundle();
            clickBundle.putString("CLICK_VIDEO_SHARE", videoItem.getId());
            // The dialog gets the video's watch address, the file name without its extension, and
            // the same share flag.
            downloadDialog = DownloadDialogFragment.newInstance("http://youtube.com/watch?v="
                    + videoItem.getId(), videoFileName, flag);
            downloadDialog.setCancelable(true);
            downloadDialog.show(getActivity().getSupportFragmentManager(), "showSpeed");
        }
    }

    /**
     * Replaces both kinds of slash, so a title cannot add directory levels under the app folder.
     * Other characters pass through unchanged, and name must not be null.
     */
    static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Opens PlayVideo with the clicked item, the query, flag, source and full-screen values this
     * fragment was created with, and the fixed isFromFragment value 4.
     */
    @Override
    public void onVideoClick(CardView v, VideoItem videoItem) {
        Intent intent = new Intent(getActivity(), PlayVideo.class)
                .putExtra("ID", videoItem.getId())
                .putExtra("TITLE", videoItem.getTitle())
                .putExtra("flag", flag)
                .putExtra("IMG", videoItem.getUrl())
                .putExtra("query", queryText)
                .putExtra("IS_FROM_ONLINE", isFromOnline)
                .putExtra("IS_FULL_SCREEN", fullScreenFlag)
                .putExtra("isFromFragment", 4);

        // Shared-element transitions need API 21. The card v animates into the player under the
        // transition name from resources, which the player's view must also use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(
                            getActivity(), v,
                            getString(R.string.activity_mixed_trans));
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Takes the presenter's result. The items are appended to videos, the list held by the adapter
     * from loadVideos, and written to the query's cache file, overwriting it, before the adapter
     * is told to redraw.
     */
    @Override
    public void onListLoaded(VideoList value) {
        super.onListLoaded(value);
        // A list left before the answer came shows and caches nothing.
        if (!isAdded()) return;
        if (relNoNetworkError.getVisibility() == View.VISIBLE) {
            relNoNetworkError.setVisibility(View.GONE);
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (refreshFlag == 1) {
            videos.clear();
            refreshFlag = 0;
        }
        if (rvListing.getVisibility() == View.GONE) {
            rvListing.setVisibility(View.VISIBLE);
        }

        // Appends rather than replaces: only a preceding refresh clears the old items, so a second
        // answer without a refresh lands after the first.
        videos.addAll(value.getItems());
        // Only this answer's items are cached, as a bare JSON array, not everything now in videos.
        String itemArray = gson.toJson(value.getItems());
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("items", itemArray);
            File direct = new File(Environment.getExternalStorageDirectory() + "/"
                    + getResources().getString(R.string.app_name));

            // Creates the app folder on first save, so the FileWriter can open the file.
            if (!direct.exists()) {
                direct.mkdirs();
            }
            // Cache the loaded listing for this query
            FileWriter file = new FileWriter(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + queryText + ".json");
            file.write(itemArray);
            file.flush();
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when writing the cache failed, so the list still shows the new items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchFailed(String text) {
        // Shows the given failure text in a long snackbar anchored to the main layout.
        Snackbar.make(frmMain, text, Snackbar.LENGTH_LONG).show();
    }

    @OnClick(R.id.fabSearch)
    public void onSearchClick(View v) {
    }

    /**
     * Loads the bundled asset named after the query, shuffles it and attaches a fresh adapter
     * chain. The asset is an object whose items key holds the array. If reading or parsing fails,
     * videos keeps its previous contents, so a first load that fails ends in the No Data Found
     * toast.
     */
    public void loadLocalVideos() {
        String jString = null;
        if (relNoNetworkError.getVisibility() == View.VISIBLE) {
            relNoNetworkError.setVisibility(View.GONE);
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (refreshFlag == 1) {
            videos.clear();
            refreshFlag = 0;
        }
        if (rvListing.getVisibility() == View.GONE) {
            rvListing.setVisibility(View.VISIBLE);
        }

        try {
            jString = PlayVideo.readAsset(queryText + ".json", getActivity());
            JSONObject json = new JSONObject(jString);
            JSONArray items = json.getJSONArray("items");
            Type listType = new TypeToken<List<VideoItem>>() {
            }.getType();
            videos = gson.fromJson(items.toString(), listType);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {

        }
        // remainder is 0 to 4, so only i = 0 passes the check: a list whose size is not a multiple
        // of 5 gets its first item inserted once more at the front. For 12 items the remainder is
        // 2 and the list grows to 13; 10 items stay at 10.
        int remainder = videos.size() % 5;
        for (int i = 0; i < remainder; i++) {
            if (i % 5 == 0) {
                videos.add(i, videos.get(i));
            }
        }
        // Order is random on every load, which also moves the copy made above away from the front.
        Collections.shuffle(videos);
        Collections.shuffle(videos);
        if (videos.size() > 0) {
            adapter = new HomeAdapter(getActivity(), videos, this, app, this);
            NativeAdAdapter nativeAdAdapter = NativeAdAdapter.Builder.with(getActivity().getString(R.string.facebook_native_ad), adapter, adHelper.getNativeAdsManager())
                    .setDebugMode(false)
                    .build();

            InterstitialAdLoader interstitialAdLoader = InterstitialAdLoader.Builder.with(getString(R.string.appnext_interstitial_id), adapter)
                    .setDebugMode(false)
                    .build();

            AppnextNativeAdLoader appnextNativeAdLoader = AppnextNativeAdLoader.Builder.with(getResources().getString(R.string.facebook_native_ad), getResources().getString(R.string.appnext_native_id), adapter, adHelper.getNativeAdsManager())
                    .setDebugMode(false)
                    .build();

            rvListing.setAdapter(appnextNativeAdLoader);
        } else {
            Toast.makeText(getActivity(),
                    "No Data Found !",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the arguments set by newInstance. A fragment built any other way has getArguments()
     * returning null, so this throws. presenter is made here because the first load in
     * onCreateView needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VideoResultHandler(this);
        setHasOptionsMenu(true);
        queryText = getArguments().getString("QUERY");
        flag = getArguments().getString("FLAG");
        fullScreenFlag = getArguments().getString("IS_FULL_SCREEN");
        isFromOnline = getArguments().getInt("IS_FROM_ONLINE");
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // onResume holds the activity in portrait, and onPause releases it to follow the sensor.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPause() {
        super.onPause();
        lockOrientation = 1;
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner view only if one has been assigned.
        if (adView != null) {
            adView.destroy();
        }
    }
}
