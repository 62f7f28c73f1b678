/*
 * Serves as the app's home screen and as an entry point for shared video links. On create it
 * starts an asynchronous Firebase Dynamic Links lookup and also reads video extras from the
 * launching intent. A link found by either route opens PlayVideo with an id, title and image, and
 * the extras route also finishes this activity. The rest of setup wires six tiles to onClick,
 * which picks each tile's target screen, fills a banner slider with three remote images, posts a
 * notification, creates the ad loader and logs the signing certificate's MD5. Back shows an exit
 * dialog, and rate, share and more-apps clicks come in through the generated binding.
 */
package com.fensabex.recipe;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.fensabex.recipe.ads.HomeAdLoader;
import com.fensabex.recipe.fragments.FavouriteVideoListing;
import com.fensabex.recipe.fragments.PlayVideo;
import com.fensabex.recipe.util.AppConstants;
import com.indianrecipe.video.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.views.BannerSlider;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "HomeActivity";

    private LinearLayoutManager layoutManager;
    @BindView(R.id.rvAdvertise)
    RecyclerView rvAdvertise;

    /**
     * Home tiles, looked up in onCreate; each one has this activity as its click listener, so
     * their ids must match the cases in onClick.
     */
    RelativeLayout startLayout, moreAppsLayout, myWorkLayout, likedVideosLayout, statusSaverLayout, updatedVideoLayout;
    TextView titleView;
    Intent currentIntent;
    private LinearLayout nativeAdContainer;
    /**
     * Filled from launch extras in readIntentExtras, and overwritten by the dynamic-link callback,
     * which can arrive after onCreate has returned.
     */
    private String videoId, videoTitle, videoImage;
    BannerSlider bannerSlider;
    private String encodedString = "aHR0cDovL3NoYXlvbmFjb25zdWx0YW50LmNvbS9iYXBzX3F1aXovd2Vic2VydmljZS8=";
    /**
     * Decoded when the instance is constructed, before onCreate runs, using Base64.DEFAULT; the
     * String constructor then reads the bytes with the platform default charset.
     */
    byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
    String decodedString = new String(decodedBytes);
    HomeAdLoader adLoader;

    private String hashSignature(Signature s) {
        return md5Hex(s.toByteArray());
    }

    /**
     * Computes an MD5 digest of data and renders each of its 16 bytes as two lowercase hex digits,
     * giving a 32-character string. If the platform has no MD5 provider, the stack trace is
     * printed and an empty string comes back, because nothing was appended.
     */
    public static String md5Hex(byte[] data) {
        StringBuffer hEx = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(data);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255 before formatting, so byte
                // -1 becomes 255 and prints "ff". Byte 10 prints "a", which has length 1 and so
                // gets a leading "0" to read "0a", keeping every byte two digits wide.
                if (Integer.toHexString(0xFF & hash[i]).length() == 1)
                    hEx.append("0").append(Integer.toHexString(0xFF & hash[i]));
                else
                    hEx.append(Integer.toHexString(0xFF & hash[i]));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hEx.toString();
    }

    /**
     * Has AppUpdater compare this build with the Google Play listing and report the outcome in a
     * dialog with the texts set here; its three buttons update, dismiss, or stop future prompts.
     * Called on every onCreate.
     */
    private void showUpdateDialog() {
        new AppUpdater(this)
                .setDisplay(Display.DIALOG)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .showEvery(5)
                .setTitleOnUpdateAvailable("Update available")
                .setContentOnUpdateAvailable("Check out the latest version available of my app!")
                .setTitleOnUpdateNotAvailable("Update not available")
                .setContentOnUpdateNotAvailable("No update available. Check for updates again later!")
                .setButtonUpdate("Update now?")
                .setButtonDismiss("Maybe later")
                .setButtonDoNotShowAgain("Huh, not interested")
                .start();
    }

    /**
     * Copies the VIDEO_ID, VIDEO_TITLE and IMG extras into fields, each null when the extra is
     * absent. Also resets the shared static AppConstants.defaultId to "0" whenever the home screen
     * is created.
     */
    private void readIntentExtras() {
        videoId = getIntent().getStringExtra("VIDEO_ID");
        videoTitle = getIntent().getStringExtra("VIDEO_TITLE");
        videoImage = getIntent().getStringExtra("IMG");
        AppConstants.defaultId = "0";
    }

    /**
     * Asks Firebase whether this launch came from a dynamic link. The answer arrives later through
     * listeners scoped to this activity, so they are dropped if it stops first. A null result
     * means there is no link, and nothing happens. Otherwise the id, title and img query
     * parameters, each null if absent, replace the fields, and PlayVideo starts with the same
     * extras as the launch-extras route in onCreate, but this activity stays open.
     */
    private void handleDynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            Log.e("deeplink", deepLink.toString());
                            Log.e("id", String.valueOf(deepLink.getQueryParameter("id")));
                            Log.e("title", String.valueOf(deepLink.getQueryParameter("title")));
                            videoId = deepLink.getQueryParameter("id");
                            videoTitle = deepLink.getQueryParameter("title");
                            videoImage = deepLink.getQueryParameter("img");
                            // Extras go out under ID and TITLE, which differ from the VIDEO_ID and
                            // VIDEO_TITLE keys read in readIntentExtras; isFromFragment 3 and
                            // IS_FULL_SCREEN "0" match the onCreate route.
                            Intent intent = new Intent(HomeActivity.this, PlayVideo.class)
                                    .putExtra("ID", videoId)
                                    .putExtra("TITLE", videoTitle)
                                    .putExtra("IMG", videoImage)
                                    .putExtra("IS_FULL_SCREEN", "0")
                                    .putExtra("isFromFragment", 3);
                            startActivity(intent);
                        }

                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("link", "getDynamicLink:onFailure", e);
                    }
                });
    }

    /**
     * Returns "md5:" followed by the 32 hex digits of the first signing certificate of the named
     * package. Any exception, such as an unknown package name or an empty signature array, is
     * printed and turned into an empty string, so callers never see a throw.
     */
    public String getPackageSignature(String packageName) {
        try {
            Signature[] signatureArray = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            Signature signature = signatureArray[0];
            return "md5:" + hashSignature(signature);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Wraps the base context with Calligraphy here, before any layout is inflated, so inflated
     * text views pick up the configured fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Posts a notification titled with the app name that opens MainActivity when tapped. Because
     * the ID is always 1, each call replaces the earlier notification instead of stacking another.
     */
    public void showNotification() {

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed when the notification is tapped.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // updates its extras.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0 /* Request code */, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        final int NOTIFICATION_ID = 1;
        final String NOTIFICATION_CHANNEL_ID = "4655";
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "NOTIFICATION_CHANNEL_NAME";
            int importance = NotificationManager.IMPORTANCE_LOW;
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
        }
        // Channels exist only from Android O onward. This repeats the check that created
        // notificationChannel, so the channel is never dereferenced while null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Registering an existing channel id again keeps that channel's current settings, so
        // running this on every launch does not reset user choices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name))
                .setContentIntent(resultPendingIntent)
                .setBadgeIconType(R.drawable.ic_launcher)
                .setLargeIcon(largeIcon)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Exit dismisses the dialog and finishes the activity; Later only dismisses it. Rate opens this app's Play Store page
     * through a market: URI and shows a toast when no app can handle it.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        // Window features must be requested before setContentView; requesting one after the
        // content is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_app_two);
        Button btn_rate = (Button) dialog.findViewById(R.id.rl_rate);
        Button btn_later = (Button) dialog.findViewById(R.id.tv_later);
        Button btn_exit = (Button) dialog.findViewById(R.id.tv_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish keeps the dialog's window from outliving the activity.
                dialog.dismiss();
                finish();
            }
        });
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(HomeActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Back never closes this screen directly; only the dialog's Exit button finishes it.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Maps a tile id to its target screen, then starts it with a slide-left animation. The lystart
     * and lymoreappsmain tiles both open MainActivity and differ only in the language extra, 1
     * versus 0. The status-saver tile and any unknown id return before startActivity, so
     * currentIntent is always freshly set when it is used.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lystart:
                currentIntent = new Intent(this, MainActivity.class).putExtra("language", 1);
                break;
            case R.id.lymoreappsmain:
                currentIntent = new Intent(this, MainActivity.class).putExtra("language", 0);
                break;
            case R.id.lymywork:
                currentIntent = new Intent(this, OfflineVideoActivity.class);
                break;
            case R.id.liked_videos:
                currentIntent = new Intent(this, FavouriteVideoListing.class);
                break;
            case R.id.satatus_saver:
                return;
            case R.id.updated_video:
                currentIntent = new Intent(this, OfflineVideoFromDatabase.class);
                break;
            default:
                return;
        }
        startActivity(currentIntent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Bound through HomeActivity_ViewBinding to lymoreapps, a different view from the
     * lymoreappsmain tile handled by onClick. If no app can open the link, the exception becomes a
     * toast.
     */
    @OnClick(R.id.lymoreapps)
    public void onClickMoreApps(View view) {
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=")));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(HomeActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Performs the same action as the exit dialog's Rate button. Without a handler for market:
     * URIs, a toast is shown instead.
     */
    @OnClick(R.id.lypick1)
    public void onClickRateUs(View view) {
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(HomeActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the store link as plain text through a chooser, which makes the user pick a target
     * each time instead of using a default app.
     */
    @OnClick(R.id.lypick2)
    public void onClickShareApp(View view) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Started before the content view is set; its result arrives asynchronously, possibly
        // after the extras check below has already run.
        handleDynamicLink();

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        readIntentExtras();

        // Either extra alone is enough to forward to PlayVideo. finish() only marks this activity
        // to close, so the rest of onCreate still runs and builds the home screen.
        if (videoId !=null || videoTitle !=null){
            startActivity(new Intent(this, PlayVideo.class)
                    .putExtra("ID", videoId)
                    .putExtra("TITLE", videoTitle)
                    .putExtra("IMG", videoImage)
                    .putExtra("IS_FULL_SCREEN", "0")
                    .putExtra("isFromFragment", 3));
            this.finish();
        }

        titleView = (TextView) findViewById(R.id.txtTitleView);

        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        showUpdateDialog();
        bannerSlider = (BannerSlider) findViewById(R.id.banner_slider1);

        startLayout = (RelativeLayout) findViewById(R.id.lystart);
        moreAppsLayout = (RelativeLayout) findViewById(R.id.lymoreappsmain);
        myWorkLayout = (RelativeLayout) findViewById(R.id.lymywork);
        likedVideosLayout = (RelativeLayout) findViewById(R.id.liked_videos);
        statusSaverLayout = (RelativeLayout) findViewById(R.id.satatus_saver);
        updatedVideoLayout = (RelativeLayout) findViewById(R.id.updated_video);
        startLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        myWorkLayout.setOnClickListener(this);
        likedVideosLayout.setOnClickListener(this);
        statusSaverLayout.setOnClickListener(this);
        updatedVideoLayout.setOnClickListener(this);

        List<Banner> remoteImages = new ArrayList<>();
        remoteImages.add(new RemoteBanner("https://images.pexels.com/photos/221143/pexels-photo-221143.jpeg?auto=compress&cs=tinysrgb&h=650&w=940"));
        remoteImages.add(new RemoteBanner("https://images.pexels.com/photos/5317/food-salad-restaurant-person.jpg?auto=compress&cs=tinysrgb&h=650&w=940"));
        remoteImages.add(new RemoteBanner("https://images.pexels.com/photos/5938/food-salad-healthy-lunch.jpg?auto=compress&cs=tinysrgb&h=650&w=940"));
        bannerSlider.setBanners(remoteImages);

        showNotification();

        adLoader = new HomeAdLoader(this, nativeAdContainer, bannerSlider);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvAdvertise.setLayoutManager(layoutManager);

        // Logs the "md5:"-prefixed certificate hash of this app's own package, or an empty string
        // if the lookup failed.
        Log.e(TAG, "onCreate: Certificate "+getPackageSignature(getPackageName()));
    }

}
