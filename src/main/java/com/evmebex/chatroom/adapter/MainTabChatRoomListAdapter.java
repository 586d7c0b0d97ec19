/*
 * Binds each chat-room entry into a main-tab row showing its online count, a hot icon, a
 * background that reflects whether it is checked, its first tag image, its title and a circular
 * avatar. BaseQuickAdapter calls convert per row with the list given at construction.
 */
package com.evmebex.chatroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.List;

public class MainTabChatRoomListAdapter extends BaseQuickAdapter<ChatRoomEntity, BaseViewHolder> {
    public MainTabChatRoomListAdapter(@Nullable List<ChatRoomEntity> data) {
        super(R.layout.item_main_tab_cbat_room, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomEntity item) {
        RelativeLayout rootLayout = (RelativeLayout) helper.getView(R.id.rootLayout);
        ImageView iconChatRoom = helper.getView(R.id.icon_chat_room);
        TextView nameChatRoom = helper.getView(R.id.tv_chat_room_name);
        ImageView tagView = helper.getView(R.id.iv_tag);
        ImageView ivHot = helper.getView(R.id.iv_hot_chat);
        TextView tvHot = helper.getView(R.id.tv_hot_chat);
        tvHot.setText(item.getOnlineCount());
        // Status 1 sets the hot drawable directly. Any other status loads the same drawable
        // through ImageLoader2 with FIT_CENTER, so both paths end with the same image.
        if (item.getStatus() == 1){
            ivHot.setImageResource(R.drawable.ic_hot_chat);
        }else {
            ImageRequestBuilder imageReqBuilder = ImageLoader2.load(SourceWrapper.res(R.drawable.ic_hot_chat)).newBuilder();
            imageReqBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);

            imageReqBuilder.build().into(ivHot);
        }
        // A checked room gets a distinct background. The resource is reset on every bind, so
        // recycled rows do not keep the checked look.
        rootLayout.setBackgroundResource(item.isChecked() ?
                R.drawable.ic_chat_room_item_bg : R.drawable.item_chat_room_list_bg);
        // Only the first tag URL is shown. A null or empty list hides the tag view.
        List<String> urls = item.getTag_urls();
        if (urls != null && urls.size() > 0) {
            tagView.setVisibility(View.VISIBLE);
            String tagUrl = urls.get(0);
            ImageRequestBuilder imageReqBuilder = ImageLoader2.load(tagUrl).newBuilder();
            imageReqBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);

            imageReqBuilder.build().into(tagView);
        } else {
            tagView.setVisibility(View.GONE);
        }
        nameChatRoom.setText(item.getTitle());

        // The avatar is circle-cropped, and the default avatar shows both while loading and on
        // error.
        ImageRequestBuilder imageReqBuilder = ImageLoader2.load(item.getAvatar()).newBuilder();
        imageReqBuilder.placeholder(R.drawable.default_avatar);
        imageReqBuilder.error(R.drawable.default_avatar);
        imageReqBuilder.circleCrop();
        imageReqBuilder.build().into(iconChatRoom);
    }
}
