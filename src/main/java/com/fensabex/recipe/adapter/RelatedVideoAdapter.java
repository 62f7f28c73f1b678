/*
 * Lists related videos in a RecyclerView; each row shows the title and a YouTube thumbnail. The
 * thumbnail is first requested at maxresdefault size and, if that load fails, requested once more
 * at hqdefault size. The fallback is posted through a Handler and runs only if the row's image
 * view still holds the request that failed. Tapping a row passes the card view and the tapped item
 * to the VideoClickListener.
 */
package com.fensabex.recipe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fensabex.recipe.callbacks.VideoClickListener;
import com.fensabex.recipe.model.VideoItem;
import com.indianrecipe.video.R;

import java.util.ArrayList;

public class RelatedVideoAdapter extends RecyclerView.Adapter {
    ArrayList<VideoItem> videos;
    final RequestOptions requestOptions;
    /**
     * Bound to the looper of the thread that builds the adapter; fallback loads posted here run on
     * that thread.
     */
    Handler handler;
    private final Context context;
    private final VideoClickListener clickListener;

    public RelatedVideoAdapter(Context context, ArrayList<VideoItem> videos, VideoClickListener clickListener) {
        // Built once per adapter. Each request wraps these base settings in a new options object
        // and adds priority Priority.HIGH.
        this.requestOptions = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL);
        this.handler = new Handler();
        this.context = context;
        this.videos = videos;
        this.clickListener = clickListener;
    }

    private void bindItem(final RelatedViewHolder relatedViewHolder, final int n) {
        Glide.with(this.context).load("https://img.youtube.com/vi/" + this.videos.get(n).getId() + "/maxresdefault.jpg")
                .apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(final GlideException error, final Object o, final Target<Drawable> target, final boolean isFirstResource) {
                // Falls back to the standard thumbnail when the high-resolution one cannot be loaded
                final String videoId = RelatedVideoAdapter.this.videos.get(n).getId();
                final Request failed = target.getRequest();
                RelatedVideoAdapter.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The id is read when the first attempt fails. A row bound to another
                        // video meanwhile holds another request and keeps its own thumbnail.
                        if (target.getRequest() == failed)
                            RelatedVideoAdapter.this.loadThumbnail(relatedViewHolder, videoId);
                    }
                });
                // Returning true marks the failure as handled, so Glide does not pass it on to the
                // image view's target.
                return true;
            }

            @Override
            public boolean onResourceReady(final Drawable drawable, final Object o, final Target<Drawable> target, final DataSource source, final boolean isFirstResource) {
                // Returning false lets Glide deliver the image to the view with the cross-fade as
                // usual.
                return false;
            }
        }).transition(DrawableTransitionOptions.withCrossFade()).into(relatedViewHolder.thumbnail);
        // The title is set as plain text, with no HTML parsing.
        relatedViewHolder.titleView.setText(this.videos.get(n).getTitle());
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return this.inflateViewHolder(viewGroup, n);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        // The cast holds because inflateViewHolder returns a RelatedViewHolder for every view
        // type.
        this.bindRelated((RelatedViewHolder) holder, n);
    }

    public void bindRelated(final RelatedViewHolder holder, final int n) {
        this.bindItem(holder, n);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Looks up videos.get(n) at click time, using the position captured at bind time.
                RelatedVideoAdapter.this.clickListener.onVideoClick(holder.cardView, RelatedVideoAdapter.this.videos.get(n));
            }
        });
    }

    /**
     * Fallback load at hqdefault size with the same options and no listener, so a failure here
     * ends the attempts for that row.
     */
    public void loadThumbnail(final RelatedViewHolder relatedViewHolder, final String videoId) {
        Glide.with(this.context).load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg")
                .apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH))
                .transition(DrawableTransitionOptions.withCrossFade()).into(relatedViewHolder.thumbnail);
    }

    /**
     * The view type n is ignored; every row uses the related-video layout.
     */
    public RelatedViewHolder inflateViewHolder(final ViewGroup viewGroup, final int n) {
        return new RelatedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vl_item_related_video, viewGroup, false));
    }

    /**
     * Holds one row's views, looked up once at inflation; cardView is what the click callback
     * receives.
     */
    class RelatedViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView durationView;
        private final CardView cardView;
        private final ImageView thumbnail;
        private final View divider;

        RelatedViewHolder(final View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            this.divider = view.findViewById(R.id.devider);
            this.titleView = (TextView) view.findViewById(R.id.txtTitle);
            this.durationView = (TextView) view.findViewById(R.id.txtDuration);
            this.cardView = (CardView) view.findViewById(R.id.cardRelatedVideo);
        }
    }
}
