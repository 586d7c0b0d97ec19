/*
 * Shows a fans ranking screen. initWidgets styles the title bar, wires its left image to the back
 * path, and then puts a ChatRoomRadioFansRankFragment created with argument 99 into the
 * replace4Fragment container.
 */
package com.evmebex.chatroom.activity;

import android.content.Context;
import android.view.View;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.ChatRoomRadioFansRankFragment;
import com.evmebex.widgets.TitleBarWhite;

import app.core.chatroom.contract.ChatRoomRankPresenter;

public class ChatRoomRank4RadioFansActivity extends BaseMvpActivity {
    public TitleBarWhite titleBar;

    @Override
    public void immersive() {
        // Both the status bar and the navigation bar use dark_bg, with the theme flag fixed to
        // false.
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_rank_4_radio_fans;
    }

    @Override
    public ChatRoomRankPresenter createPresenter() {
        return null;
    }

    @Override
    public void initWidgets() {
        titleBar = findViewById(R.id.title_container);
        titleBar.setDarkStyle(true);
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setLeftImageVisiable(true);
        titleBar.setTitle(ResUtil.getString(getApplication(), R.string.chat_room_radio_rank_of_fans));
        // The left image runs the normal back handling through onBackClick.
        titleBar.setUpLeftImage(this::onBackClick);

        ChatRoomRadioFansRankFragment mChatRoomRadioFansRankFragment = ChatRoomRadioFansRankFragment.newInstance(99);
        // replace clears whatever fragment the container held, so there is only one ranking
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.replace4Fragment, mChatRoomRadioFansRankFragment).commit();
    }

    private boolean onBackClick() {
        onBackPressed();
        return false;
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
