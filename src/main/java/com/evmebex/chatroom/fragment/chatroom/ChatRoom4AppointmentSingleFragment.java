/*
 * Specializes the base chat room screen for a one-to-one appointment room: it hides the layout
 * switch, seat request and action buttons, and sends audio to the earpiece by default. A headset
 * broadcast receiver and the speaker toggle both feed updateSpeakerButton, which reads the speaker
 * flag held by ChatRoomManager. applyRoomInfo starts a one-second handler loop that shows the
 * room's server timing plus locally counted seconds in the title. The leave dialog and the
 * server's end-of-appointment message both switch to the loudspeaker and rejoin the room id stored
 * under "lastRoomId". destory stops that loop and unregisters the headset receiver.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentByeByeBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.widgets.SeatsLayout4AppointmentSingle;
import com.evmebex.dialog.CommonDialog;

import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import app.core.chatroom.background.ChatRoomBgLoader;
import modules.app.room.game.ChatRoomReportDialog;
import core.module.chatroom.helper.ChatRoomReporter;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.RoomStateHelper;
import core.module.common.AccountHelper;
import app.core.user.storage.AppPrefs;
import app.base.common.utils.display.DensityUtil2;

import java.util.Map;

/**
 * <pre>
 * 约玩单人房间：隐藏切换布局按钮，提供举报、扬声器切换、离开确认以及计时显示
 * </pre>
 */
public class ChatRoom4AppointmentSingleFragment extends ChatRoomFragment {

    /**
     * Each button may be absent from the layout, so every use of it is null-checked.
     */
    public ImageButton speakerButton;
    public ImageButton reportButton;
    public ImageButton switchScreenButton;

    /**
     * Always returns true, so any base-class logic that branches on this flag takes its PK path in
     * this room.
     */
    @Override
    public boolean isInPkMode() {
        return true;
    }

    /**
     * 是否戴上了耳机
     */
    public boolean headsetPlugged = false;

    /**
     * Pending timer ticks are removed before the base teardown, so the runnable cannot update
     * views after teardown. The headset receiver registered in initWidgets is unregistered here.
     */
    @Override
    public void destory() {
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        ProcessBroadcastCenter.getInstance().unregisterReceiver(getActivity(), headsetReceiver);
        super.destory();
    }

