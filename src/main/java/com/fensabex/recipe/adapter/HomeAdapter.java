/*
 * Binds a list of VideoItem rows into a RecyclerView. Each row loads the video's hqdefault
 * thumbnail from img.youtube.com with Glide, shows the title and a fixed uploader line, and is
 * wired to favourite storage, a row click callback and share callbacks. Favourite state is read
 * from and written to a DatabaseHelper owned by this adapter, keyed by video id. Share buttons for
 * specific apps first ask PackageManager whether that app is installed, then pass a numeric code
 * and the item to the VideoSelectListener. A promo banner row type also exists; it reads the
 * static AppPromoStore list and walks it with a static index shared by every adapter instance.
 */
package com.fensabex.recipe.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fensabex.recipe.callbacks.VideoClickListener;
import com.fensabex.recipe.callbacks.VideoSelectListener;
import com.fensabex.recipe.model.AppInfo;
import com.fensabex.recipe.model.VideoItem;
import com.fensabex.recipe.util.AppPromoStore;
import com.fensabex.recipe.util.DatabaseHelper;
import com.fensabex.recipe.util.SBApp;
import com.indianrecipe.video.R;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index into AppPromoStore.promoApps of the next promo to bind. It is static, so it survives
     * adapter recreation and carries on from wherever the last banner binding left it.
     */
    static int promoIndex;
    /**
     * Base Glide settings: centre crop, ARGB_8888 decoding, and disk caching of both the fetched
     * data and the decoded image. Each load wraps these in a fresh RequestOptions and adds
     * Priority.HIGH, so this shared object is never changed.
     */
    final RequestOptions requestOptions;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the adapter. Posted thumbnail retries run there.
     */
    Handler handler;
    SBApp app;
    Context context;
    int[] cardColors;
    DatabaseHelper favoriteStore;
    ArrayList<VideoItem> videos;
    ArrayList<VideoItem> items;
    VideoClickListener itemClickListener;
    VideoSelectListener shareListener;

    public HomeAdapter(Context context, ArrayList<VideoItem> videos, VideoClickListener itemClickListener, SBApp app, VideoSelectListener shareListener) {
        super();
        this.requestOptions = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL);
        this.handler = new Handler();
        this.cardColors = new int[]{Color.parseColor("#f44336"), Color.parseColor("#e91e63"), Color.parseColor("#9c27b0"), Color.parseColor("#2196f3"), Color.parseColor("#4caf50"), Color.parseColor("#795548"), Color.parseColor("#607d8b")};
        this.context = context;
        this.videos = videos;
        this.itemClickListener = itemClickListener;
        this.app = app;
        // items is the very list passed in as videos, not a copy. Every read in this adapter goes
        // through items, so the caller's later changes to that list are what the adapter shows
        // once it is notified.
        this.items = videos;
        this.shareListener = shareListener;
        // One helper per adapter. isFavorite during binds, and addFavorite and removeFavorite from
        // the like button, all go through this instance.
        this.favoriteStore = new DatabaseHelper(context);
    }

    /**
     * Asks PackageManager for the package's info only to test for its presence. A
     * NameNotFoundException means the package is absent and returns false; any other outcome
     * counts as installed.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Each entry of items is one row; the count reserves no extra slots for promo banners.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int n) {
        // Every position reports type 1, so onCreateViewHolder builds a VideoViewHolder and
        // onBindViewHolder takes the video path for each row.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // Type 0 inflates the promo banner layout and type 1 the video card layout; any other type
        // returns null.
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return new PromoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.promo_ad_banner, viewGroup, false));
            }
            case 1: {
                return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vl_item_search_new, viewGroup, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        // The promo path needs a holder of type 0. With a null promo list it leaves the holder as
        // it is. With an empty list it turns the banner into a rate-this-app prompt. Otherwise it
        // binds the entry at promoIndex and moves the index on.
        if (holder.getItemViewType() == 0) {
            if (AppPromoStore.promoApps != null) {
                if (AppPromoStore.promoApps.size() > 0) {
                    // Cycles through the promoted apps, wrapping back to the first after the last
                    if (HomeAdapter.promoIndex == AppPromoStore.promoApps.size() - 1) {
                        // Last entry: with three promos and promoIndex 2, the banner shows entry
                        // 2, and promoIndex is then reset to 0 so the next banner starts over at
                        // entry 0.
                        final AppInfo promo = AppPromoStore.promoApps.get(HomeAdapter.promoIndex);
                        final PromoViewHolder promoViewHolder = (PromoViewHolder) holder;
                        promoViewHolder.titleBanner.setText(promo.getName());
                        promoViewHolder.descBanner.setText(promo.getName());
                        promoViewHolder.installButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                try {
                                    HomeAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW",
                                            Uri.parse("market://details?id=" + promo.getAppPackage())));
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(HomeAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // The promo icon loads with the same base options and high priority, and
                        // cross-fades in.
                        Glide.with(this.context).load(promo
                                .getPhoto()).apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH)).transition(DrawableTransitionOptions.withCrossFade()).into(promoViewHolder.appIcon);
                        promoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                try {
                                    HomeAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW",
                                            Uri.parse("market://details?id=" + promo.getAppPackage())));
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(HomeAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        HomeAdapter.promoIndex = 0;
                        return;
                    }
                    // Any index before the last shows that entry. With three promos, index 0 shows
                    // entry 0, then leaves promoIndex at 1 for the next banner.
                    final AppInfo promo2 = AppPromoStore.promoApps.get(HomeAdapter.promoIndex);
                    final PromoViewHolder promoViewHolder2 = (PromoViewHolder) holder;
                    promoViewHolder2.titleBanner.setText(promo2.getName());
                    promoViewHolder2.descBanner.setText(promo2.getName());
                    promoViewHolder2.installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            try {
                                HomeAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW",
                                        Uri.parse("market://details?id=" + promo2.getAppPackage())));
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(HomeAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    Glide.with(this.context).load(promo2
                            .getPhoto()).apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH)).transition(DrawableTransitionOptions.withCrossFade()).into(promoViewHolder2.appIcon);
                    promoViewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            try {
                                HomeAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW",
                                        Uri.parse("market://details?id=" + promo2.getAppPackage())));
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(HomeAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    ++HomeAdapter.promoIndex;
                    return;
                }
                final PromoViewHolder promoViewHolder3 = (PromoViewHolder) holder;
                // With no promos the banner keeps its layout's own title and icon. Only the button
                // text changes, and the button and the card open this app's store page, built from
                // context.getPackageName().
                promoViewHolder3.installButton.setText("Rate App !");
                promoViewHolder3.installButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {
                            HomeAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + HomeAdapter.this.context.getPackageName())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(HomeAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                promoViewHolder3.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {
                            HomeAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + HomeAdapter.this.context.getPackageName())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(HomeAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                return;
            } else {
                return;
            }
        }
        // Held in a final local so the Glide listener and the like listener keep this row's item,
        // even after the holder is recycled.
        final VideoItem video = this.items.get(n);
        final RequestBuilder<Drawable> thumbnailRequest = Glide.with(this.context).load("https://img.youtube.com/vi/" + video.getId() + "/hqdefault.jpg")
                .apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(final GlideException error, final Object o, final Target<Drawable> target, final boolean isFirstResource) {
                // Retries once with the same hqdefault URL, posted to the handler, unless the row
                // has been bound to another video meanwhile (its thumbnail then holds another
                // request). loadThumbnail attaches no failure listener, so a second failure does
                // not loop.
                final Request failed = target.getRequest();
                HomeAdapter.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target.getRequest() == failed)
                            HomeAdapter.this.loadThumbnail((VideoViewHolder) holder, video.getId());
                    }
                });
                // Returning true tells Glide the failure is handled, so the target's own failure
                // handling, such as an error drawable, is not applied.
                return true;
            }

            @Override
            public boolean onResourceReady(final Drawable drawable, final Object o, final Target<Drawable> target, final DataSource source, final boolean isFirstResource) {
                // Returning false lets Glide hand the image to the view and run the cross-fade as
                // usual.
                return false;
            }
        }).transition(DrawableTransitionOptions.withCrossFade());
        final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // A new into() on the same ImageView replaces the request held by that view. The retry's
        // request comparison depends on this.
        thumbnailRequest.into(videoViewHolder.thumbnail);
        // The title is parsed as HTML, so entities in it, such as &amp;, show as their plain
        // characters.
        videoViewHolder.titleView.setText(Html.fromHtml(this.items.get(n).getTitle()));
        // The description line is fixed text and does not depend on the item.
        videoViewHolder.descView.setText("Uploaded By : Admin");
        // A return of exactly 1 counts as a favorite. The state is set both ways, because a
        // recycled row may still show the liked state of its previous video.
        videoViewHolder.likeButton.setLiked(this.favoriteStore.isFavorite(this.items.get(n).getId()) == 1);
        // Replaced on every bind so the callbacks act on this row's current video. Liking stores
        // id, url, title, channel title, the publish time as String.valueOf text, and a trailing
        // "1"; unliking deletes by id alone.
        videoViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final LikeButton likeButton) {
                HomeAdapter.this.favoriteStore.addFavorite(video.getId(), video.getUrl(), video.getTitle(), video.getChannelTitle(), String.valueOf(video.getPublishedAt()), "1");
            }

            @Override
            public void unLiked(final LikeButton likeButton) {
                HomeAdapter.this.favoriteStore.removeFavorite(video.getId());
            }
        });
        videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Looks up items.get(n) at click time with the position captured at bind time, and
                // passes the card view along with it.
                HomeAdapter.this.itemClickListener.onVideoClick(((VideoViewHolder) holder).cardView, HomeAdapter.this.items.get(n));
            }
        });
        // Share codes sent to onItemSelected are 1 for WhatsApp, 2 for Instagram, 4 for Facebook,
        // 8 for more and 10 for sharing the app link. The three app-specific buttons check the
        // package first, and when it is missing they report a message through onSearchFailed
        // instead.
        videoViewHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!HomeAdapter.this.isAppInstalled("com.whatsapp")) {
                    HomeAdapter.this.shareListener.onSearchFailed("Whatsapp is not installed !");
                    return;
                }
                HomeAdapter.this.shareListener.onItemSelected(1, HomeAdapter.this.items.get(n));
            }
        });
        videoViewHolder.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!HomeAdapter.this.isAppInstalled("com.instagram.android")) {
                    HomeAdapter.this.shareListener.onSearchFailed("Instagram is not installed !");
                    return;
                }
                HomeAdapter.this.shareListener.onItemSelected(2, HomeAdapter.this.items.get(n));
            }
        });
        videoViewHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!HomeAdapter.this.isAppInstalled("com.facebook.katana")) {
                    HomeAdapter.this.shareListener.onSearchFailed("Facebook is not installed !");
                    return;
                }
                HomeAdapter.this.shareListener.onItemSelected(4, HomeAdapter.this.items.get(n));
            }
        });
        // The more and share-app buttons skip any install check and call onItemSelected directly.
        videoViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                HomeAdapter.this.shareListener.onItemSelected(8, HomeAdapter.this.items.get(n));
            }
        });
        videoViewHolder.shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                HomeAdapter.this.shareListener.onItemSelected(10, HomeAdapter.this.items.get(n));
            }
        });
    }

    /**
     * Loads the hqdefault thumbnail for videoId with the same options and cross-fade but no
     * listener. When it is used as the retry, a second failure is final.
     */
    public void loadThumbnail(final VideoViewHolder videoViewHolder, final String videoId) {
        Glide.with(this.context).load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg")
                .apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH))
                .transition(DrawableTransitionOptions.withCrossFade()).into(videoViewHolder.thumbnail);
    }

    /**
     * Holds the views of one video card, looked up once at inflation so binds don't search the
     * layout again.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        TextView durationView;
        CardView cardView;
        ImageView thumbnail;
        ImageView whatsappButton;
        ImageView instagramButton;
        ImageView facebookButton;
        ImageView moreButton;
        ImageView shareAppButton;
        View divider;
        LikeButton likeButton;

        VideoViewHolder(final View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            this.likeButton = (LikeButton) view.findViewById(R.id.like_button);
            this.divider = view.findViewById(R.id.devider);
            this.whatsappButton = (ImageView) view.findViewById(R.id.lnrWhatsapp);
            this.instagramButton = (ImageView) view.findViewById(R.id.lnrInsta);
            this.facebookButton = (ImageView) view.findViewById(R.id.lnrFacebook);
            this.moreButton = (ImageView) view.findViewById(R.id.lnrMore);
            this.shareAppButton = (ImageView) view.findViewById(R.id.lnrShareAppLink);
            this.titleView = (TextView) view.findViewById(R.id.txtTitle);
            this.descView = (TextView) view.findViewById(R.id.txtDesc);
            this.durationView = (TextView) view.findViewById(R.id.txtDuration);
            this.cardView = (CardView) view.findViewById(R.id.mainCard);
        }
    }

    /**
     * Holds the views of one promo banner row, looked up once at inflation.
     */
    class PromoViewHolder extends RecyclerView.ViewHolder {
        TextView titleBanner;
        TextView descBanner;
        ImageView appIcon;
        Button installButton;
        LinearLayout promoBanner;

        PromoViewHolder(final View view) {
            super(view);
            this.descBanner = (TextView) view.findViewById(R.id.txtDescBanner);
            this.titleBanner = (TextView) view.findViewById(R.id.txtTitleBanner);
            this.appIcon = (ImageView) view.findViewById(R.id.imgAppIconHeader);
            this.installButton = (Button) view.findViewById(R.id.btnInstallHeader);
            this.promoBanner = (LinearLayout) view.findViewById(R.id.promoBanner);
        }
    }
}
