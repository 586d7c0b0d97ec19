/*
 * Chat room screen that hosts one ChatRoomAgoraFragment in R.id.replace4Fragment, with the rest of
 * its behaviour coming from ChatRoomActivity. initRoomFragment builds the first fragment from the
 * activity's status info and intent extras. applyRoomStatus builds a replacement fragment when a
 * new room status arrives, after resolving which template it should use. Back presses and keyboard
 * events are passed to the fragment currently held in agoraFragment.
 */
package com.evmebex.chatroom.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.constant.game.GameModeId;
import com.evmebex.chatroom.constant.game.GameType;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.fragment.chatroom.base.agora.ChatRoomAgoraFragment;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.message.ChatRoomMessenger;
import app.module.chatroom.util.KeyboardHeightUtil;
import app.module.chatroom.util.RoomUtils;
import app.module.common.ext.state.RoomStateCache;

public class ChatRoom4LandscapeActivity extends ChatRoomActivity {
    public ChatRoomAgoraFragment agoraFragment;

    public ChatRoomAgoraFragment getAgoraFragment() {
        return this.agoraFragment;
    }

    /**
     * The fragment goes onto the back stack only when it has a non-empty tag, and that tag names
     * the entry. commitAllowingStateLoss lets the swap run even after state is saved.
     */
    public void replaceFragment2(ChatRoomAgoraFragment chatRoomAgoraFragment, int i) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if (!TextUtils.isEmpty(chatRoomAgoraFragment.getFragmentTag())) {
            beginTransaction.addToBackStack(chatRoomAgoraFragment.getFragmentTag());
        }
        if (isShowFragmentAnimation()) {
            beginTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        }
        beginTransaction.replace(i, chatRoomAgoraFragment).commitAllowingStateLoss();
    }

    @Override
    public void initRoomFragment() {
        // The messenger is set up for landscape before the fragment is created and attached.
        ChatRoomMessenger.getInstance().initLandscape();
        this.agoraFragment = RoomUtils.createAgoraFragment(this.statusInfo);
        // Without an intent, the fragment is created and stored but never attached.
        if (getIntent() == null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        this.agoraFragment.setArguments(extras);
        replaceFragment2(this.agoraFragment, R.id.replace4Fragment);
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the default handler: it asks the fragment to exit the room, and does
        // nothing when no fragment exists yet.
        ChatRoomAgoraFragment chatRoomAgoraFragment = this.agoraFragment;
        if (chatRoomAgoraFragment != null) {
            chatRoomAgoraFragment.exitRoom();
        }
    }

    @Override
    public void onKeyBoardHide(int i) {
        super.onKeyBoardHide(i);
        if (getAgoraFragment() != null) {
            // The keyboard value goes to the fragment after the base class handles it. The hide
            // broadcast is sent even when there is no fragment.
            getAgoraFragment().onMicStateChanged(i);
        }
        BroadcastCenter.getInstance().action("action_soft_key_board_hide").broadcast();
    }

    @Override
    public void onKeyBoardShow(int i) {
        if (getAgoraFragment() != null) {
            getAgoraFragment().onVoiceVolumeChanged(i);
            // The keyboard height is cached only while a fragment exists.
            KeyboardHeightUtil.setKeyboardHeight(i);
        }
    }

    @Override
    public void applyRoomStatus(String str, ChatRoomStatusInfo chatRoomStatusInfo) {
        if (chatRoomStatusInfo == null) {
            return;
        }
        // The template as received is saved before the overrides below change it.
        ChatRoomManager.getInstance().setOriginalTemplate(chatRoomStatusInfo.getTemplate());
        ChatRoomGameIng gaming = chatRoomStatusInfo.getGaming();
        // A game id, a room model and a mode id can each override the template in turn, so the
        // last one that is not Nothing wins. For example, a running game plus a mode id leaves the
        // mode id's template. A missing gaming entry is looked up as id 0.
        GameType fromGameId = GameType.fromGameId(gaming != null ? gaming.getGameId() : 0L);
        if (fromGameId != GameType.Nothing) {
            chatRoomStatusInfo.setTemplate(fromGameId.getTemplate());
        }
        RoomModel buildRoomModel = chatRoomStatusInfo.buildRoomModel();
        if (buildRoomModel != RoomModel.Nothing) {
            chatRoomStatusInfo.setTemplate(buildRoomModel.getTemplate());
        }
        GameModeId buildModeId = chatRoomStatusInfo.buildModeId();
        if (buildModeId != GameModeId.Nothing) {
            chatRoomStatusInfo.setTemplate(buildModeId.getTemplate());
        }
        this.agoraFragment = RoomUtils.createAgoraFragment(chatRoomStatusInfo);
        Bundle bundle = new Bundle();
        // The kept status info takes the new id parsed from str and the resolved template. If it
        // is null, the new fragment gets an empty bundle.
        ChatRoomStatusInfo currentStatusInfo = this.statusInfo;
        if (currentStatusInfo != null) {
            currentStatusInfo.setId(ValueOf.toLong(str));
            this.statusInfo.setTemplate(chatRoomStatusInfo.getTemplate());
            bundle.putParcelable("ChatRoomStatusInfo", this.statusInfo);
        }
        ChatRoomManager.getInstance().setTemplate(chatRoomStatusInfo.getTemplate());
        // Cached room state is cleared before the new fragment is attached.
        RoomStateCache.getInstance().reset();
        this.agoraFragment.setArguments(bundle);
        replaceFragment2(this.agoraFragment, R.id.replace4Fragment);
    }
}
