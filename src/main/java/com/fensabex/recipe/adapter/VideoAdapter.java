/*
 * Binds each stored VideoStatus to a card inflated from vl_item_video_status. Glide loads the
 * thumbnail from the video's url, the title is set, and isNew decides the NEW label's visibility.
 * The constructor keeps the caller's list itself, so after changing that list the caller must call
 * the notify methods.
 */
package com.fensabex.recipe.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fensabex.recipe.callbacks.StatusClickListener;
import com.fensabex.recipe.model.VideoStatus;
import com.fensabex.recipe.util.SBApp;
import com.indianrecipe.video.R;

import java.util.ArrayList;

/**
 * Rows of stored videos. A video not opened yet (isNew "1") shows the NEW label; a tap goes to
 * the StatusClickListener.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.StatusViewHolder> {
    private final Context context;
    ArrayList<VideoStatus> videos;
    StatusClickListener listener;
    SBApp app;

    public VideoAdapter(Context context, ArrayList<VideoStatus> videos, StatusClickListener listener, SBApp app) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
        this.app = app;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vl_item_video_status, parent, false));
    }

    @Override
    public void onBindViewHolder(final StatusViewHolder holder, int position) {
        final VideoStatus video = videos.get(position);
        Glide.with(context).load(video.getUrl()).into(holder.thumbnail);
        holder.title.setText(video.getTitle());
        // Anything but the exact string "1", null included, hides the label. GONE is used instead
        // of INVISIBLE so the row also gives up the label's space.
        holder.newLabel.setVisibility("1".equals(video.getIsNew()) ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, so a recycled row reports the video it shows now and
        // not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card view is passed along with the video, so the listener gets the row's
                // view as well as its data.
                listener.onStatusClick(holder.card, video);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class StatusViewHolder extends RecyclerView.ViewHolder {
        final CardView card;
        final ImageView thumbnail;
        final TextView title;
        final TextView newLabel;

        StatusViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so a bind only sets values on them.
            card = (CardView) itemView.findViewById(R.id.cardVideoStatus);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            title = (TextView) itemView.findViewById(R.id.txtTitle);
            newLabel = (TextView) itemView.findViewById(R.id.txtNew);
        }
    }
}
