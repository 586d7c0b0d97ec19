/*
 * Supplies the pull-to-refresh header: a static loading image while the user drags and a visible
 * ProgressBar while refreshing. onCreateHeaderView inflates the layout and caches both child
 * views, so it must run before onMove, onRefresh or onStateReset, which use them. onRefresh swaps
 * the image for the progress bar and onStateReset swaps them back.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.evmebex.chatroom.R;

import lib.refresh.header.RefreshHeader;

/**
 * 描述：刷新自定义头部
 */
public class NiceRefreshHeader implements RefreshHeader {

    public final Context context;
    public ProgressBar progressBar;
    public ImageView loadingImage;

    public NiceRefreshHeader(Context context) {
        this.context = context;
    }

    @Override
    public void onMove(float offset, float sumOffset, View headerView) {
        // The drag fraction is scaled by ten and truncated, so sumOffset 0.45 gives step 4 and
        // 0.99 gives 9; values below 0.1 give 0 and values from 1.0 give 10 or more, which match
        // no case and leave the background unchanged.
        int step = (int) (sumOffset * 10);
        switch (step) {
            case 1:
            case 4:
            case 7:
                loadingImage.setBackgroundResource(R.drawable.loading_01);
                break;
            case 2:
            case 5:
            case 8:
                loadingImage.setBackgroundResource(R.drawable.loading_01);
                break;
            case 3:
            case 6:
            case 9:
                loadingImage.setBackgroundResource(R.drawable.loading_01);
                break;
        }
    }

    @Override
    public void onRefresh(View headerView) {
        loadingImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing to undo here; the views are restored when onStateReset runs.
     */
    @Override
    public void onComplete(View headerView) {

    }

    @Override
    @NonNull
    public View onCreateHeaderView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.nice_refresh_header, parent, false);
        progressBar = view.findViewById(R.id.progressbar);
        loadingImage = view.findViewById(R.id.static_loading);
        // Hidden until onRefresh so only the static image shows while dragging.
        progressBar.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onStateReset(int lastState, View headerView) {
        loadingImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }
}
