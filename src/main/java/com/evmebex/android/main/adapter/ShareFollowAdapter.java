/*
 * Shows followed users as list rows with an avatar and a display name, and reports a tapped row
 * through ItemClickListener. BaseQuickAdapter calls convert for each row it shows, which fills the
 * FollowViewHolder views and attaches a click handler bound to that row's item. The handler reads
 * itemClickListener when the row is tapped, so the listener can be set before or after the data is
 * loaded.
 */
package com.evmebex.android.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.friends.bean.FocusonBean;
import com.evmebex.reactnative.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;

public class ShareFollowAdapter extends BaseQuickAdapter<FocusonBean, ShareFollowAdapter.FollowViewHolder> {

    public ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(FocusonBean bean);
    }

    public ShareFollowAdapter(int layoutResId) {
        super(R.layout.item_share_follow);
    }

    @Override
    public void convert(@NonNull FollowViewHolder holder, FocusonBean item) {
        // Null entries are skipped before any view is bound.
        if (item == null)
            return;

        ImageLoader2.load(item.getAvatar()).display(holder.avatarView);
        holder.nameView.setText(item.getDisplayName());
        // Each bind sets a new listener, replacing the one left from the item this recycled holder
        // showed before.
        holder.itemLayout.setOnClickListener(v -> {onRowClick(item, v);});
    }

    @SensorsDataInstrumented
    private void onRowClick(FocusonBean item, View v) {
        // With no listener set, the tap is still tracked but is passed on nowhere else.
        if (itemClickListener != null)
            itemClickListener.onItemClick(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** Same as setItemClickListener. */
    public void setOnFollowClickListener(ItemClickListener listener) {
        setItemClickListener(listener);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class FollowViewHolder extends BaseViewHolder {
        public TextView nameView;
        public ImageView avatarView;
        public RelativeLayout itemLayout;

        public FollowViewHolder(View view) {
            super(view);
            // Each holder looks up its row views once, so convert only has to set data.
            nameView = (TextView) view.findViewById(R.id.name_TV);
            avatarView = (ImageView) view.findViewById(R.id.avatar);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_root);
        }
    }
}
