package com.fensabex.recipe.fragments;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.c.b.i;
import com.a.a.g_2;
import com.fensabex.recipe.callbacks.SearchClickListener;
import com.fensabex.recipe.model.SearchResult;
import com.indianrecipe.video.R;

import java.util.ArrayList;

public class RelatedVideoAdapter extends RecyclerView.Adapter {
    private final Context context;
    ArrayList<SearchResult> videos;
    private final SearchClickListener listener;


    public RelatedVideoAdapter(Context context, ArrayList<SearchResult> videos, SearchClickListener listener) {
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
        bindItem((RelatedVideoViewHolder) holder, position);
    }

    public void bindItem(final RelatedVideoViewHolder holder, final int position) {
        bindVideo(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelatedVideoAdapter.this.listener.onSearchResultClick(holder.card, RelatedVideoAdapter.this.videos.get(position));
            }
        });
    }

    public RelatedVideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new RelatedVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vl_item_related_video, parent, false));
    }


    private void bindVideo(RelatedVideoViewHolder holder, int position) {
        com.a.a.g.e requestOptions = new com.a.a.g.e().e().a(com.a.a.c.b_2.PREFER_ARGB_8888).b(i.a);
        com.a.a.c_2.b(this.context).a(this.videos.get(position).getSnippet().getThumbnails().getImage().getUrl()).a(new com.a.a.g.e().a(requestOptions).a(g_2.HIGH)).a(com.a.a.c.d.c.c_2.c()).a(holder.thumbnail);
        holder.title.setText(this.videos.get(position).getSnippet().getTitle());

    }


    class RelatedVideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final View divider;
        private final TextView title;
        private final TextView duration;
        private final CardView card;

        RelatedVideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            this.divider = itemView.findViewById(R.id.devider);
            this.title = (TextView) itemView.findViewById(R.id.txtTitle);
            this.duration = (TextView) itemView.findViewById(R.id.txtDuration);
            this.card = (CardView) itemView.findViewById(R.id.cardRelatedVideo);
        }
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}
