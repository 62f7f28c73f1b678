/*
 * A support-library fragment that can receive loaded video lists as a ListLoadListener.
 */
package com.fensabex.recipe.fragments;

import android.support.v4.app.Fragment;

import com.fensabex.recipe.callbacks.ListLoadListener;
import com.fensabex.recipe.model.VideoList;

public class VideoFragment extends Fragment implements ListLoadListener {

    @Override
    public void onListLoaded(VideoList result) {

    }
}
