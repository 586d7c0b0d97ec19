package com.evmebex.android.share.adapter;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.bean.FriendList;
import com.evmebex.chatroom.R;

import java.util.List;

import app.common.image.loader.ImageLoader2;

/**
 * The friends a share sheet offers, avatar over name; the last item ("更多") opens the full share
 * panel. The style is the name's text size in sp when it is 10 or more; below that the default
 * size is kept and style 1 writes the names light on the dark room sheet.
 */
public class SharePersonItemAdapter extends BaseQuickAdapter<FriendList, BaseViewHolder> {

    private final int style;
    private OnPersonClickListener personClickListener;

    /** What a tap on a friend (or on the last "更多" item) does. */
    public interface OnPersonClickListener {
        void onPersonClick(FriendList item);
    }

    public SharePersonItemAdapter(List<FriendList> data, int style) {
        super(R.layout.item_share_follow, data);
        this.style = style;
    }

    @Override
    public void convert(BaseViewHolder helper, FriendList item) {
        TextView name = helper.getView(R.id.name_TV);
        name.setText(item.getName() == null ? "" : item.getName());
        if (style >= 10) {
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, style);
        } else if (style == 1) {
            name.setTextColor(0xFFFFFFFF);
        }
        ImageView avatar = helper.getView(R.id.avatar);
        if (item.isLastItem()) {
            avatar.setImageResource(R.drawable.ic_share_more);
        } else {
            ImageLoader2.loadAvatar(item.getAvatar(), item.getUser_id()).circle().into(avatar);
        }
    }

    public void setOnPersonClickListener(OnPersonClickListener listener) {
        personClickListener = listener;
        setOnItemClickListener((adapter, view, position) -> {
            FriendList item = getItem(position);
            if (item != null && personClickListener != null) {
                personClickListener.onPersonClick(item);
            }
        });
    }
}
