/*
 * Binds share targets into text cells built in code: the title, an icon above it taken from a
 * bitmap or loaded by Glide from a URL, and a click listener. Cells are reused, so each bind first
 * removes the previous item's icon and cancels any pending load before drawing the new item.
 */
package com.evmebex.android.share.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.core.common.share.ShareItem;

/**
 * The targets of the share sheet, one cell each: the icon (or the custom target's logo loaded from
 * its address) above the title; a tap runs the item's listener (or its onClickListener).
 */
public class ShareItemAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {

    public ShareItemAdapter(List<ShareItem> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Centered so the title sits under the top drawable; wrap-content in both directions, so
        // the cell is as wide as its title or icon.
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(cell);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShareItem item) {
        final TextView cell = (TextView) helper.itemView;
        cell.setText(item.title);
        // A recycled cell still holds the last item's icon, so an item with neither icon nor
        // iconUrl would show it without this reset.
        cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Cancels an earlier load on this cell so that a late result cannot paint the previous
        // item's logo over this one.
        Glide.with(cell).clear(cell);
        // A bitmap icon wins when both icon and iconUrl are set; the URL is loaded only when icon
        // is null.
        if (item.icon != null) {
            cell.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(cell.getResources(), item.icon), null, null);
        } else if (item.iconUrl != null) {
            Glide.with(cell).load(item.iconUrl).into(new CustomViewTarget<TextView, Drawable>(cell) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                    cell.setCompoundDrawablesWithIntrinsicBounds(null, resource, null, null);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }

                @Override
                protected void onResourceCleared(Drawable placeholder) {
                }
            });
        }
        // listener wins, and onClickListener is used only when listener is null. With both null
        // the cell gets a null listener, which drops one left by an earlier item.
        cell.setOnClickListener(item.listener != null ? item.listener : item.onClickListener);
    }
}
