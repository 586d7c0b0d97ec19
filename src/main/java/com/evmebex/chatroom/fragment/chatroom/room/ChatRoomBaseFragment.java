/*
 * Base chat-room screen built on the Agora room fragment. When arguments arrive it shows an
 * animated loading image from assets, and once room info has been handled it hides that image
 * again through UIHandler. Room readiness, refresh, state checks, added messages and error events
 * are handed to ChatRoomEventHelper together with this fragment. Operations and failed sends are
 * reported through EventTracker. Leaving runs finish, a process-wide broadcast and a mic-state
 * sync, in that order, and many view callbacks are left empty for subclasses to fill.
 */
package com.evmebex.chatroom.fragment.chatroom.room;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.game.GamePendantEntity;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;
import com.evmebex.chatroom.cmd.bean.SeatExchangeTipsEntity;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.fragment.ChatRoomCannotInFragment;
import com.evmebex.chatroom.fragment.chatroom.base.agora.ChatRoomAgoraFragment;

import app.core.user.UserSession;
import app.module.chatroom.util.RoomUtils;
import app.core.chatroom.message.ChatRoomMessenger;
import app.common.room.ui.chatroom.base.presenter.ChatRoomPresenter;
import shared.core.chatroom.presenter.fragment.room.ChatRoomPresenterImpl;
import app.common.room.ui.chatroom.base.presenter.ChatRoomView;
import core.chat.room.message.ChatMessageManager;
import shared.core.chatroom.manager.ChatRoomEventHelper;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.RoomStateHelper;
import app.core.track.EventTracker;
import app.core.network.NetworkUtils;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class ChatRoomBaseFragment<P extends ChatRoomPresenter> extends ChatRoomAgoraFragment<P> implements ChatRoomView<P>, ChatMessageManager.ChatRoomEventListener {

    /**
     * Visibility changes on this view are null-checked, so the fragment keeps working when no
     * loading view is bound.
     */
    public ImageView loadingImage;

    @Override
    public String getFragmentTag() {
        return ChatRoomBaseFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_base;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters from the process-wide ChatMessageManager singleton so its events stop
        // reaching a destroyed fragment.
        ChatMessageManager.getInstance().removeEventListener(this);
    }

    @Override
    public void onBeforeExit() {
        super.onBeforeExit();

        RoomUtils.resetRoomState();
    }

    @Override
    public void onRoomJoined() {
        super.onRoomJoined();
    }

    /** The microphone was switched on or off; a hook for the game rooms. */
    public void onMicStateChanged(boolean on) {
    }

    /** The room's mode changed; a hook for the game rooms. */
    public void onRoomModeChanged(int mode) {
    }

    /** The room's status changed; a hook for the game rooms. */
    public void onRoomStatusChanged(int status) {
    }

    @Override
    public void releaseRoomResources() {
        super.releaseRoomResources();

        ChatMessageManager.getInstance().addEventListener(this);
    }

    @Override
    public void onJoinRoomFailed(boolean sensitiveRoom, Throwable t) {

    }

    @Override
    public void onJoinRoomApiError(boolean sensitiveRoom, ApiException e) {

    }

    @Override
    public void onJoinRoomError(boolean sensitiveRoom) {

    }

    @Override
    public void onCannotEnterRoom(boolean sensitiveRoom) {
        // Does nothing when the fragment is detached, since the child fragment manager needs an
        // attached fragment.
        if (isAdded()) {

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            ChatRoomCannotInFragment fragment = ChatRoomCannotInFragment.newInstance();

            // getContainerId returns 0 in this class, so the replacement never happens here; a
            // subclass must return a real container id for the cannot-enter screen to appear.
            if (getContainerId() != 0) {
                ft.replace(getContainerId(), fragment);

                // Allowing state loss lets the commit go through even after the host has saved its
                // state.
                ft.commitAllowingStateLoss();
            }

        }
    }

    @Override
    public void onArgumentsReady() {
        super.onArgumentsReady();

        // Resolves the animated loading image bundled in assets through SourceWrapper.
        String path = SourceWrapper.assets("loading.webp");

        // Any exception from showing or loading the image is caught and printed, so a failed load
        // never breaks the arguments callback.
        try {
            if (null != loadingImage) {

                loadingImage.setVisibility(View.VISIBLE);
            }

            ImageLoader2.load(path).into(loadingImage);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void reportOperation(@NonNull String type) {
        // One "r_rm_op" event carries the operation label, room type, room id and the current
        // room's title, or an empty title when no room is loaded.
        EventTracker tracker = new EventTracker();
        tracker.setEventName("r_rm_op");
        tracker.put("operationType", type);
        tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
        tracker.put("chatroomID", roomId);
        tracker.put("chatroomName", getCurrentRoom() != null ? getCurrentRoom().getTitle() : "");
        tracker.track();
    }

    @Override
    public void onMessageReceived(ChatRoomListMsgBean message) {

    }

    @Override
    public void reportSendFailure(int code, String message, String content, int type) {
        // The server message is shown as a toast only when it is non-empty.
        if (!StringUtils.isEmptyOrNullStr(message)) {

            ToastUtil.s(message);
        }

        String msgType = "";

        // Type codes 1, 2, 101 and 102 each map to their own label; any other type leaves msgType
        // empty but the event is still reported.
        switch (type) {

            case 1:
                msgType = "文字";
                break;

            case 2:
                msgType = "表情";
                break;

            case 101:
                msgType = "送礼";
                break;

            case 102:
                msgType = "背包";
                break;

            default:
                break;
        }

        EventTracker tracker = new EventTracker();
        tracker.setEventName("IMMsgSendFailureError");
        tracker.put("conTpye", "聊天室");
        tracker.put("msgTpye", msgType);
        // The receiver is the room id as text, and the network type is read from this fragment's
        // context at report time.
        tracker.put("senderId", UserSession.getUserId());
        tracker.put("receiverId", String.valueOf(roomId));
        tracker.put("content", content);
        tracker.put("errorCode", "400");
        tracker.put("errorDes", message);
        tracker.put("netType", NetworkUtils.getNetworkType(getContext()));
        tracker.track();
    }

    @Override
    public void onSeatsChanged() {

    }

    @Override
    public void onRoomInfoHandled() {
        super.onRoomInfoHandled();

        // Hiding runs after the parent has handled the room info and is posted through UIHandler
        // rather than done inline.
        UIHandler.get().post(this::hideLoadingImage);
    }

    private void hideLoadingImage() {
        if (null != loadingImage) {
            loadingImage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean checkRoomState() {
        // Delegates to ChatRoomEventHelper with this fragment; onMessageAdded, onErrorEvent,
        // onRoomReady and onRoomRefresh delegate the same way.
        return ChatRoomEventHelper.checkRoomState(this);
    }

    public final void applyMicState() {
        // Reads the user's current mic flag from ChatRoomMessenger and pushes it to
        // RoomStateHelper, with the second argument fixed to true.
        boolean userIsMicOn = ChatRoomMessenger.getInstance().isMicOn();

        RoomStateHelper.setMicState(userIsMicOn, true);
    }

    public final void exitRoom4() {
        // Runs finish first, then broadcasts "ACTIVITY_FINISHED" using this fragment's context,
        // and only then re-applies the mic state.
        finish();

        ProcessBroadcastCenter.getInstance().action("ACTIVITY_FINISHED").broadcast(getContext());

        applyMicState();
    }

    @Override
    public void exitRoom() {
        // Routes to the final exitRoom4, so subclasses can trigger the exit steps but cannot
        // change them.
        exitRoom4();
    }

    @Override
    public ChatRoomPresenter createPresenter() {
        return new ChatRoomPresenterImpl<>(this);
    }

    @Override
    public void onGamePendantUpdated(GamePendantEntity entity) {

    }

    /**
     * 切换麦克运行状态
     */
    public void toggleMic(boolean isInBack, boolean isClosingMic) {
        // Only reports the toggle: isClosingMic picks the close-mic or open-mic label, and the mic
        // itself is not switched here.
        reportOperation((isClosingMic ?"关麦":"开麦"));
    }

    @IdRes
    public int getContainerId() {
        return 0;
    }

    @Override
    public void onMessageAdded(ChatRoomListMsgBean event) {
        ChatRoomEventHelper.onMessageAdded(this, event);
    }

    @Override
    public void onMemberChanged(boolean join, boolean added, ChatRoomListMsgBean data) {

    }

    @Override
    public void onItemUpdated(int position, ChatRoomListMsgBean data) {

    }

    @Override
    public void onMessagesLoaded(List<ChatRoomListMsgBean> messages, ChatRoomListMsgBean target) {

    }

    @Override
    public void onErrorEvent(int code, String message) {
        ChatRoomEventHelper.onErrorEvent(this, code, message);
    }

    @Override
    public void onSeatExchanged(SeatExchangeEntity entity) {

    }

    @Override
    public void onSeatExchangeTipsShown(SeatExchangeTipsEntity tips) {

    }

    @Override
    public void onSeatExchangeTipsHidden(SeatExchangeTipsEntity tips) {

    }

    @Override
    public void onRoomReady() {
        ChatRoomEventHelper.onRoomReady(this);
    }

    @Override
    public void onRoomRefresh() {
        ChatRoomEventHelper.onRoomRefresh(this);
    }

    @Override
    public void onReconnected() {

    }

    @Override
    public void onRoomClosed() {

    }
}
