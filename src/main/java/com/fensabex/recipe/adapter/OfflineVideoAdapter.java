/*
 * Shows local files from a list of paths in a RecyclerView. Each row has a Glide thumbnail loaded
 * straight from the path, the full path as its title, a divider whose colour alternates by
 * position, and a play icon for anything not ending in .jpg. Tapping a row opens
 * OfflineVideoPlayActivity with the whole path list and the tapped index, under the key imagePath
 * or videoPath chosen by the same extension test, and then asks AdHelper to show an interstitial.
 */
package com.fensabex.recipe.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.fensabex.recipe.OfflineVideoPlayActivity;
import com.fensabex.recipe.ads.AdHelper;
import com.fensabex.recipe.util.SBApp;
import com.indianrecipe.video.R;

import java.util.ArrayList;

public class OfflineVideoAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The caller's list, not a copy. It also goes whole to the player activity as the items extra.
     */
    ArrayList<String> filePaths;
    SBApp app;
    AdHelper adHelper;

    public OfflineVideoAdapter(Context context, ArrayList<String> filePaths, SBApp app) {
        this.context = context;
        this.filePaths = filePaths;
        this.app = app;
        // One AdHelper per adapter, shared by every row tap.
        this.adHelper = new AdHelper(context);
    }

    private void bindItem(OfflineViewHolder offlineViewHolder, int position) {
        // Even positions get a yellow divider and odd ones purple, so rows 0, 1 and 2 show yellow,
        // purple and yellow.
        if (position % 2 == 0) {
            offlineViewHolder.divider.setBackgroundColor(this.context.getResources().getColor(R.color.colorYellow));
        } else {
            offlineViewHolder.divider.setBackgroundColor(this.context.getResources().getColor(R.color.colorPurple));
        }

        // The extension is taken from the last '.', so "/a/clip.mp4" gives ".mp4"; a path with no
        // '.' is kept whole. The match is case-sensitive, and ".JPG" is treated as a video.
        String extension = this.filePaths.get(position).substring(Math.max(0, this.filePaths.get(position).lastIndexOf(".")));
        Log.e("JiaoZiVideoPlayer", "onClick: extension" + extension);
        // Images get no play icon, everything else is treated as a video
        if (extension.equals(".jpg")) {
            Log.e("JiaoZiVideoPlayer", "onClick: ----jpg-----");
            offlineViewHolder.playIcon.setVisibility(View.GONE);
        } else {
            Log.e("JiaoZiVideoPlayer", "onClick: ----mp4-----");
            offlineViewHolder.playIcon.setVisibility(View.VISIBLE);
        }
        // Any exception while setting up the Glide load is swallowed, so the row still gets its
        // title.
        try {
            final RequestOptions requestOptions = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(filePaths.get(position)).apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH)).transition(DrawableTransitionOptions.withCrossFade()).into(offlineViewHolder.thumbnail);

        } catch (Exception ignored) {
        }

        // The title is the full path as given, not just the file name.
        offlineViewHolder.titleView.setText(filePaths.get(position));
    }

    @Override
    public int getItemCount() {
        return this.filePaths.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return this.inflateViewHolder(viewGroup, n);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        // The cast holds because inflateViewHolder creates only OfflineViewHolder instances.
        this.bindViewHolder((OfflineViewHolder) holder, n);
    }

    /**
     * Binds the row content first, then installs a click listener that captures position n.
     */
    public void bindViewHolder(final OfflineViewHolder holder, final int n) {
        this.bindItem(holder, n);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    // The extension is worked out again from the path at click time, with the same
                    // rule as bindItem, so the extra key matches the icon the row shows.
                    String extension = OfflineVideoAdapter.this.filePaths.get(n).substring(Math.max(0, OfflineVideoAdapter.this.filePaths.get(n).lastIndexOf(".")));
                    Log.e("JiaoZiVideoPlayer", "onClick: extension" + extension);
                    if (extension.equals(".jpg")) {
                        Log.e("JiaoZiVideoPlayer", "onClick: ----jpg-----");
                        // Both branches send id n and the full path list. They differ only in the
                        // key that carries the tapped path, imagePath here and videoPath below.
                        OfflineVideoAdapter.this.context.startActivity(new Intent(OfflineVideoAdapter.this.context, OfflineVideoPlayActivity.class)
                                .putExtra("id", n).putStringArrayListExtra("items", OfflineVideoAdapter.this.filePaths)
                                .putExtra("imagePath", OfflineVideoAdapter.this.filePaths.get(n)));
                        // The interstitial is shown only after startActivity returns without throwing.
                        OfflineVideoAdapter.this.adHelper.showInterstitialAd();
                    } else {
                        Log.e("JiaoZiVideoPlayer", "onClick: ----mp4-----");
                        OfflineVideoAdapter.this.context.startActivity(new Intent(OfflineVideoAdapter.this.context, OfflineVideoPlayActivity.class)
                                .putExtra("id", n).putStringArrayListExtra("items", OfflineVideoAdapter.this.filePaths)
                                .putExtra("videoPath", OfflineVideoAdapter.this.filePaths.get(n)));
                        OfflineVideoAdapter.this.adHelper.showInterstitialAd();
                    }
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(OfflineVideoAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public OfflineViewHolder inflateViewHolder(final ViewGroup viewGroup, final int n) {
        // getItemViewType is not overridden, so every row arrives with the default type 0. Types 0
        // and 6 inflate the same layout; any other type returns null.
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return new OfflineViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offline_video_adapter, viewGroup, false));
            }
            case 6: {
                return new OfflineViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offline_video_adapter, viewGroup, false));
            }
        }
    }

    /**
     * Holds one row's views, looked up once at inflation.
     */
    class OfflineViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView thumbnail;
        private final View divider;
        private final ImageView playIcon;

        OfflineViewHolder(final View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            this.divider = view.findViewById(R.id.devider);
            this.playIcon = (ImageView) view.findViewById(R.id.playIcon);
            this.titleView = (TextView) view.findViewById(R.id.txtTitle);
        }
    }
}
