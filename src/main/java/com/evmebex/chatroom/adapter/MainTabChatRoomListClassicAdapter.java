/*
 * Binds each chat-room entry into a classic-style row. Per bind, tag images are rebuilt as fresh
 * ImageViews, applyLayout arranges the views in non-house mode, and then the title, member count,
 * subscribe label and avatar are filled in. renderTags and applyLayout are public final helpers
 * that take the row's views, so they can be called for any holder using this layout.
 */
package com.evmebex.chatroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.imageview.CircleImageView;

import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class MainTabChatRoomListClassicAdapter extends BaseQuickAdapter<ChatRoomEntity, BaseViewHolder> {
    public MainTabChatRoomListClassicAdapter(@Nullable List<ChatRoomEntity> data) {
        super(R.layout.item_main_tab_cbat_room_classic, data);
    }


    @Override
    public void convert(BaseViewHolder helper, ChatRoomEntity item) {
        CircleImageView iconChatRoom = helper.getView(R.id.icon_chat_room);
        TextView nameChatRoom = helper.getView(R.id.tv_chat_room_name);
        LinearLayout tagsContainer = helper.getView(R.id.container_tags);
        TextView subscribeView = helper.getView(R.id.tv_subscribe);
        TextView memberCountView = helper.getView(R.id.tv_chat_room_member);

        item.getRole();
        List<String> urls = item.getTag_urls();
        // A null tag list is swapped for an empty one so renderTags can read its size and hide the
        // container.
        if (null == urls) {
            urls = new ArrayList<>();
        }
        renderTags(tagsContainer, urls, item);
        // Always called with isHouse false here, so the house-mode branch of applyLayout does not
        // run from this adapter.
        applyLayout(helper, false, item);


        nameChatRoom.setText(item.getTitle());
        memberCountView.setText(item.getOnlineCount());
        // A value of 1 hides the subscribe label and clears its text; any other value shows the
        // subscribe string.
        if (item.getSubscribed() == 1) {//已订阅
            subscribeView.setVisibility(View.GONE);
            subscribeView.setText("");
        } else {
            subscribeView.setVisibility(View.VISIBLE);
            subscribeView.setText(item.getSubscribed() == 1 ? "" : ResUtil.getString(mContext, R.string.chat_room_subscribe));
        }
        ImageRequestBuilder imageReqBuilder = ImageLoader2.load(item.getAvatar()).newBuilder();
        imageReqBuilder.scaleType(ImageView.ScaleType.CENTER_CROP);

        imageReqBuilder.placeholder(R.drawable.default_avatar);
        imageReqBuilder.error(R.drawable.default_avatar);
        imageReqBuilder.build().into(iconChatRoom);

        // Runs last, so the subscribe label ends up GONE on every bind, whatever the branch above
        // or applyLayout set.
        subscribeView.setVisibility(View.GONE);
    }

    /**
     * Clears the container and adds one new ImageView per URL, each sized from two dimension
     * resources. For example, 3 URLs produce 3 views, and an empty list leaves the container empty
     * and GONE.
     */
    public final void renderTags(LinearLayout layout, List<String> tags, ChatRoomEntity item) {
        int tagSize = tags.size();
        layout.setVisibility(tagSize > 0 ? View.VISIBLE : View.GONE);
        layout.removeAllViews();

        for (int i = 0; i < tags.size(); i++) {
            String uri = tags.get(i);
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            params.width = ResUtil.getDimens(AppMaster.getInstance().getAppContext(), R.dimen.lyg_avatar_size48);
            params.height = ResUtil.getDimens(AppMaster.getInstance().getAppContext(), R.dimen.lyg_padding_16);
            imageView.setLayoutParams(params);
            ImageLoader2.load(uri).newBuilder().build().into(imageView);
            layout.addView(imageView);
        }

    }


    /**
     * In house mode, status 1 or 3 shows the house label and hides the member count and open
     * views; any other status does the reverse. For example, status 3 makes isCanHelp false, so
     * the house label shows and the name sits left of it. The subscribe label is always hidden in
     * house mode.
     */
    public final void applyLayout(BaseViewHolder helper, boolean isHouse, ChatRoomEntity item) {
        if (isHouse) {
            View houseView = helper.getView(R.id.tv_m_house);
            View subscribeView = helper.getView(R.id.tv_subscribe);
            View memberCountView = helper.getView(R.id.tv_chat_room_member);
            View openView = helper.getView(R.id.tv_open_house);
            int status = item.getStatus();
            boolean isCanHelp = status != 1 && status != 3;
            subscribeView.setVisibility(View.GONE);
            houseView.setVisibility(isCanHelp ? View.GONE : View.VISIBLE);
            memberCountView.setVisibility(isCanHelp ? View.VISIBLE : View.GONE);
            openView.setVisibility(isCanHelp ? View.VISIBLE : View.GONE);
            TextView nameView = helper.getView(R.id.tv_chat_room_name);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            // Anchors the name's right edge to whichever view is visible, so the name does not
            // overlap it.
            layoutParams.addRule(RelativeLayout.LEFT_OF, isCanHelp ? openView.getId() : houseView.getId());
        } else {
            helper.getView(R.id.tv_m_house).setVisibility(View.GONE);
            helper.getView(R.id.tv_subscribe).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_chat_room_member).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_open_house).setVisibility(View.GONE);
            TextView nameView = helper.getView(R.id.tv_chat_room_name);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            // In non-house mode the name is anchored left of the subscribe label.
            layoutParams.addRule(RelativeLayout.LEFT_OF, helper.getView(R.id.tv_subscribe).getId());
        }

    }
}
