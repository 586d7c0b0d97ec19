/*
 * Builds a chat room's bottom control bar. It inflates a layout, registers itself as the click
 * listener for its buttons, and turns shared state from ChatRoomManager, UserInfoHolder and
 * UserSession into which buttons are visible and which drawables they show. init runs
 * upAuthStatus, then the heart setup, then an unread-count load, so the bar reflects
 * authentication, role and seat state as soon as it is constructed. Most taps go to a
 * host-supplied BottomActionListener. The apply button instead calls ChatRoomMessenger and gets
 * status updates back through floatingViewHelper, while applySeatStatus is kept locally and partly
 * mirrored into ChatRoomManager.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ApplySeatList;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.base.ChatRoom4BasePlayFragment;
import com.evmebex.chatroom.view.person.manager.PersonRoomNoticeDialogFragment;
import com.evmebex.like.LikeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.seat.UserInfoHolder;
import shared.modules.storage.AccountStore;

import java.util.List;

public class NewPersonBottomView extends RelativeLayout implements
        View.OnClickListener {
    public ImageView b_play_close;
    public ImageView b_sendGift;
    public ImageView b_play_chat;
    public TextView tv_chat_hottip;
    public ImageView b_play_voice;
    public TextView b_play_seat;
    public ImageView b_play_apply;
    public LinearLayout b_play_tools_layout;
    public RelativeLayout b_tools_auth;
    public TextView b_tools_auth_btn;
    public ImageView b_tools_auth_im;
    public ImageView b_play_emoji;

    public ConstraintLayout play_panel_layout;
    private ImageView heart_view;
    private LikeView heart_layout;

    /**
     * The values 0 and 1 choose between the two apply drawables. onClick treats 1 as a pending
     * application, so the next tap cancels it. updateSeatStaus sets 2 for managers or seated
     * users, so a later tap on apply sends a new application.
     */
    public int applySeatStatus = 0;
    public BottomActionListener playBottomListener;
    public ChatRoom4BasePlayFragment newPersonFragment;

    public NewPersonBottomView(Context context) {
        super(context);
        init();
    }

    public NewPersonBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewPersonBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewPersonBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setPlayBottomListener(BottomActionListener playBottomListener) {
        this.playBottomListener = playBottomListener;
    }

    public void setNewPersonFragment(ChatRoom4BasePlayFragment newPersonFragment) {
        this.newPersonFragment = newPersonFragment;
    }

    /**
     * Zero shows the plain seat drawable with empty text. Any other count, for example 3, shows
     * "3" over the count drawable.
     */
    public void updateApplySeatCount(long count) {
        if (count == 0) {
            // 没有申请
            if (b_play_seat != null) {
                b_play_seat.setText("");
                b_play_seat.setBackgroundResource(getSeatResource());
            }
        } else {
            if (b_play_seat != null) {
                b_play_seat.setText("" + count);
                b_play_seat.setBackgroundResource(getSeatCountResource());
            }
        }
    }

    /**
     * Stores the status and mirrors it into ChatRoomManager. Only 1 and 0 change the apply
     * drawable; any other value, such as 2, keeps the current background.
     */
    public void updateApply(int applySeatStatus) {

        this.applySeatStatus = applySeatStatus;
        ChatRoomManager.getInstance().setApplySeatStatus(this.applySeatStatus);

        if (this.applySeatStatus == 1) {
            if (b_play_apply != null)
                b_play_apply.setBackgroundResource(getApplyWResource());
        } else if (this.applySeatStatus == 0) {
            if (b_play_apply != null)
                b_play_apply.setBackgroundResource(getApplyResource());
        }
    }

    /**
     * When the room is authenticated, this hides the auth prompt, shows the tools and refreshes
     * tool visibility and the mic icon (2 when the user's seat mic is closed, else 1). Otherwise
     * the tools become INVISIBLE, so they keep their layout space. If the info or room is null,
     * neither branch runs, but the apply-seat count is still requested.
     */
    public void upAuthStatus() {

        ChatRoomInfo info = ChatRoomManager.getInstance().getChatRoomInfo();
        if (info != null && info.getRoom() != null) {
            //房间已验证
            if (info.getRoom().getAuthentication()) {
                if (b_tools_auth != null)
                    b_tools_auth.setVisibility(GONE);

                if (b_play_tools_layout != null)
                    b_play_tools_layout.setVisibility(VISIBLE);

                updatePlayTools();
                updateMicStatus(isSoundOff() ? 2 : 1);
            } else {
                if (b_tools_auth != null)
                    b_tools_auth.setVisibility(VISIBLE);

                if (b_play_tools_layout != null)
                    b_play_tools_layout.setVisibility(INVISIBLE);
            }
        }

        initApplySeatCount();
    }

    /**
     * There are three cases. A room manager sees voice and the seat list but never apply. A
     * non-manager in seat mode 3 sees voice when seated and apply otherwise, and the seat list
     * always. In other modes, a seated user sees voice only, and a user off seat sees apply only,
     * with the status reloaded from the room's user entity.
     */
    private void updatePlayTools() {
        if (ChatRoomManager.getInstance().isRoomManager()) {
            if (b_play_apply != null)
                b_play_apply.setVisibility(GONE);

            if (b_play_voice != null)
                b_play_voice.setVisibility(VISIBLE);

            if (b_play_seat != null)
                b_play_seat.setVisibility(VISIBLE);
        } else {

            if (ChatRoomManager.getInstance().getSeatMode() == 3) {

                //该房间是抱座房
                if (isInSeat(UserSession.getUserId())) {
                    if (b_play_apply != null)
                        b_play_apply.setVisibility(GONE);

                    if (b_play_voice != null)
                        b_play_voice.setVisibility(VISIBLE);

                } else {

                    if (b_play_apply != null)
                        b_play_apply.setVisibility(VISIBLE);

                    if (b_play_voice != null)
                        b_play_voice.setVisibility(GONE);
                }
                if (b_play_seat != null)
                    b_play_seat.setVisibility(VISIBLE);
            } else {
                if (isInSeat(UserSession.getUserId())) {
                    if (b_play_voice != null)
                        b_play_voice.setVisibility(VISIBLE);
                    if (b_play_seat != null)
                        b_play_seat.setVisibility(GONE);
                    if (b_play_apply != null)
                        b_play_apply.setVisibility(GONE);
                } else {
                    if (b_play_apply != null) {
                        b_play_apply.setVisibility(VISIBLE);
                        // When the room's user entity exists, its apply status is copied into the
                        // field and into ChatRoomManager, and only status 1 changes the drawable
                        // here. The plain apply drawable is set only when the info or the user is
                        // absent.
                        ChatRoomInfo info = ChatRoomManager.getInstance().getChatRoomInfo();
                        if (info != null && info.getUser() != null) {
                            ChatRoomUserEntity entity = info.getUser();
                            if (entity != null) {
                                applySeatStatus = entity.getApplySeatStatus();
                                ChatRoomManager.getInstance().setApplySeatStatus(applySeatStatus);
                                if (applySeatStatus == 1) {
                                    b_play_apply.setBackgroundResource(getApplyWResource());
                                }
                            }
                        } else {
                            b_play_apply.setBackgroundResource(getApplyResource());
                        }
                    }

                    if (b_play_voice != null)
                        b_play_voice.setVisibility(GONE);

                    if (b_play_seat != null)
                        b_play_seat.setVisibility(GONE);
                }
            }
        }
    }

    public void updateMessageRole() {

    }

    /**
     * @param inSeat 是否在麦上
     */
    public void updateSeatStaus(boolean inSeat) {
        // Managers and seated users get status 2 and the voice button. For others the apply button
        // returns to its plain drawable, but applySeatStatus keeps its previous value. In every
        // case the mic icon is then refreshed from the seat's microphone state.
        if (ChatRoomManager.getInstance().isRoomManager()) {
            applySeatStatus = 2;
            if (b_play_apply != null)
                b_play_apply.setVisibility(GONE);
            if (b_play_voice != null)
                b_play_voice.setVisibility(VISIBLE);
        } else {
            if (inSeat) {
                applySeatStatus = 2;
                if (b_play_apply != null)
                    b_play_apply.setVisibility(GONE);
                if (b_play_voice != null)
                    b_play_voice.setVisibility(VISIBLE);
            } else {
                if (b_play_voice != null)
                    b_play_voice.setVisibility(GONE);

                if (b_play_apply != null) {
                    b_play_apply.setVisibility(VISIBLE);
                    b_play_apply.setBackgroundResource(getApplyResource());
                }
            }
        }

        updateMicStatus(!isSoundOff() ? 1 : 2);
    }

    /**
     * Every findViewById must finish before upAuthStatus, because that method reads these fields.
     * Only b_play_chat is null-checked before wiring, so the other IDs must exist in the
     * getResourceId layout.
     */
    private void init() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, inflate returns this view itself. The lookups below
        // therefore search this view's own children.
        View view = inflater.inflate(getResourceId(), this, true);

        play_panel_layout = view.findViewById(R.id.play_panel_layout);

        b_play_tools_layout = view.findViewById(R.id.b_play_tools_layout);

        b_play_close = view.findViewById(R.id.b_play_close);
        b_play_close.setOnClickListener(this);
        b_sendGift = view.findViewById(R.id.b_sendGift);
        b_sendGift.setOnClickListener(this);
        b_play_chat = view.findViewById(R.id.b_play_chat);
        if (b_play_chat != null) {
            b_play_chat.setOnClickListener(this);
        }
        tv_chat_hottip = view.findViewById(R.id.tv_chat_hottip);
        b_play_voice = view.findViewById(R.id.b_play_voice);
        b_play_voice.setOnClickListener(this);
        b_play_seat = view.findViewById(R.id.b_play_seat);
        b_play_seat.setOnClickListener(this);
        b_play_apply = view.findViewById(R.id.b_play_apply);
        b_play_apply.setOnClickListener(this);

        b_tools_auth = view.findViewById(R.id.b_tools_auth);
        b_tools_auth_btn = view.findViewById(R.id.b_tools_auth_btn);
        b_tools_auth_btn.setOnClickListener(this);
        b_tools_auth_im = view.findViewById(R.id.b_tools_auth_im);
        b_tools_auth_im.setOnClickListener(this);

        b_play_emoji = view.findViewById(R.id.b_play_emoji);
        b_play_emoji.setOnClickListener(this);

        upAuthStatus();

        initHeartView();

        updateChatUnReadNumber(false);
    }

    /**
     * A value of 1 shows the open voice drawable. Any other value, including the 2 that callers
     * pass for a closed mic, shows the closed drawable.
     */
    public void updateMicStatus(int micstatus) {
        if (micstatus == 1) {
            if (b_play_voice != null)
                b_play_voice.setBackgroundResource(getVoiceResource());
        } else {
            if (b_play_voice != null)
                b_play_voice.setBackgroundResource(getVoiceCloseResource());
        }
    }

    /**
     * The layout and drawable getters are public and non-final, so a subclass can reskin the same
     * logic. init calls getResourceId from the constructor, before any subclass fields are
     * initialised, so an override must not depend on them.
     */
    @LayoutRes
    public int getResourceId() {
        return R.layout.new_play_bottom_view_layout;
    }

    @DrawableRes
    public int getVoiceResource() {
        return R.drawable.new_play_voice;
    }

    @DrawableRes
    public int getVoiceCloseResource() {
        return R.drawable.new_play_voice_close;
    }

    @DrawableRes
    public int getSeatResource() {
        return R.drawable.new_play_seat;
    }

    @DrawableRes
    public int getSeatCountResource() {
        return R.drawable.new_play_seatcount;
    }

    @DrawableRes
    public int getApplyResource() {
        return R.drawable.new_play_apply;
    }

    @DrawableRes
    public int getApplyWResource() {
        return R.drawable.new_play_apply_w;
    }

    /**
     * Dispatches on the view ID. The seat, apply and auth buttons are handled here; the others go
     * to playBottomListener and are ignored while none is set. The tracking call after the chain
     * runs for every click.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.b_play_close) {
            if (playBottomListener != null) {
                playBottomListener.onCloseClick();
            }
        } else if (v.getId() == R.id.b_sendGift) {
            if (playBottomListener != null) {
                playBottomListener.onGiftClick();
            }
        } else if (v.getId() == R.id.b_play_chat) {
            if (playBottomListener != null) {
                playBottomListener.onChatClick();
            }
        } else if (v.getId() == R.id.b_play_voice) {
            if (playBottomListener != null) {
                playBottomListener.onVoiceClick();
            }
        } else if (v.getId() == R.id.b_play_seat) {
            // The fast-double-click check stops rapid taps from opening the apply-list dialog
            // twice. The dialog opens on AppManager's top activity with mode 3 and the current
            // room ID.
            if (!DoubleClickCheck.isFastDoubleClick()) {
                NewPersonApplyListDialog.newInstance(3, ChatRoomManager.getInstance().getRoomId()).show(AppManager.getAppManager().topActivity(), "ChatRoomCatApplyListFragment");
            }
        } else if (v.getId() == R.id.b_play_apply) {
            // Status 1 means an application is pending, so the tap cancels it; any other status
            // applies. ChatRoomManager is updated before the messenger call. The local field and
            // drawable change only when floatingViewHelper reports back. showNotice runs before
            // the application is sent.
            if (applySeatStatus == 1) {
                ChatRoomManager.getInstance().setApplySeatStatus(0);
                ChatRoomMessenger.getInstance().cancelApplySeat(floatingViewHelper);
            } else {
                ChatRoomManager.getInstance().setApplySeatStatus(1);
                showNotice();
                ChatRoomMessenger.getInstance().applySeat(floatingViewHelper);
            }
        } else if (v.getId() == R.id.b_tools_auth_btn) {
            ChatRoomMessenger.getInstance().startAuth();
        } else if (v.getId() == R.id.b_tools_auth_im) {
            if (playBottomListener != null) {
                playBottomListener.onAuthClick();
            }
        } else if (v.getId() == R.id.b_play_emoji) {
            if (playBottomListener != null) {
                playBottomListener.onEmojiClick();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passed to both applySeat and cancelApplySeat. onMicChanged does nothing.
     * onApplyStatusChanged updates the field and drawable the same way updateApply does, but does
     * not mirror the status into ChatRoomManager.
     */
    private ChatRoomMessenger.ApplySeatListener floatingViewHelper = new ChatRoomMessenger.ApplySeatListener() {
        @Override
        public void onMicChanged(ChatRoomPersonMic chatRoomMic) {
        }

        @Override
        public void onApplyStatusChanged(final int applyStatus) {
            applySeatStatus = applyStatus;
            if (applyStatus == 1) {
                if (b_play_apply != null)
                    b_play_apply.setBackgroundResource(getApplyWResource());
            } else if (applyStatus == 0) {
                if (b_play_apply != null)
                    b_play_apply.setBackgroundResource(getApplyResource());
            }
        }
    };


    /**
     * Zero deletes the stored count and hides the dot. A non-zero count is stored and shown as a
     * plain 8dp dot with no number, so 1 and 50 look the same.
     */
    public void roomBottomRedNum(int redCount) {
        if (tv_chat_hottip == null) return;

        if (redCount == 0) {
            SPHelper.delete("chatroom_message_redhot");
            tv_chat_hottip.setVisibility(GONE);
        } else {
            SPHelper.write("chatroom_message_redhot", redCount);

            // Inside a RelativeLayout subclass, LayoutParams resolves to
            // RelativeLayout.LayoutParams. The hot tip's parent must therefore be a
            // RelativeLayout, or this cast throws.
            LayoutParams params = (LayoutParams) tv_chat_hottip.getLayoutParams();
            params.width = DensityUtil.dip2px(8.0F);
            params.height = DensityUtil.dip2px(8.0F);
            tv_chat_hottip.setBackgroundResource(R.drawable.chatting_red_shape);
            tv_chat_hottip.setText("");
            tv_chat_hottip.setLayoutParams(params);
            tv_chat_hottip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With true, the count cached in ChatRoomPanelManager is used directly. With false,
     * AccountStore is read on an IO thread through RxUtils, and the result is cached in the panel
     * manager before the dot is updated.
     */
    public void updateChatUnReadNumber(boolean isUpdate) {
        if (isUpdate) {
            int c = ChatRoomPanelManager.getInstance().getUnreadCount();
            roomBottomRedNum(c);
        } else {
            RxUtils.io(null, new RxUtils.RxSimpleTask<Integer>() {
                @NonNull
                @Override
                public Integer doSth(Object... objects) {
                    return AccountStore.getInstance().getUnreadCount();
                }

                @Override
                public void onNext(Integer count) {
                    ChatRoomPanelManager.getInstance().setUnreadCount(count);
                    roomBottomRedNum(count);
                }
            });
        }
    }


    /**
     * Returns true only when the current user has a seat entry with the microphone closed. With no
     * seat entry it returns false, so the icon shows as open.
     */
    public boolean isSoundOff() {
        Seat4NewPerson seat = UserInfoHolder.getInstance().getSeat(UserSession.getUserId());
        return seat != null && !seat.isMicrophoneOpen();
    }

    /**
     * Requires both a seat entry for the uid and that entry reporting isOnSeat.
     */
    public boolean isInSeat(String uid) {
        Seat4NewPerson seat = UserInfoHolder.getInstance().getSeat(uid);
        return seat != null && seat.isOnSeat();
    }

    public interface BottomActionListener {
        void onCloseClick();

        void onEmojiClick();

        void onAuthClick();

        void onVoiceClick();

        void onChatClick();

        void onGiftClick();
    }

    /**
     * On success, a heart message is broadcast and one heart is animated locally. Errors are
     * swallowed, so a failed like shows nothing.
     */
    @SensorsDataInstrumented
    private void sendLike(View view) {
        ChatRoomApi.getInstance().sendLike(null, ChatRoomManager.getInstance().getRoomId(), new
                ApiRequest<>(null, new HttpCallbacks.ApiSuccessCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        ChatRoomMessenger.getInstance().sendHeartMessage("爱心");
                        zanHander(1);
                    }
                }, new HttpCallbacks.ApiErrorCallback() {
                    @Override
                    public void onError(ApiException result) {
                    }
                }));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public ImageView getB_sendGift() {
        return b_sendGift;
    }

    /**
     * Adds one floating heart per unit, so a value of 3 adds three. Zero or a negative value adds
     * none.
     */
    private void addLikeHearts(long zan) {
        for (int i = 0; i < zan; i++) {
            heart_layout.addFavor();
        }
    }

    /**
     * Posting defers the heart additions to the view's message queue. They run after the
     * visibility change has been handled on the UI thread.
     */
    public void zanHander(long zan) {

        if (heart_layout != null) {
            heart_layout.setVisibility(VISIBLE);
        }
        heart_layout.post(() -> addLikeHearts(zan));

    }

    /**
     * Registers four heart drawables for the floating animation. heart_view must exist in the
     * inflated layout, because its click listener is set without a null check.
     */
    private void initHeartView() {
        heart_layout = findViewById(R.id.heart_layout);
        if (heart_layout != null) {
            heart_layout.addLikeImages(R.drawable.heart1, R.drawable.heart2, R.drawable.heart3, R.drawable.heart4);
        }

        heart_view = findViewById(R.id.heart_view);

        heart_view.setOnClickListener(v -> sendLike(v));
    }

    /**
     * Only the room owner sees the notice, and at most once per room entry, tracked by the reJoin
     * flag on the shared room entity. The flag is set before the notice is checked, so an empty
     * notice also uses up that one showing.
     */
    private void showNotice() {
        if (!UserInfoHolder.getInstance().isRoomOwner()) {
            //不是房主无需弹出写字框
            return;
        }

        ChatRoomInfo info = ChatRoomManager.getInstance().getChatRoomInfo();
        if (info == null || info.getRoom() == null) {
            return;
        }
        ChatRoomEntity entity = info.getRoom();
        if (entity == null) {
            return;
        }
        //进入房间之后只弹一次，如果修改后再未进入房间，跟进reJoin字段判断
        if (entity.isReJoin()) {
            return;
        }
        entity.setReJoin(true);
        if (entity.getNotice() != null && entity.getNotice().length() > 0) {
            PersonRoomNoticeDialogFragment.newInstance(entity.getId(), entity.getNotice())
                    .show(AppManager.getAppManager().topActivity(), "newInstance");
        }
    }


    /**
     * The badge count is the size of the returned user list. A null response or null list leaves
     * the badge unchanged.
     */
    private void handleApplySeatList(ApplySeatList applySeatList) {
        if (applySeatList != null) {
            List<ChatRoomUserEntity> items = applySeatList.getUserList();
            if (items != null) {
                updateApplySeatCount(items.size());
            }
        }
    }

    /**
     * Only manager roles request the list. Errors are ignored, leaving the badge as it was.
     */
    private void initApplySeatCount() {
        if (ChatRoomManager.isManagerRole()) {
            ChatRoomApi.getInstance().getApplySeatList(null, ChatRoomManager.getInstance().getRoomId(), new ApiRequest<>(null, applySeatList -> handleApplySeatList(applySeatList),
                    e -> {

                    }));
        }
    }
}
