/*
 * Draws a compact floating-window panel for a chat room with the room avatar and close, share,
 * volume, mic, take-seat and apply-count controls. All room state comes from the ChatRoomManager
 * singleton, and user actions go to ChatRoomMessenger or the seat and room API singletons.
 * refreshUI syncs mic_status from the manager and then draws either the on-seat or the off-seat
 * layout. refreshApplyList fetches the queue or apply count, stores it in the manager and calls
 * refreshUI again. showSmallView runs both steps. The apply-list button leads either into an
 * auction dialog flow or into an apply-list dialog, depending on the seat queue type.
 */
package com.evmebex.chatroom.floatwindow;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomApplyListDialogFragment;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.MeInQueueNumber;
import com.evmebex.chatroom.view.auction.AuctionSetDialogFragment;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.widgets.avatar.IrregularAvatarView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.module.chatroom.api.ChatRoomApi;
import app.core.room.api.SeatApi;
import lib.common.chatroom.plugin.auction.state.AuctionManager;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

/**
 * 正常模式布局，包含头像，邀请按钮，麦序数量，麦序按钮
 */
public class FloatingView4Normal extends RelativeLayout implements View.OnClickListener {
    /**
     * These view fields stay null when init returns early for a closed room, which is why every UI
     * method checks them for null before use.
     */
    private IrregularAvatarView float_avatar;
    private ImageView float_close;
    private ImageView float_invite;
    private TextView float_seat;
    private ImageView float_volumn;
    private ImageView float_mic;
    private TextView float_applylist;
    /**
     * Reset from isMicOpen on every refreshUI and flipped by floatingViewHelper.onMicChanged.
     * onSeatUI reads it to choose the mic icon.
     */
    private int mic_status = 1;//1:打开，麦克风；2:关闭，麦克风

    //发起竞拍弹窗
    private AuctionSetDialogFragment setDialog;
    //竞拍弹窗
    private AuctionTakenDialogFragment takenDialog;

    /**
     * True for a compere in any mode. The master check depends on the mode: isNoQueueMaster in
     * no-queue mode, isMaster otherwise.
     */
    public boolean isRoomNewCompereRole() {
        return (ChatRoomManager.getInstance().isNoQueueMode() ?
                ChatRoomManager.getInstance().isNoQueueMaster()
                : ChatRoomManager.getInstance().isMaster())
                || ChatRoomManager.getInstance().isCompere();
    }

    /**
     * Every constructor ends in init, so the layout is inflated however the view is created.
     */
    public FloatingView4Normal(Context context) {
        super(context);
        init();
    }

    public FloatingView4Normal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingView4Normal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FloatingView4Normal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // For a closed room nothing is inflated, no listeners are set and showSmallView is not
        // run, so the view stays empty.
        if (ChatRoomManager.getInstance().isRoomClosed()) return;
        // With attachToRoot true, inflate returns this view, so the lookups below search this
        // view's own children.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.floating_view_41_normal_layout, this, true);
        float_avatar = convertView.findViewById(R.id.float_avatar);
        float_avatar.setOnClickListener(this);
        float_close = convertView.findViewById(R.id.float_close);
        float_close.setOnClickListener(this);
        float_invite = convertView.findViewById(R.id.float_invite);
        float_invite.setOnClickListener(this);
        float_seat = convertView.findViewById(R.id.float_seat);
        float_seat.setOnClickListener(this);
        float_volumn = convertView.findViewById(R.id.float_volumn);
        float_volumn.setOnClickListener(this);
        float_mic = convertView.findViewById(R.id.float_mic);
        float_mic.setOnClickListener(this);
        float_applylist = convertView.findViewById(R.id.float_applylist);
        float_applylist.setOnClickListener(this);

