/*
 * Binds FriendList entries to rows that show the person's avatar, name and a number. The number is
 * the index that getParentPosition returns for the entry. The constructor is protected and passes
 * layout id 0 and no data list, so only code in this package or a subclass can create the adapter.
 * Taps on the wheat and close icons go to the adapter's child-click listener.
 */
package com.evmebex.chatroom.adapter.auction;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.bean.FriendList;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;

import app.core.loader.request.AvatarRequest;
import app.common.image.loader.ImageLoader2;

public class TakenItemAdapter extends BaseQuickAdapter<FriendList, TakenItemAdapter.TakenItemViewHolder> {

    protected TakenItemAdapter() {
        super(0);
    }

    /**
     * Caches the row's views at inflation time; convert writes to the avatar, name and count
     * views.
     */
    public static class TakenItemViewHolder extends BaseViewHolder {
        private RelativeLayout itemLayout;
        public TextView countView;
        public ImageView avatar;
        public TextView nameView;
        private ImageView vipView;
        private ImageView nobilityView;
        private ImageView nobleView;
        public TextView contentView;
        private ImageView closeView;
        private ImageView wheatView;

        public TakenItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            countView = itemView.findViewById(R.id.tv_count);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            vipView = itemView.findViewById(R.id.ivVip);
            nobilityView = itemView.findViewById(R.id.ivNobility);
            nobleView = itemView.findViewById(R.id.iv_noble);
            contentView = itemView.findViewById(R.id.tv_content);
            closeView = itemView.findViewById(R.id.iv_colse);
            wheatView = itemView.findViewById(R.id.iv_wheat);
        }
    }

    @Override
    public void convert(@NonNull TakenItemViewHolder helper, FriendList item) {
        // A null item, or one marked as the last item, gets its avatar, name and number cleared.
        if (item == null || item.isLastItem()) {
            // Clearing these matters because holders are recycled: without it, a last-item row
            // would keep the avatar, name and number of the entry it showed before.
            helper.avatar.setImageDrawable(null);
            helper.nameView.setText("");
            helper.countView.setText("");
            return;
        }

        // The avatar request is tied to the entry's user id before it loads into the row's image
        // view.
        AvatarRequest request = ImageLoader2.load(item.getAvatar());
        request.setUserId(item.getUser_id());
        request.into(helper.avatar);
        helper.nameView.setText(item.getName());
        // The shown number is the index getParentPosition returns for this entry, turned into text
        // by ValueOf.toString.
        helper.countView.setText(ValueOf.toString(getParentPosition(item)));

        // Registers both icons in one call. The last-item branch returns before this point, so
        // those rows register no child clicks.
        helper.addOnClickListener(R.id.iv_wheat, R.id.iv_colse);
    }


}
