package com.evmebex.android.friends.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.friends.R;
import com.evmebex.android.friends.bean.FocusonBean;

import app.common.image.loader.ImageLoader2;

/**
 * The rows of the following and fans lists: avatar, name and a relation button. The button says
 * "关注" for a user the viewer does not follow (state 1: a fan, 4: none) and "已关注"/"互相关注"
 * otherwise (2: following, 3: mutual). On someone else's list the button shows only when
 * {@link #setShowFollowButton} asks for it and it is not the viewer's own row.
 */
public class FocusonAdapter extends BaseQuickAdapter<FocusonBean, BaseViewHolder> {

    /** The following list's row actions. */
    public interface OnItemClickListener {
        void onAvatarClick(String chatroomInfo);

        void onFollowClick(int position, FocusonBean bean);
    }

    /** The fans list's row actions. */
    public interface OnFocusonActionListener {
        void onRelationClick(int position, FocusonBean bean);

        void onAvatarClick(String url);
    }

    private boolean showFollowButton = true;
    private boolean focusList = true;
    private boolean self;
    private OnItemClickListener itemClickListener;
    private OnFocusonActionListener actionListener;

    public FocusonAdapter() {
        super(R.layout.item_focuson_row);
    }

    public void setShowFollowButton(boolean show) {
        showFollowButton = show;
    }

    public void setOwnProfile(boolean own) {
        self = own;
    }

    public void setFocusList(boolean focusList) {
        this.focusList = focusList;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnFocusonActionListener(OnFocusonActionListener listener) {
        actionListener = listener;
    }

    /** The button text of a relation state. */
    public static String relationText(String state) {
        if ("2".equals(state)) {
            return "已关注";
        }
        if ("3".equals(state)) {
            return "互相关注";
        }
        return "关注";
    }

    @Override
    protected void convert(BaseViewHolder helper, final FocusonBean item) {
        helper.setText(R.id.tv_focus_name, item.getDisplayName() == null ? "" : item.getDisplayName());
        ImageLoader2.loadUrl(item.getAvatar()).circle().into((android.widget.ImageView) helper.getView(R.id.iv_focus_avatar));
        TextView button = helper.getView(R.id.tv_focus_relation);
        button.setText(relationText(item.getState()));
        button.setVisibility(showFollowButton || self || !focusList ? View.VISIBLE : View.GONE);
        // the row's adapter position (after the headers): the lists refresh the row by it
        final int position = helper.getAdapterPosition();
        button.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onFollowClick(position, item);
            }
            if (actionListener != null) {
                actionListener.onRelationClick(position, item);
            }
        });
        helper.getView(R.id.iv_focus_avatar).setOnClickListener(v -> {
            String link = TextUtils.isEmpty(item.getChatroom()) ? null : item.getChatroom();
            if (itemClickListener != null) {
                itemClickListener.onAvatarClick(link);
            }
            if (actionListener != null) {
                actionListener.onAvatarClick(link);
            }
        });
    }
}
