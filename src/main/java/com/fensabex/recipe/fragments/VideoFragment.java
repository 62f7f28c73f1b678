package com.fensabex.recipe.fragments;

import android.support.v4.app.j;

import com.fensabex.recipe.callbacks.ListLoadListener;
import com.fensabex.recipe.model.VideoList;

public class VideoFragment extends j implements ListLoadListener {

    @Override
    public void onListLoaded(VideoList result) {

    }
}
