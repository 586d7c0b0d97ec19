package com.evmebex.android.share.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import module.app.common.share.ShareItem;

/**
 * The targets of the share panel, one cell each: the icon above the title; a tap runs the item's
 * click.
 */
public class SharePersonOutItemAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {

    public SharePersonOutItemAdapter(List<ShareItem> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(cell);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShareItem item) {
        TextView cell = (TextView) helper.itemView;
        cell.setText(item.title);
        if (item.icon != null) {
            cell.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(cell.getResources(), item.icon), null, null);
        }
        cell.setOnClickListener(item.onClickListener);
    }
}
