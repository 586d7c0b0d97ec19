/*
 * Renders one row per related user with an avatar, a name and a short description, and opens a
 * chat with that user when the row's chat button is tapped. The adapter inflates the
 * about_person_item layout. convert fills the views and attaches the click handler. onChatClick
 * gets the chat helper from AppManager2 and reports the click to Sensors analytics.
 */
package com.evmebex.android.replay.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.replay.bean.AboutUserEntity;
import com.evmebex.play.R;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.service.ChatHelper;
import app.common.image.loader.ImageLoader2;

public class AboutPersonAdapter extends BaseQuickAdapter<AboutUserEntity, BaseViewHolder> {

    public AboutPersonAdapter() {
        super(R.layout.about_person_item);
    }

    @Override
    public void convert(final BaseViewHolder holder, final AboutUserEntity item) {
        TextView tv_chat = (TextView) holder.getView(R.id.tv_chat);
        CircleImageView civ_image = (CircleImageView) holder.getView(R.id.civ_image);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_desc = (TextView) holder.getView(R.id.tv_desc);
        // 头像
        ImageLoader2.loadWithKey(item.getAvatar(),item.getUser_id()).into(civ_image);
        // 用户名称
        tv_name.setText(item.getUser_name());
        // 个人简介
        tv_desc.setText(item.getDesc());

        // 聊天
        tv_chat.setOnClickListener(view -> onChatClick(item, view));
    }


    /**
     * 与用户聊天
     * @param item 用户数据
     * @param view 点击的视图
     */
    @SensorsDataInstrumented
    private void onChatClick(AboutUserEntity item, View view) {
        // If no chat helper is registered, no chat is started, but the click below is still
        // tracked.
        ChatHelper chatHelper = AppManager2.getInstance().getChatHelper();
        if (chatHelper != null) {
            chatHelper.startChat(mContext, item.getUser_id(), item.getUser_name());
        }
        // 自动埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
