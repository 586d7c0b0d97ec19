/*
 * Specializes ChatRoomFragment for an appointment room. It swaps in an AppointmentPresenter and a
 * SeatsLayout4Appointment seat layout, opens gift dialogs from seat taps, long presses and the
 * appointment button, and can use its own background. When onAppointmentDeal finds a deal with
 * status 1 in AppointmentManager, it plays a success animation. A user listed among the lovers
 * then moves to the deal's target room through joinAppointmentRoom, while other viewers see the
 * watcher variant. The appointmentHandled flag is shared between onAppointmentDeal and the
 * animation callbacks and stops a second animation from starting while one plays.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.os.RemoteException;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentDealBean;
import com.evmebex.chatroom.fragment.AppointmentGiftSendFragment;
import com.evmebex.chatroom.fragment.AppointmentGiftSettingFragment;
import com.evmebex.chatroom.widgets.AppointmentAnimSuccessView;
import com.evmebex.chatroom.widgets.SeatsLayout4Appointment;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.user.storage.AppPrefs;
import app.modules.chatroom.presenter.AppointmentPresenter;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import app.modules.chatroom.ui.SeatMenuPopup;
import app.core.chatroom.background.ChatRoomBgLoader;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.modules.chatroom.manager.AppointmentManager;
import app.core.chatroom.manager.RoomStateHelper;
import app.core.chatroom.manager.ChatRoomManager;
import app.base.common.utils.display.DensityUtil2;

import java.util.List;

public class ChatRoom4AppointmentFragment extends ChatRoomFragment {

    public AppointmentAnimSuccessView appointmentAnimView;

    /**
     * Set to true when a success animation starts and reset in its end callback; onAppointmentDeal
     * does nothing while it is true.
     */
    public boolean appointmentHandled;

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_appointment;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        appointmentAnimView = (AppointmentAnimSuccessView) findViewById(R.id.appointment);
        // The view may be absent from the layout, hence the null check before a listener is
        // attached.
        if(findViewById(R.id.btn_test) != null){
            findViewById(R.id.btn_test).setOnClickListener(view -> onSuccessAnimClick(view));
        }
    }

    @SensorsDataInstrumented
    private void onSuccessAnimClick(View view) {
        // Plays the lover variant with no callback, so no room switch or flag change follows.
        appointmentAnimView.playAppointmentSuccessAnim(true, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void bindSeatListeners() {
        super.bindSeatListeners();
        if (seatAdapter != null) {
            // super binds the base listeners first; here every seat's btnAppointment is also
            // registered so its clicks reach onSeatChildClick.
            seatAdapter.setOnItemChildViewClickListener((view, position, seat) -> onSeatChildClick(view, position, seat));
            seatAdapter.addOnClickListener4AllSeat(R.id.btnAppointment);
        }
    }

    private void onSeatChildClick(View view, int position, Seat seat) {
        if (view.getId() == R.id.btnAppointment) {
            AppointmentPresenter presenter = getAppointmentPresenter();
            // Returns quietly when the presenter is not yet available, the seat is null, or the
            // seat has no user.
            if (presenter == null || seat == null) {
                return;
            }
            ChatRoomUserEntity userEntity = seat.getUser();
            if (userEntity == null) {
                return;
            }
            // The seat supplies both the gift id and the duration; the duration is passed in as
            // giftCount.
            showSendGiftDialog(
                    userEntity.getId(),
                    userEntity.getNickName(),
                    userEntity.getAvatar(),
                    seat.getAppointmentGiftId(),
                    seat.getAppointmentDuration()
            );
        }
    }

    @Override
    public void resetRoomBackground() {
        // A non-empty "date_bg" value overrides the base background, and an empty or missing one
        // falls back to super. If backgroundImage is null while a value is set, nothing is loaded
        // and super is not called.
        String appointmentRoomBg = SPHelper.readString("date_bg", "");
        if (!StringUtils.isEmptyOrNullStr(appointmentRoomBg)) {
            // 替换房间背景
            if (backgroundImage != null) {
                ChatRoomBgLoader.getInstance().loadBackground(backgroundImage, appointmentRoomBg, R.drawable.bg_chatroom_background_default);
            }
        } else {
            super.resetRoomBackground();
        }
    }

    @Override
    public void onSeatLongClick(View view, Seat seat) {
        ChatRoomManager profile = ChatRoomManager.getInstance();
        // Blocked users get no menu. Either mic permission opens SeatMenuPopup for this seat; with
        // neither, a long press opens the gift setting dialog instead.
        if (profile.isBlocked()) return;
        if (ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic) || ChatRoomManager.hasPermission(PermissionTypeEnum.SetNormalMicOrBossMic)) {
            new SeatMenuPopup(getContext(), view, seat, this);
        } else {
            showGiftSettingDialog();
        }
    }

    @Override
    public void onGiftSettingClick() {
        showGiftSettingDialog();
    }

    @Override
    public boolean isInPkMode() {
        return true;
    }

    @Override
    public ChatRoomBasePresenter createPresenter() {
        return new AppointmentPresenter();
    }

    public final void showSendGiftDialog(String uid, String username, String avatar, int giftId, long giftCount) {
        // Taps that DoubleClickCheck treats as a fast repeat are ignored.
        if(!DoubleClickCheck.isFastDoubleClick()){
            BalanceEntity balance = balanceEntity;
            // A null balanceEntity is passed to the dialog as a balance of 0.
            long balanceGou = balance != null ? balance.getGou_liang_num() : 0;

            new AppointmentGiftSendFragment().newInstance(
                    roomId,
                    uid, username, avatar,
                    giftId, giftCount, balanceGou
            ).show(getChildFragmentManager(), "amSendGiftSetting");
        }
    }

    @Override
    public void onAppointmentDeal(ChatRoomAppointmentDealBean bean) {
        // The current room id is saved under "lastRoomId" on every call, before any check for a
        // pending deal.
        AppPrefs.put("lastRoomId", ChatRoomManager.getInstance().getRoomId());
        AppointmentManager engine = AppointmentManager.getInstance();
        // The deal is read from AppointmentManager, not from the bean argument, which is why
        // recheckAppointment can pass null.
        ChatRoomAppointmentDealBean bean2 = engine.getDealBean();
        if (bean2 != null
                && bean2.getStatus() == 1
                && appointmentAnimView != null && !appointmentHandled) {

                List<ChatRoomUserEntity> lovers = bean2.getLovers();
                if (lovers != null && lovers.size() > 0) {
                    ChatRoomUserEntity currentUser = new ChatRoomUserEntity();
                    // A bare entity holding only the session user id is passed to List.contains
                    // below, so whether the user counts as a lover depends on
                    // ChatRoomUserEntity.equals.
                    currentUser.setId(UserSession.getUserId());

                    // With exactly one lover, setUserData is skipped but the animation still
                    // plays.
                    if (lovers.size() > 1) {
                        appointmentAnimView.setUserData(lovers.get(0), lovers.get(1));
                    }

                    if (bean2.getLovers().contains(currentUser)) {
                        // Lover path: when the animation ends, the user joins the deal's target
                        // room, the stored deal is cleared and the flag is reset.
                        appointmentHandled = true;
                        appointmentAnimView.playAppointmentSuccessAnim(true,
                                new AppointmentAnimSuccessView.AnimCallback() {
                                    @Override
                                    public void onLoverAnimEnd() {
                                        joinAppointmentRoom(bean2.getToChatRoomId());

                                        AppointmentManager.getInstance().clearDealBean();
                                        appointmentHandled = false;
                                    }

                                    @Override
                                    public void onWatcherAnimEnd() {

                                    }
                                });
                    } else {
                        // Watcher path: the deal stays in AppointmentManager, and the flag is
                        // reset only after recheckAppointment has run.
                        appointmentHandled = true;
                        appointmentAnimView.playAppointmentSuccessAnim(false,
                                new AppointmentAnimSuccessView.AnimCallback() {
                                    @Override
                                    public void onLoverAnimEnd() {

                                    }

                                    @Override
                                    public void onWatcherAnimEnd() {
                                        recheckAppointment();
                                        appointmentHandled = false;
                                    }
                                });
                    }
                }
        }
    }

    public void recheckAppointment() {
        onAppointmentDeal(null);
    }

    public final void showGiftSettingDialog() {
        // show gift setting fragment
        AppointmentGiftSettingFragment.newInstance(roomId).show(getChildFragmentManager(), "amGiftSetting");
    }

    @Override
    public void onSeatViewClick(View view, int field, BundleData constData) {
        // For field 6, only a seat of type 1 keeps the base behaviour. A missing "seat" entry, a
        // null seat or any other type opens the gift setting dialog; a seat of type 2, for
        // example, opens the dialog.
        if (field == 6) {
            if (constData.containsKey("seat")) {
                Seat seat = (Seat) constData.get("seat");

                if (seat != null && 1 == seat.getType()) {
                    super.onSeatViewClick(view, field, constData);
                } else {
                    showGiftSettingDialog();
                }
            } else {
                showGiftSettingDialog();
            }
        } else {
            super.onSeatViewClick(view, field, constData);
        }
    }

    @Override
    public void updateSeatState(boolean growMic) {
        super.updateSeatState(growMic);
        // Runs after the base update, so seat buttons made visible by super are hidden again.
        setSeatButtonsVisibility(View.GONE, false);
    }

    public AppointmentPresenter getAppointmentPresenter() {
        // Relies on createPresenter returning an AppointmentPresenter; the cast fails for any
        // other presenter type.
        return (AppointmentPresenter) super.getPresenter();
    }

    public final void joinAppointmentRoom(long roomId) {
        // The target room id is stored under "appointment_single" before the switch starts.
        AppPrefs.put("appointment_single", roomId);
        // Audio is turned off in both the service and ChatRoomManager, but only when a service is
        // available; a RemoteException is printed and the switch continues.
        try {
            ChatRoomService cs = AudioManagerHolder.getInstance().getService();
            if(cs != null){
                cs.setAudioEnabled(false);
                ChatRoomManager.getInstance().setAudioEnabled(false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Room state is cleared and the switching flag is set even when the host is not a
        // ChatRoomActivity and no join follows.
        RoomStateHelper.clear();

        ChatRoomManager.getInstance().setSwitchingRoom(true);

        FragmentActivity activity = getActivity();
        if (activity instanceof ChatRoomActivity) {
            ChatRoomActivity chatRoomActivity = (ChatRoomActivity) activity;
            chatRoomActivity.joinRoom(roomId);
        }
    }

    @Override
    public void rebuildSeatsLayout() {
        // The old seat layout is destroyed and dropped, and giftLayout is emptied, before the new
        // layout is added, so giftLayout ends up holding just this one seat view.
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }

        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }

        seatAdapter = new SeatsLayout4Appointment(getContext());
        ((SeatsLayout4Appointment) seatAdapter).setId(R.id.seatsLayout);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the top margin is 60 dp,
        // converted to pixels by DensityUtil2.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        lp.topMargin = DensityUtil2.dp2px(60);
        giftLayout.setLayoutParams(lp);
        giftLayout.addView((SeatsLayout4Appointment) seatAdapter);
        adjustSeatBelowLineMargin();
    }

}