    @Override
    public void initWidgets() {
        // Runs the base setup first. The listener set on closeButton below replaces any earlier
        // one, so leaving always goes through the confirmation dialog.
        super.initWidgets();
        switchScreenButton = findViewById(R.id.ibSwitchScreen);
        if (switchScreenButton != null) {
            //没的切换，隐藏由此
            switchScreenButton.setVisibility(View.GONE);
        }
        reportButton = findViewById(R.id.ibReport);
        if (reportButton != null) {
            reportButton.setOnClickListener(v -> {
                onReportClick(v);
            });
        }
        speakerButton = findViewById(R.id.ibSpeaker);
        if (speakerButton != null) {
            speakerButton.setOnClickListener(v -> {
                onSpeakerClick(v);
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> {
                onLeaveClick(v);
            });
        }

        if (micButton != null) {
            micButton.setImageResource(R.drawable.icon_chat_room_voice_unmute);
        }

        // The matching unregister call for this receiver is in destory.
        ProcessBroadcastCenter.getInstance().registerReceiver(getActivity(), headsetReceiver,
                Intent.ACTION_HEADSET_PLUG);
        // 默认听筒
        ChatRoomManager.getInstance().setSpeakerPhoneOn(false);
        // The manager flag is cleared on the line above first. If the audio service is not bound,
        // setSpeakerPhone returns early, but the flag still says earpiece.
        setSpeakerPhone(false);
    }

    /**
     * 更新按钮状态
     */
    public final void updateSpeakerButton() {
        // speakerButton stays null until initWidgets finds it, and also when the layout lacks it.
        if (speakerButton == null) {
            return;
        }
        // While a headset is plugged in, the button shows the pressed-mute image and cannot be
        // clicked. Otherwise its icon mirrors the manager's speaker flag.
        if (headsetPlugged) {
            speakerButton.setImageResource(R.drawable.icon_chat_room__voice_speaker_mute_press);
            speakerButton.setClickable(false);//禁止点击 去掉了波纹点击效果
        } else {
            speakerButton.setImageResource(ChatRoomManager.getInstance().isSpeakerPhoneOn() ?
                    R.drawable.icon_chat_room_voice_speaker : R.drawable.icon_chat_room_voice_speaker_mute);
            speakerButton.setClickable(true);
        }
    }

    /**
     * 监听是否戴上耳机的receiver
     */
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.isEmptyOrNullStr(action)) {
                return;
            }
            // A state of 0 means unplugged and 1 means plugged. Any other value, or a missing
            // "state" extra, leaves headsetPlugged unchanged.
            if (action.equals(Intent.ACTION_HEADSET_PLUG) && intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    //耳机没插上
                    headsetPlugged = false;
                    updateSpeakerButton();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    //耳机插入的状态
                    headsetPlugged = true;
                    updateSpeakerButton();
                }
            }
        }
    };

    @Override
    public void updateSeatState(boolean isOnMicState) {
        // This calls the base updateSeatButtons rather than super.updateSeatState. The two buttons
        // are then hidden whatever state the base left them in.
        super.updateSeatButtons(isOnMicState);
        // When the user goes on mic, the manager's mic state is at once updated with false and no
        // extra data.
        if (isOnMicState) {
            ChatRoomManager.getInstance().updateMicState(false, null);
        }
        //按钮都隐藏
        if (applyMicButton != null && applyMicButton.getVisibility() == View.VISIBLE) {
            applyMicButton.setVisibility(View.GONE);
        }
        if (actionButton != null && actionButton.getVisibility() == View.VISIBLE) {
            actionButton.setVisibility(View.GONE);
        }
        //根据当前状态，初始化扬声器按钮状态
        updateSpeakerButton();
    }

    /**
     * Left empty, so no weekly-star setup happens in this room.
     */
    @Override
    public void initWeeklyStar() {
    }

    @Override
    public void hideDanmuView() {
        // Logs a channel-join message and unmutes every seat, which also switches audio back to
        // the earpiece.
        LogUtils.d("ChatRoom4AppointmentSingleFragment joinChannelSuccess");
        unmuteAllSeats();
    }

    @Override
    public void resetRoomBackground() {
        // A non-empty "date_bg" URL is loaded as the background, with the default drawable passed
        // along. An empty or missing value falls back to the base background.
        String imgUrl = SPHelper.readString("date_bg", "");
        if (!StringUtils.isEmptyOrNullStr(imgUrl)) {
            LogUtils.e("===imgUrl==" + imgUrl);
            if (backgroundImage != null) {
                ChatRoomBgLoader.getInstance().load(backgroundImage, imgUrl, R.drawable.bg_chatroom_background_default);
            }
        } else {
            super.resetRoomBackground();
        }
    }

    @Override
    public void reloadRoomMessages() {
        // Cached messages are loaded into the manager before setNewData, so the adapter gets the
        // fresh list. Message and unread state are synced after that.
        if (ChatRoomManager.getInstance().isInRoom()) {
            ChatMessageManager.getInstance().loadCachedMessages();
            if (msgListAdapter != null) {
                msgListAdapter.setNewData(ChatMessageManager.getInstance().getMessages());
            }
            ChatMessageManager.getInstance().syncMessageState();
            ChatMessageManager.getInstance().syncUnreadState();
        }
    }

    //取消所有麦位静音，并切回听筒
    public final void unmuteAllSeats() {
        // Seats that are null or have no user are skipped, so getUser is only called on occupied
        // seats. Each user's sound-off flag is cleared locally, then remote audio is unmuted
        // through the service.
        Map<String, Seat> userSeats = ChatRoomManager.getInstance().getSeatInfo();
        if (userSeats != null) {
            Seat seat;
            for (Map.Entry<String, Seat> entry : userSeats.entrySet()) {
                if (entry.getValue() == null || entry.getValue().isNoUser()) {
                    continue;
                }
                seat = entry.getValue();
                seat.getUser().setSoundOff(false);
            }
        }
        if (micButton != null) {
            micButton.setImageResource(R.drawable.icon_chat_room_voice_unmute);
        }
        // The audio service is reached over IPC, which is why RemoteException is caught. A failure
        // is only logged, and the earpiece switch below still runs.
        try {
            if (AudioManagerHolder.getInstance().getService() != null) {
                AudioManagerHolder.getInstance().getService().unmuteAllRemoteAudio();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        ChatRoomManager.getInstance().setSpeakerPhoneOn(false);
        setSpeakerPhone(false);
    }

    @Override
    public void onAppointmentEnded(ChatRoomAppointmentByeByeBean bean) {
        // Uses the bean's text when there is some. A null bean or empty text falls back to the
        // "appointment over" string.
        String content = bean != null && !StringUtils.isEmptyOrNullStr(bean.getText()) ?
                bean.getText() : ResUtil.getString(R.string.chat_room_appointment_over);
        ToastUtil.s(content);
        rejoinLastRoom();
    }

    /**
     * 打开扬声器并重新进入上一个房间
     */
    public final void rejoinLastRoom() {
        // The loudspeaker is turned on before rejoining. The manager flag follows the service call
        // inside the try, so it is set only if that call did not throw.
        try {
            ChatRoomService cService = AudioManagerHolder.getInstance().getService();
            if (cService != null) {
                cService.setEnableSpeakerphone(true);
                ChatRoomManager.getInstance().setSpeakerPhoneOn(true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Example: with no stored "lastRoomId" the default 0 is read. The user then sees the
        // join-error toast, the key is removed and no join happens. resetState runs in both cases.
        long lastJoinRoomId = AppPrefs.getLong("lastRoomId", 0L);
        RoomStateHelper.resetState();
        if (ValueOf.toLong(lastJoinRoomId) == 0) {
            ToastUtil.s(R.string.chat_room_error_join);
            AppPrefs.remove("lastRoomId");
            return;
        }
        // The rejoining flag is set on the manager before joinRoom is called.
        ChatRoomManager.getInstance().setRejoiningRoom(true);
        joinRoom(lastJoinRoomId);
    }

    @Override
    public void rebuildSeatsLayout() {
        // The old seat adapter is destroyed and giftLayout is emptied, so only one seat layout
        // sits inside it at a time.
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }
        // The new seat view gets the seatsLayout id. giftLayout holds it, centered horizontally
        // and 60dp from the top, and adjustSeatBelowLineMargin runs once the view is attached.
        seatAdapter = new SeatsLayout4AppointmentSingle(getContext());
        ((SeatsLayout4AppointmentSingle) seatAdapter).setId(R.id.seatsLayout);
        RelativeLayout.LayoutParams seatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        seatParams.topMargin = DensityUtil2.dp2px(60);
        seatParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        giftLayout.setLayoutParams(seatParams);
        giftLayout.addView((SeatsLayout4AppointmentSingle) seatAdapter);
        adjustSeatBelowLineMargin();
    }

    @Override
    public void hideSeatsHint() {
        // Only hides the pendants web view when it is visible. No other seat hint is touched.
        if (pendantsWebView != null && pendantsWebView.getVisibility() == View.VISIBLE) {
            pendantsWebView.setVisibility(View.GONE);
        }
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment. elapsedSeconds
     * counts ticks and is never reset in this class.
     */
    public Handler timerHandler = new Handler();
    public long elapsedSeconds;
    public Runnable timerRunnable = () -> onTimerTick();

    /**
     * Each tick adds one second and shows server timing plus local seconds as mm:ss. Example:
     * timing 90 and elapsedSeconds 5 give 95 seconds, formatted from 95000 ms. The next tick is
     * scheduled only when titleTextView exists, so without it the loop stops after one tick.
     */
    private void onTimerTick() {
        elapsedSeconds++;
        long timing = 0;
        ChatRoomInfo info = getRoomInfo();
        if (info != null && info.getRoom() != null) {
            timing = info.getRoom().getTiming();
        }
        if (titleTextView != null) {
            titleTextView.setText(ResUtil.getString(R.string.chat_room_appointment_single_time, DateUtil.formatmmss((timing + elapsedSeconds) * 1000)));
            restartTimer();
        }
    }

    /**
     * Removing before posting keeps at most one pending tick. Repeated calls, such as one per
     * applyRoomInfo, therefore cannot speed up the clock.
     */
    public final void restartTimer() {
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.postDelayed(timerRunnable, 1000);
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_appointment_single;
    }

    private void onReportClick(View view) {
        // The report dialog opens only when DoubleClickCheck passes true to the callback.
        DoubleClickCheck.check(this::onReportConfirmed);
    }

    private void onSpeakerClick(View view) {
        // Passes 400 to DoubleClickCheck instead of using the default overload. toggleSpeaker runs
        // only on a true callback.
        DoubleClickCheck.check(400, this::onSpeakerConfirmed);
    }

    private void onLeaveClick(View view) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setDarkTheme(true);
        builder.setTitle(ResUtil.getString(R.string.a_0112));
        builder.setContent(ResUtil.getString(R.string.chat_room_leave_room_4_appointment_single));
        // The negative button carries the leave action and the positive one only dismisses. The
        // label on each comes from the string resources.
        builder.setNegativeButton(ResUtil.getString(R.string.s_0012), (dialog, view1, which) -> this.onLeaveConfirmed(dialog, view1, which));
        builder.setPositiveButton(ResUtil.getString(R.string.s_0013), (dialog, view1, which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void onReportItemSelected(View itemView, int position, BundleData bundleData) {
        String[] dataArr = ResUtil.getStringArray(R.array.chatroomReportList);
        // 举报项的位置从14开始，减去14得到数组下标
        String roomId = ValueOf.toString(this.roomId);
        // The reported user is the first seat holder who is not the current account. This id may
        // be null.
        String reportedUserId = getCurrentUserId();
        ChatRoomReporter.getInstance().report(getContext(), roomId, reportedUserId, dataArr[position - 14]);
    }

    private void onReportConfirmed(Boolean confirmed) {
        if (confirmed) {
            new ChatRoomReportDialog(getContext(), true, this::onReportItemSelected);
        }
    }

    private void onSpeakerConfirmed(Boolean confirmed) {
        if (confirmed) {
            toggleSpeaker();
        }
    }

    /**
     * The dialog is dismissed first, and resetRoomState2 runs before rejoinLastRoom starts the
     * join.
     */
    private void onLeaveConfirmed(MaterialDialog dialog, View view, DialogAction action) {
        if (dialog != null) {
            dialog.dismiss();
        }
        resetRoomState2();
        rejoinLastRoom();
    }

    /**
     * Returns the user of the first seat whose key is not the current account. When several other
     * seats exist, map iteration order decides which one that is. Returns null when the map is
     * empty or holds only self, and the returned user may itself be null.
     */
    public final ChatRoomUserEntity findFirstUser() {
        Map<String, Seat> userSeats = ChatRoomManager.getInstance().getSeatInfo();
        for (Map.Entry<String, Seat> entry : userSeats.entrySet()) {
            Seat seat = entry.getValue();
            if (AccountHelper.isSelf(entry.getKey())) {
                continue;
            }
            return seat.getUser();
        }
        return null;
    }

    public final String getCurrentUserId() {
        ChatRoomUserEntity user = findFirstUser();
        return user == null ? null : user.getId();
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo roomInfo) {
        // When already in a room, seats are unmuted before the base applies the new info. The
        // timer is restarted afterwards, so its next tick comes one second after each update.
        if (ChatRoomManager.getInstance().isInRoom()) {
            unmuteAllSeats();
        }
        super.applyRoomInfo(roomInfo);
        restartTimer();
    }

    @Override
    public void onBroadcastCmd(CMD17104 cmd) {
        try {
            // Moves the broadcast view to a 40dp top margin. Any failure, such as params of
            // another type failing the cast, is logged, and finally still forwards the command to
            // the base.
            if (brocastView != null) {
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) brocastView.getLayoutParams();
                params.topMargin = DeviceUtils.dip2px(40);
                brocastView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onBroadcastCmd(cmd);
        }
    }

    public final void toggleSpeaker() {
        // The new state is derived from the manager's flag, not read from the device.
        setSpeakerPhone(!ChatRoomManager.getInstance().isSpeakerPhoneOn());
    }

    /**
     * If the service is not bound, nothing changes, the button included. The manager flag changes
     * only after a successful service call, but the button is refreshed even when the call throws.
     */
    public final void setSpeakerPhone(boolean open) {
        ChatRoomService cService = AudioManagerHolder.getInstance().getService();
        if (cService == null) {
            return;
        }
        try {
            LogUtils.d("Mori", "isSpeakerPhone:" + open);
            cService.setEnableSpeakerphone(open);
            ChatRoomManager.getInstance().setSpeakerPhoneOn(open);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        updateSpeakerButton();
    }
}
