package com.evmebex.chatroom.fragment.chatroom.game;

import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.chatroom.room.ChatRoomBaseFragment;

import shared.core.chatroom.presenter.fragment.game.FragmentPresenter;
import shared.core.chatroom.presenter.fragment.game.FragmentPresenterImpl;
import shared.core.chatroom.presenter.fragment.game.FragmentView;

/**
 * Game-room variant of the base chat room fragment. It supplies its own layout, tag and presenter,
 * and its event overrides only pass through to the base class.
 */
public class ChatRoom4GameFragment<P extends FragmentPresenter>
        extends ChatRoomBaseFragment<P>
        implements FragmentView<P> {

    @Override
    public FragmentPresenter createPresenter() {
        // The presenter is built with this fragment as its view.
        return new FragmentPresenterImpl<>(this);
    }

    @Override
    public String getFragmentTag() {
        return ChatRoom4GameFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_game;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
    }

    @Override
    public void onMicStateChanged(boolean on) {
        super.onMicStateChanged(on);
    }

    @Override
    public void onRoomModeChanged(int mode) {
        super.onRoomModeChanged(mode);
    }

    @Override
    public void onRoomStatusChanged(int status) {
        super.onRoomStatusChanged(status);
    }

    /** The room's info arrived from the join: the game screen hears it. */
    @Override
    public void onRefreshChatRoomSuccess(boolean needStartSpeaking, com.evmebex.chatroom.entity.ChatRoomInfo roomInfo) {
        super.onRefreshChatRoomSuccess(needStartSpeaking, roomInfo);
        onRoomInfo(roomInfo != null, roomInfo);
    }

    /** Asked to leave the game room; false: the screen leaves as a room does. */
    public boolean onExitRequest(boolean force) {
        return false;
    }

    /** The chat input was sent and is to be emptied. */
    public void onClearInput() {
    }
}