        // Draws from the current manager state at once and then requests a fresh queue count,
        // which redraws again when the response arrives.
        showSmallView();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id. The Sensors Data click tracking at the end runs after
        // every branch, including clicks on ids not listed here.
        if (v.getId() == R.id.float_avatar) {
            r_rm_opClickAction("点击悬浮窗");
            ChatRoomMessenger.getInstance().openRoom();
        } else if (v.getId() == R.id.float_close) {
            r_rm_opClickAction("悬浮窗退出");
            ChatRoomMessenger.getInstance().closeRoom();
        } else if (v.getId() == R.id.float_volumn) {
            // The callback changes only the volume icon. The rest of the panel is left as it is.
            ChatRoomMessenger.getInstance().toggleVolume(isOn -> updateVolumeIcon(isOn));
        } else if (v.getId() == R.id.float_invite) {
            r_rm_opClickAction("悬浮窗分享");
            ChatRoomMessenger.getInstance().share();
        } else if (v.getId() == R.id.float_mic) {
            // The target state is sent: 1 asks for 2 and 2 asks for 1. mic_status itself changes
            // only when floatingViewHelper.onMicChanged fires.
            int state = mic_status == 1 ? 2 : 1;
            ChatRoomMessenger.getInstance().toggleMic(state, floatingViewHelper);
        } else if (v.getId() == R.id.float_seat) {
            applySeat();
        } else if (v.getId() == R.id.float_applylist) {
            if (ChatRoomManager.getInstance().getSeatQueueType() == 19) {
                //麦序类型19显示竞拍弹窗
                if (ChatRoomManager.getInstance().getChatRoomInfo() != null
                        && ChatRoomManager.getInstance().getChatRoomInfo().getRoom() != null) {
                    takenDialog = AuctionTakenDialogFragment.newInstance(ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getId(), 0);
                    takenDialog.show(AppManager.getAppManager().topActivity(), "takenDialog");
                    // When the auction dialog closes, setAuctionDialog continues the flow: it
                    // either queries the auction or opens the auction-setup dialog.
                    takenDialog.setDismissListener(new AuctionTakenDialogFragment.DismissListener() {
                        @Override
                        public void onDismiss() {
                            setAuctionDialog();
                        }
                    });
                }
            } else {
                // For other queue types the apply-list dialog is opened with the room id under the
                // "chatRoomId" argument key, but only when room info and room are present.
                ChatRoomInfo data = ChatRoomManager.getInstance().getChatRoomInfo();
                if (data != null && data.getRoom() != null) {
                    BottomApplyListDialogFragment fragment = new BottomApplyListDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("chatRoomId", data.getRoom().getId());
                    fragment.setArguments(bundle);
                    fragment.show(AppManager.getAppManager().topActivity(), "mikeDialog");
                }
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Sends an "r_rm_op" event with the operation, room type name, room id and title. The title
     * falls back to an empty string when room info or room is missing.
     */
    public void r_rm_opClickAction(@NonNull String operationType) {
        EventTracker tracker = new EventTracker();
        tracker.setEvent("r_rm_op");
        tracker.addParam("operationType", operationType);
        tracker.addParam("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
        tracker.addParam("chatroomID", ChatRoomManager.getInstance().getRoomId());
        tracker.addParam("chatroomName", (ChatRoomManager.getInstance().getChatRoomInfo() != null && ChatRoomManager.getInstance().getChatRoomInfo().getRoom() != null) ? ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getTitle() : "");
        tracker.send();
    }

    /**
     * Takes one of three paths. If the user is already queued, it shows the queue dialog with a
     * cancel toast. For the listed room types it opens the room with the pending take-seat flag
     * set. Otherwise it applies for a seat directly.
     */
    private void applySeat() {
        if (isInQueue()) {//在麦序中
            if (ChatRoomManager.getInstance().getChatRoomInfo() == null) return;
            ChatRoomEntity room = ChatRoomManager.getInstance().getChatRoomInfo().getRoom();
            if (room == null)
                return;
            // getMeInQueueNumber was non-null at the isInQueue check above, so getSeatType is read
            // from the same stored queue record.
            BottomDialogApplySeatQueue queue = BottomDialogApplySeatQueue.newInstance(room.getId(), ChatRoomManager.getInstance().getMeInQueueNumber().getSeatType());
            queue.show(AppManager.getAppManager().topActivity(), "applySeatQueueDialog");
            queue.setOnSeatCancelListener(() -> {
                ToastUtil.s(ResUtil.getString(R.string.chat_room_cancel_has_up_seat_success));
            });
        } else if (ChatRoomManager.getInstance().getRoomType() == 19
                || ChatRoomManager.getInstance().getRoomType() == 14
                || ChatRoomManager.getInstance().getRoomType() == 7
                || ChatRoomManager.getInstance().getRoomType() == 9
                || ChatRoomManager.getInstance().getRoomType() == 8
                || ChatRoomManager.getInstance().getRoomType() == 18
                || ChatRoomManager.getInstance().getRoomType() == 20
        ) {
            // The flag is set before openRoom so that it is already in place when the room opens.
            ChatRoomManager.getInstance().setSeatUpPending(true);//标示打开麦位时，上麦
            ChatRoomMessenger.getInstance().openRoom();
        } else {//快速上麦
            int seatType;
            // Chooses the seat type from the queue type. For example, queue type 5 or 19 sends
            // seatType 2, and any type not listed, such as 1, sends 3.
            if (ChatRoomManager.getInstance().getSeatQueueType() == 5
                    || ChatRoomManager.getInstance().getSeatQueueType() == 15
                    || ChatRoomManager.getInstance().getSeatQueueType() == 16
                    || ChatRoomManager.getInstance().getSeatQueueType() == 3
                    || ChatRoomManager.getInstance().getSeatQueueType() == 19) {
                seatType = 2;
            } else {
                seatType = 3;
            }
            // Nothing in this class reacts to the response. The panel changes only on a later
            // refreshUI or refreshApplyList.
            SeatApi.getInstance().applySeat(null, ChatRoomManager.getInstance().getRoomId(), seatType,
                    new ApiRequest<>(null,
                            baseEntity -> {

                            },
                            apiCaller -> {

                            },
                            apiException -> {

                            }));
        }

    }

    /**
     * 更新音量状态
     */
    private void updateVolumeIcon(Boolean isOn) {
        // Uses the same two icons that refreshUI picks from getVolumeState: true shows the open
        // icon and false the closed one.
        if (isOn) {
            if (float_volumn != null) {
                float_volumn.setBackgroundResource(R.drawable.floatview_mic_open_2);
            }
        } else {
            if (float_volumn != null) {
                float_volumn.setBackgroundResource(R.drawable.floatview_mic_close_2);
            }
        }
    }

    /**
     * Passed to toggleMic. onMicChanged does not read its seat argument; it only flips the locally
     * held state.
     */
    private ChatRoomMessenger.MicListener floatingViewHelper = new ChatRoomMessenger.MicListener() {
        @Override
        public void onStatusChanged(int errorId) {

        }

        @Override
        public void onMicChanged(ChatRoomPersonMic seat) {
            // 1 becomes 2, and any other value becomes 1.
            if (mic_status == 1) {
                mic_status = 2;
            } else {
                mic_status = 1;
            }
            // Redraws with the on-seat layout only, whatever the user's seat state is.
            onSeatUI();
        }
    };

    public void refreshApplyList(long limitTime) {
        // Does nothing for a closed room. Queue-number mode reads the user's queue number; other
        // modes read the apply list. Both responses go through the count handlers below, and
        // errors are not handled.
        if (ChatRoomManager.getInstance().isRoomClosed()) return;
        if (ChatRoomManager.isQueueNumberMode()) {
            ChatRoomApi.getInstance().getQueueNumber(null,
                    ChatRoomManager.getInstance().getRoomId(),
                    new ApiRequest<>(null,
                            meInQueueNumber -> {
                                updateQueueCount(meInQueueNumber);
                            },
                            apiException -> {

                            }));
        } else {
            ChatRoomApi.getInstance().getApplyList(null,
                    ChatRoomManager.getInstance().getRoomId(),
                    new ApiRequest<>(null,
                            meInQueueNumber -> {
                                updateApplyCount(meInQueueNumber);
                            },
                            apiException -> {

                            }));
        }
    }

    /**
     * A null response leaves the stored queue record unchanged but still redraws. A number above
     * zero stores the record, and zero or less clears it with null.
     */
    private void updateQueueCount(MeInQueueNumber meInQueueNumber) {
        if (null != meInQueueNumber) {
            if (meInQueueNumber.getNumber() > 0) {
                ChatRoomManager.getInstance().setQueueNumber(true, meInQueueNumber);
            } else {
                ChatRoomManager.getInstance().setQueueNumber(false, null);
            }
        }

        refreshUI();
    }

    /**
     * For queue type 19, count replaces number. For example, number 0 with count 3 gives 3, so the
     * record is stored. With any other type, number 0 clears it.
     */
    private void updateApplyCount(MeInQueueNumber meInQueueNumber) {
        int num = meInQueueNumber.getNumber();
        if (ChatRoomManager.getInstance().getSeatQueueType() == 19) {
            num = meInQueueNumber.getCount();
        }

        if (num > 0) {
            ChatRoomManager.getInstance().setQueueNumber(true, meInQueueNumber);
        } else {
            ChatRoomManager.getInstance().setQueueNumber(false, null);
        }

        refreshUI();
    }

    /**
     * 更新UI
     */
    public void refreshUI() {
        // Without room info or a room, the whole view is hidden, the messenger is asked to hide
        // the floating window, and nothing else is drawn.
        ChatRoomInfo info = ChatRoomManager.getInstance().getChatRoomInfo();
        if (info == null || info.getRoom() == null) {
            setVisibility(View.GONE);
            ChatRoomMessenger.getInstance().hideFloating();
            return;
        }

        final ChatRoomEntity room = info.getRoom();

        if (float_avatar != null) {
            float_avatar.setVisibility(View.VISIBLE);
            if (float_avatar.getAvatarView() != null) {
                // Loads the room avatar, using unlogin_avatar both while loading and when loading
                // fails.
                ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(room.getAvatar()).builder();
                imageRequestBuilder.placeholder(R.drawable.unlogin_avatar);
                imageRequestBuilder.error(R.drawable.unlogin_avatar);
                imageRequestBuilder.build().into(float_avatar.getAvatarView());
            }
        }

        if (float_close != null) {
            float_close.setVisibility(View.VISIBLE);
        }

        if (float_volumn != null) {
            float_volumn.setVisibility(View.VISIBLE);
            // A volume state of 0 shows the closed icon; any other value shows the open one.
            if (ChatRoomManager.getInstance().getVolumeState() == 0) {
                if (float_volumn != null) {
                    float_volumn.setBackgroundResource(R.drawable.floatview_mic_close_2);
                }
            } else {
                if (float_volumn != null) {
                    float_volumn.setBackgroundResource(R.drawable.floatview_mic_open_2);
                }
            }
        }


        // Resyncs the local mic state from the current user's mute state, replacing any flips made
        // by the mic listener.
        mic_status = isMicOpen() ? 1 : 2;

        // Whether the user is on a seat decides the layout: mic control and, for master or
        // compere, the count badge; or take-seat button and, for master, the count badge.
        if (isOnSeat()) {
            onSeatUI();
        } else {
            offSeatUI();
        }
    }

    /**
     * The user counts as queued whenever the manager holds a queue record.
     */
    private boolean isInQueue() {
        return ChatRoomManager.getInstance().getMeInQueueNumber() != null;
    }

    private boolean isOnSeat() {
        return ChatRoomManager.getInstance().isOnSeat();
    }

    private boolean isMicOpen() {
        return !ChatRoomManager.getInstance().isMicMuted(UserSession.getUserId());
    }

    private boolean isCompere() {
        return ChatRoomManager.getInstance().isCompere();
    }

    private boolean isMaster() {
        return ChatRoomManager.getInstance().isMaster();

    }

    /**
     * 上麦时的UI
     */
    private void onSeatUI() {

        // On a seat the take-seat button is hidden and the mic control is shown, with its icon
        // taken from mic_status.
        if (float_seat != null) {
            float_seat.setVisibility(GONE);
        }

        if (float_mic != null) {
            float_mic.setVisibility(VISIBLE);
        }

        if (mic_status == 1) {
            if (float_mic != null) {
                float_mic.setVisibility(VISIBLE);
                float_mic.setBackgroundResource(R.drawable.floatview_voice_open_2);
            }
        } else {
            if (float_mic != null) {
                float_mic.setVisibility(VISIBLE);
                float_mic.setBackgroundResource(R.drawable.floatview_voice_close_2);
            }
        }

        boolean isCompere = isCompere();
        boolean isShow = false;
        if (isCompere) {
            isShow = ChatRoomManager.getInstance().isCompere();
        }
        // The count badge appears only for the master or a compere, and not in no-queue mode.
        // Everyone else has it hidden.
        if (isMaster() || isShow) {
            if (ChatRoomManager.getInstance().isNoQueueMode()) {
                if (float_applylist != null) {
                    float_applylist.setVisibility(GONE);
                }
            } else {
                if (float_applylist != null) {
                    float_applylist.setVisibility(VISIBLE);
                    MeInQueueNumber meInQueueNumber = ChatRoomManager.getInstance().getMeInQueueNumber();
                    if (meInQueueNumber != null) {
                        // The badge uses number, falling back to count when number is 0. For
                        // example, number 0 and count 120 shows "99+", and number 5 shows "5".
                        // With both at zero, or no record, the text is empty and the num0
                        // background is used.
                        int seatNum = meInQueueNumber.getNumber();
                        if (seatNum == 0) {
                            seatNum = meInQueueNumber.getCount();
                        }
                        if (seatNum > 0) {
                            float_applylist.setBackgroundResource(R.drawable.floatview_seatcount_2);
                            if (seatNum > 99) {
                                float_applylist.setText("99+");
                            } else {
                                float_applylist.setText(seatNum + "");

                            }
                        } else {
                            float_applylist.setText("");
                            float_applylist.setBackgroundResource(R.drawable.floatview_num0_bg_icon);
                        }
                    } else {
                        float_applylist.setText("");
                        float_applylist.setBackgroundResource(R.drawable.floatview_num0_bg_icon);
                    }
                }
            }

        } else {
            if (float_applylist != null) {
                float_applylist.setVisibility(GONE);
            }
        }
    }

    /**
     * 下麦时的UI
     */
    private void offSeatUI() {
        // Off a seat the mic control is hidden. Only isMaster is checked here, so a compere who is
        // not master gets the take-seat layout.
        if (float_mic != null) {
            float_mic.setVisibility(GONE);
        }

        if (isMaster()) {//主持人
            if (float_seat != null) {
                float_seat.setVisibility(GONE);
            }

            if (ChatRoomManager.getInstance().isNoQueueMode()) {//无麦序模式，隐藏麦序
                if (float_applylist != null) {
                    float_applylist.setVisibility(GONE);
                }
            } else {
                if (float_applylist != null) {
                    float_applylist.setVisibility(VISIBLE);
                    MeInQueueNumber meInQueueNumber = ChatRoomManager.getInstance().getMeInQueueNumber();
                    if (meInQueueNumber != null) {
                        // Same badge rules as the on-seat layout: number, falling back to count,
                        // "99+" above 99, and an empty num0 badge for zero.
                        int seatNum = meInQueueNumber.getNumber();
                        if (seatNum == 0) {
                            seatNum = meInQueueNumber.getCount();
                        }
                        if (seatNum > 0) {
                            float_applylist.setBackgroundResource(R.drawable.floatview_seatcount_2);
                            if (seatNum > 99) {
                                float_applylist.setText("99+");
                            } else {
                                float_applylist.setText(seatNum + "");
                            }
                        } else {
                            float_applylist.setText("");
                            float_applylist.setBackgroundResource(R.drawable.floatview_num0_bg_icon);
                        }
                    } else {
                        float_applylist.setText("");
                        float_applylist.setBackgroundResource(R.drawable.floatview_num0_bg_icon);
                    }

                }

            }
        } else {
            // A non-master sees the take-seat button. It shows "1" on the count background while
            // queued, and empty text on the take-seat background otherwise.
            if (float_applylist != null) {
                float_applylist.setVisibility(GONE);
            }

            if (float_seat != null) {
                float_seat.setVisibility(VISIBLE);

                if (isInQueue()) {
                    float_seat.setBackgroundResource(R.drawable.floatview_seatcount_2);
                    float_seat.setText("1");
                } else {
                    float_seat.setText("");
                    float_seat.setBackgroundResource(R.drawable.floatview_upseat_2);
                }
            }

        }

    }

    public void showSmallView() {
        // Passes 0 as limitTime to refreshApplyList.
        refreshUI();
        refreshApplyList(0);
    }

    //发起竞拍弹窗
    private void setAuctionDialog() {
        // Any open auction-setup dialog is dismissed and its reference cleared before the next
        // dialog is chosen.
        DialogFragment dialog = setDialog;
        if (null != dialog) {
            dialog.dismissAllowingStateLoss();
            setDialog = null;
        }
        // If the current auction's id equals the current user's id parsed as a long, the auction
        // is queried. The taken dialog is dismissed on success, and the error message is shown as
        // a toast when there is one. Otherwise, or when there is no auction, the taken dialog is
        // dismissed and a new setup dialog is shown.
        if (AuctionManager.getInstance().getCurrentAuction() != null) {
            if (AuctionManager.getInstance().getCurrentAuction().getId() == ValueOf.toLong(UserSession.getUserId())) {
                // The room id is converted with ValueOf.toInt, and -1 is passed for each of the
                // other three query arguments.
                ChatRoomApi.getInstance().queryAuction(null,
                        ValueOf.toInt(ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getId()),
                        -1,
                        -1,
                        -1,
                        new ApiRequest<>(null,
                                baseEntity -> dismissTakenDialog(baseEntity),
                                apiException -> {
                                    if (null != apiException.getErrorMsg()) {
                                        ToastUtil.showToast(apiException.getErrorMsg());
                                    }
                                }));
            } else {
                DialogFragment dialog2 = takenDialog;
                if (null != dialog2) {
                    takenDialog.dismissAllowingStateLoss();
                }
                setDialog = AuctionSetDialogFragment.newInstance(ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getId());
                setDialog.show(AppManager.getAppManager().topActivity(), "setDialog");
            }
        } else {
            // This is the same dismiss-and-open-setup path as the branch for another user's
            // auction, taken here because no auction is current.
            DialogFragment dialog2 = takenDialog;
            if (null != dialog2) {
                takenDialog.dismissAllowingStateLoss();
            }
            setDialog = AuctionSetDialogFragment.newInstance(ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getId());
            setDialog.show(AppManager.getAppManager().topActivity(), "setDialog");
        }
    }

    //销毁竞拍弹窗
    private void dismissTakenDialog(Object baseEntity) {
        // The query response is not read. Any taken dialog is closed, but its reference is kept.
        if (null != takenDialog) {
            takenDialog.dismissAllowingStateLoss();
        }
    }
}
