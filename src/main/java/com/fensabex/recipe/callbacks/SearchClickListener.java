/*
 * Callback for a tap on a search result, given its card and the result.
 */
package com.fensabex.recipe.callbacks;

import android.support.v7.widget.CardView;

import com.fensabex.recipe.model.SearchResult;

public interface SearchClickListener {
    public void onSearchResultClick(CardView videoView, SearchResult result);
}
