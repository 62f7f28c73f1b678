/*
 * Shows search results as related-video cards. Glide loads each result's high thumbnail with
 * center crop, ARGB_8888 colour, disk caching, high priority and a cross-fade, and the snippet
 * title is set. onCreateViewHolder and onBindViewHolder delegate to the public inflateViewHolder
 * and bindItem. A tap passes the card and the tapped result to the SearchClickListener.
 */
package com.fensabex.recipe.fragments;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.fensabex.recipe.callbacks.SearchClickListener;
import com.fensabex.recipe.model.SearchResult;
import com.indianrecipe.video.R;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter {
    private final Context context;
    ArrayList<SearchResult> videos;
    private final SearchClickListener listener;


    public SearchResultAdapter(Context context, ArrayList<SearchResult> videos, SearchClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from inflateViewHolder, whatever the view
        // type.
        bindItem((RelatedVideoViewHolder) holder, position);
    }

    public void bindItem(final RelatedVideoViewHolder holder, final int position) {
        bindVideo(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videos is read when the row is tapped, not when it is bound, so the listener
                // receives the list's current entry at the bound position.
                listener.onSearchResultClick(holder.card, videos.get(position));
            }
        });
    }

    public RelatedVideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new RelatedVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vl_item_related_video, parent, false));
    }


    private void bindVideo(RelatedVideoViewHolder holder, int position) {
        // DiskCacheStrategy.ALL keeps both the downloaded image and its decoded, cropped form on
        // disk, so scrolling back to a row loads it from the cache.
        RequestOptions requestOptions = new RequestOptions().centerCrop().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Each getter's result is used directly, so a result without a snippet, thumbnails or a
        // high thumbnail throws a NullPointerException here.
        Glide.with(this.context).load(this.videos.get(position).getSnippet().getThumbnails().getHigh().getUrl()).apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
        holder.title.setText(this.videos.get(position).getSnippet().getTitle());

    }


    class RelatedVideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final View divider;
        private final TextView title;
        private final TextView duration;
        private final CardView card;

        /**
         * card, thumbnail and title must be found in vl_item_related_video, because the bind and
         * the click handler use them directly.
         */
        RelatedVideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imgThumbnail);
            this.divider = itemView.findViewById(R.id.devider);
            this.title = itemView.findViewById(R.id.txtTitle);
            this.duration = itemView.findViewById(R.id.txtDuration);
            this.card = itemView.findViewById(R.id.cardRelatedVideo);
        }
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}
