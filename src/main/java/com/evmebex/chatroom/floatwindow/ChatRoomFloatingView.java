/*
 * Hosts the chat room's floating window on top of the draggable, edge-snapping base view and shows
 * one of two child panels: the room panel, or the appointment panel when the room type is 8.
 * Volume, leaving a seat, edge snapping and refreshes are handled by overriding the base view's
 * hooks and calling the chat room singletons. refreshUI runs the base refresh first and then
 * refreshes whichever child panel is visible.
 */
package com.evmebex.chatroom.floatwindow;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.floatingview.chatroom.FloatingMagnetView;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.chatroom.R;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.module.chatroom.api.ChatRoomApi;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.ChatRoomManager;

public class ChatRoomFloatingView extends FloatingMagnetView {
    /**
     * Always set by the constructor. floatingViewAppointment is looked up only for room type 8 and
     * stays null otherwise, which is why refreshFloatingViews checks for null.
     */
    private FloatingViewRoom floatingViewRoom;
    private FloatingViewAppointment floatingViewAppointment;


    public ChatRoomFloatingView(@NonNull Context context) {
        this(context, R.layout.chatroom_floating1_view);
    }

    public ChatRoomFloatingView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, null);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below can find them.
        inflate(context, layoutId, this);

        floatingViewRoom = (FloatingViewRoom) findViewById(R.id.floating_view_room);
        floatingViewRoom.setVisibility(VISIBLE);

        if (ChatRoomManager.getInstance().getRoomType() == 8) {
            //房间类型8显示预约悬浮窗
            floatingViewAppointment = (FloatingViewAppointment) findViewById(R.id.floating_view_appointment);
            floatingViewAppointment.setVisibility(VISIBLE);

            // For room type 8 the room panel is hidden, so only one child panel is ever visible.
            floatingViewRoom.setVisibility(GONE);
        }
    }

    /**
     * resetVolumen passes toClose as isVisible, so closing the volume (true) records the floating
     * panel as not visible before the redraw. For example, toClose=false gives
     * setFloatingVisible(true).
     */
    private void updateMicState(boolean isVisible, Boolean isMicOpen) {
        ChatRoomPanelManager.getInstance().setFloatingVisible(!isVisible);
        refreshUI();
    }

    @Override
    public void resetVolumen(boolean toClose) {
        ChatRoomMessenger.getInstance().setVolume(toClose, isVisible -> updateMicState(toClose, isVisible));
    }

    @Override
    public void downSeat() {
        // The base behaviour runs first. The leave-seat request is sent only if the current user
        // is found on a seat, and the seat's id is sent with the room id.
        super.downSeat();

        Seat seat = ChatRoomManager.getInstance().getSeatByUser(UserSession.getUserId());
        if (seat != null) {
            long roomId = ChatRoomManager.getInstance().getRoomId();
            ChatRoomApi.getInstance().downSeat(null, roomId, seat.getId(),
                    new ApiRequest<>(null, baseEntity -> {

                    }, apiException -> {

                    }));
        }
    }

    @Override
    public boolean isNearestLeft() {
        //房间已关闭时，不吸附左侧
        if (ChatRoomManager.getInstance().isRoomClosed()) {
            // The inherited field is cleared as well, so later reads of isNearestLeft agree with
            // the false returned here.
            isNearestLeft = false;
            return false;
        }

        return super.isNearestLeft();
    }

    @Override
    public void refreshApplyList(long limitTime) {
        super.refreshApplyList(limitTime);
    }


    /**
     * Only a panel that exists and is VISIBLE is refreshed. The room panel redraws through
     * showSmallView and the appointment panel through its own refreshUI.
     */
    private void refreshFloatingViews() {
        if (floatingViewRoom != null && floatingViewRoom.getVisibility() == VISIBLE) {
            floatingViewRoom.showSmallView();
        }

        if (floatingViewAppointment != null && floatingViewAppointment.getVisibility() == VISIBLE) {
            floatingViewAppointment.refreshUI();
        }
    }

    @Override
    public void refreshUI() {
        super.refreshUI();

        // The child panels are refreshed through UIHandler.run after the base refresh has
        // finished.
        UIHandler.run(() -> refreshFloatingViews());
    }
}
