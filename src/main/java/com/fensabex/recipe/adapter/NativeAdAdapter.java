/*
 * Interleaves ad rows into another adapter's list. isAd and rowPosition map every count, view type
 * and bind between the wrapper's positions and the inner adapter's positions. All of that mapping
 * depends on manager.isLoaded(), so the layout switches from plain rows to rows with ads the
 * moment the manager reports loaded ads. Both listeners registered in the constructor answer with
 * notifyDataSetChanged, which makes the RecyclerView query the whole mapping again.
 */
package com.fensabex.recipe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.indianrecipe.video.R;

/**
 * Wraps a row adapter: its rows show as they are, and once the manager holds native ads one ad row
 * follows every ROWS_PER_AD rows.
 */
public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NativeAdAdapter";
    /**
     * With 5, wrapper positions 5, 11, 17 and so on are ads, which is every sixth slot.
     */
    private static final int ROWS_PER_AD = 5;
    /**
     * onCreateViewHolder routes on this value alone, so no view type returned by the inner adapter
     * may equal it.
     */
    private static final int AD_TYPE = 900;
    private final RecyclerView.Adapter adapter;
    private final NativeAdsManager manager;

    protected NativeAdAdapter(RecyclerView.Adapter adapter, NativeAdsManager manager, final boolean debugMode) {
        this.adapter = adapter;
        this.manager = manager;
        // Any change in the inner list shifts where the ads fall. Range events are therefore
        // widened to a full refresh instead of being forwarded with inner positions, which would
        // name the wrong wrapper rows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // A load flips isLoaded, which changes the item count and every position after the
                // first ad, so the whole list is redrawn.
                notifyDataSetChanged();
            }

            @Override
            public void onAdError(AdError adError) {
                if (debugMode) {
                    Log.d(TAG, "no native ads: " + adError.getErrorMessage());
                }
            }
        });
    }

    /**
     * A plain ad row: "Sponsored", the advertiser and the ad's text.
     */
    public static TextView adView(Context context, NativeAd ad) {
        TextView view = new TextView(context);
        view.setPadding(24, 24, 24, 24);
        showAd(view, ad);
        return view;
    }

    /**
     * With a null ad only the sponsored label shows. onCreateViewHolder builds ad rows that way,
     * and the bind fills in the real ad.
     */
    private static void showAd(TextView view, NativeAd ad) {
        view.setText(view.getContext().getString(R.string.sponsored)
                + (ad == null ? "" : "\n" + ad.getAdvertiserName() + "\n" + ad.getAdBodyText()));
    }

    private boolean isAd(int position) {
        return manager.isLoaded() && (position + 1) % (ROWS_PER_AD + 1) == 0;
    }

    private int rowPosition(int position) {
        // Subtracts the ad slots that come before this position. Example: wrapper position 7 has
        // (7+1)/6 = 1 ad before it, so it shows inner row 6.
        return manager.isLoaded() ? position - (position + 1) / (ROWS_PER_AD + 1) : position;
    }

    @Override
    public int getItemCount() {
        int rows = adapter.getItemCount();
        // Adds one ad per full group of rows and none for a short tail. Example: 12 rows give 12 +
        // 2 = 14 items, with ads at 5 and 11 and inner rows 10 and 11 at positions 12 and 13.
        return manager.isLoaded() ? rows + rows / ROWS_PER_AD : rows;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? AD_TYPE : adapter.getItemViewType(rowPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {
            return new RecyclerView.ViewHolder(adView(parent.getContext(), null)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isAd(position)) {
            // The cast holds because every ad holder is built from adView's TextView. nextNativeAd
            // is called on every bind, so rebinding the same slot can show another ad.
            showAd((TextView) holder.itemView, manager.nextNativeAd());
            return;
        }
        adapter.onBindViewHolder(holder, rowPosition(position));
    }

    public static class Builder {
        private final RecyclerView.Adapter adapter;
        private final NativeAdsManager manager;
        private boolean debugMode;
        private boolean forceReload;

        private Builder(RecyclerView.Adapter adapter, NativeAdsManager manager) {
            this.adapter = adapter;
            this.manager = manager;
        }

        /**
         * The manager is already tied to its placement; the placement id names it for callers.
         */
        public static Builder with(String placementId, RecyclerView.Adapter adapter, NativeAdsManager manager) {
            return new Builder(adapter, manager);
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setForceReload(boolean forceReload) {
            this.forceReload = forceReload;
            return this;
        }

        public NativeAdAdapter build() {
            // The wrapper is built first, so its manager listener is already set when loadAds
            // starts and the load result reaches it.
            NativeAdAdapter wrapper = new NativeAdAdapter(adapter, manager, debugMode);
            if (forceReload) {
                manager.loadAds();
            }
            return wrapper;
        }
    }
}
