/*
 * Chat room screen for new play rooms that hosts one ChatRoom4NewPlayFragment in
 * R.id.replace4Fragment, built on ChatRoomActivity. initRoomFragment creates the first fragment
 * from the status info and intent extras, and prepares an indirect entry unless the "directly"
 * extra is true. applyRoomStatus resolves the template the same way as the landscape screen and
 * swaps in a new fragment. Back presses and keyboard events go to the current fragment. onStop
 * leaves the room when the app's top activity is outside the listed room screens.
 */
package com.evmebex.chatroom.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.constant.game.GameModeId;
import com.evmebex.chatroom.constant.game.GameType;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.ChatRoom4NewPlayFragment;
import com.evmebex.reactnative.activity.LYGRNActivity;
import com.evmebex.reactnative.activity.ReactFloatActivity;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.message.ChatRoomMessenger;
import app.module.chatroom.util.KeyboardHeightUtil;
import app.module.chatroom.util.RoomUtils;
import app.module.common.ext.state.RoomStateCache;

public class ChatRoom4NewPlayActivity extends ChatRoomActivity {
    public ChatRoom4NewPlayFragment newPlayFragment;

    // Leaves the room unless the screen now on top still belongs to the room flow.
    private void releaseFragmentOnBackground() {
        Activity topActivity = AppManager.getAppManager().topActivity();
        // The top activity is matched by type, or for one screen by its full class name string. A
        // null top activity also counts as leaving the room.
        if (topActivity != null && (topActivity instanceof ChatRoomActivity || topActivity instanceof ChatRoom4NewPlayActivity
                || topActivity.getClass().getName().equals("com.evmebex.android.room.im.activity.RoomIMActivity")
                || topActivity instanceof ReactFloatActivity || topActivity instanceof LYGRNActivity)) {
            return;
        }
        ChatRoom4NewPlayFragment chatRoom4NewPlayFragment = this.newPlayFragment;
        if (chatRoom4NewPlayFragment != null) {
            chatRoom4NewPlayFragment.exitRoom();
        }
    }

    public ChatRoom4NewPlayFragment getNewPlayFragment() {
        return this.newPlayFragment;
    }

    /**
     * The fragment is never added to the back stack here, whatever its tag.
     */
    public void replaceFragment3(ChatRoom4NewPlayFragment chatRoom4NewPlayFragment, int i) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if (isShowFragmentAnimation()) {
            beginTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        }
        beginTransaction.replace(i, chatRoom4NewPlayFragment).commitAllowingStateLoss();
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, false, true, 0, -16777216, false);
    }

    @Override
    public void initRoomFragment() {
        ChatRoomMessenger.getInstance().initNewPlay();
        this.newPlayFragment = RoomUtils.createNewPlayFragment(this.statusInfo);
        if (getIntent() == null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        // Missing extras skip the indirect-entry step, as does a "directly" flag set to true. An
        // absent flag reads as false and so triggers the step.
        if (extras != null && !extras.getBoolean("directly")) {
            RoomUtils.prepareIndirectEnter();
        }
        // Extras may be null here, which leaves the fragment without arguments.
        this.newPlayFragment.setArguments(extras);
        replaceFragment3(this.newPlayFragment, R.id.replace4Fragment);
    }

    @Override
    public void onBackPressed() {
        ChatRoom4NewPlayFragment chatRoom4NewPlayFragment = this.newPlayFragment;
        if (chatRoom4NewPlayFragment != null) {
            chatRoom4NewPlayFragment.exitRoom();
        }
    }

    @Override
    public void onKeyBoardHide(int i) {
        super.onKeyBoardHide(i);
        if (getNewPlayFragment() != null) {
            getNewPlayFragment().onAudioLevelChanged(i);
        }
        BroadcastCenter.getInstance().action("action_soft_key_board_hide").broadcast();
    }

    @Override
    public void onKeyBoardShow(int i) {
        if (getNewPlayFragment() != null) {
            getNewPlayFragment().onAudioStateChanged(i);
            KeyboardHeightUtil.setKeyboardHeight(i);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, after super.onStop, for example when another screen covers this one.
        releaseFragmentOnBackground();
    }

    @Override
    public void applyRoomStatus(String str, ChatRoomStatusInfo chatRoomStatusInfo) {
        if (chatRoomStatusInfo == null) {
            return;
        }
        ChatRoomManager.getInstance().setOriginalTemplate(chatRoomStatusInfo.getTemplate());
        ChatRoomGameIng gaming = chatRoomStatusInfo.getGaming();
        GameType fromGameId = GameType.fromGameId(gaming != null ? gaming.getGameId() : 0L);
        if (fromGameId != GameType.Nothing) {
            chatRoomStatusInfo.setTemplate(fromGameId.getTemplate());
        }
        RoomModel buildRoomModel = chatRoomStatusInfo.buildRoomModel();
        if (buildRoomModel != RoomModel.Nothing) {
            chatRoomStatusInfo.setTemplate(buildRoomModel.getTemplate());
            // Only the bomb cat room model sets this flag, and nothing in this class clears it.
            if (buildRoomModel == RoomModel.NEW_PERSON_4_PERSON_BOMB_CAT) {
                ChatRoomManager.getInstance().setNewPersonBombCat(true);
            }
        }
        GameModeId buildModeId = chatRoomStatusInfo.buildModeId();
        if (buildModeId != GameModeId.Nothing) {
            chatRoomStatusInfo.setTemplate(buildModeId.getTemplate());
        }
        this.newPlayFragment = RoomUtils.createNewPlayFragment(chatRoomStatusInfo);
        Bundle bundle = new Bundle();
        ChatRoomStatusInfo currentStatusInfo = this.statusInfo;
        if (currentStatusInfo != null) {
            currentStatusInfo.setId(ValueOf.toLong(str));
            this.statusInfo.setTemplate(chatRoomStatusInfo.getTemplate());
            // Lock status is also copied onto the kept status info, on top of the id and template.
            this.statusInfo.setLockStatus(chatRoomStatusInfo.getLockStatus());
            bundle.putParcelable("ChatRoomStatusInfo", this.statusInfo);
        }
        ChatRoomManager.getInstance().setTemplate(chatRoomStatusInfo.getTemplate());
        // Cached room state is cleared only after the manager has the resolved template, and
        // before the fragment is attached.
        RoomStateCache.getInstance().reset();
        this.newPlayFragment.setArguments(bundle);
        replaceFragment3(this.newPlayFragment, R.id.replace4Fragment);
    }
}
