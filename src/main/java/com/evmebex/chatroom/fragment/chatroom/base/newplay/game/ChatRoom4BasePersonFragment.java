/*
 * Drives a room screen built from seats: it turns room info, seat pages and pushed room events
 * into seat state held by the SeatManager singleton, and into which header buttons and bottom-bar
 * states show. Full room info arrives through handleRoomInfo, which syncs seats, then header, then
 * topic, then bottom bar. Later pushes (mic, auth, notice, lock, manager role, seat frames, gifts,
 * speaking users) each patch the shared ChatRoomManager and SeatManager state and then the views.
 * The broadcast actions and hub listeners registered in initWidgets are removed again in
 * onDestroyView, so both action lists must stay identical. Leaving goes through exitRoom or the
 * fuller teardown in exitRoom3, which also stops the pull strategy begun by startPullStrategy.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.game;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonApplyList;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonAuth;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonEncrypt;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonExit;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonGameStatusBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonManagerInfoChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonNoticeChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSeatVisibleChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonTopicChange;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonZan;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.leonids.ParticleItem;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.factory.GoValve;
import com.evmebex.android.lib.json.JSONObject;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.share.ShareActivity;
import com.evmebex.base.net.model.BaseModel;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import app.core.chatroom.card.UserCardManager;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.PersonGameStatus;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.base.ChatRoom4BasePlayFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.NewPersonBottomView;
import com.evmebex.chatroom.game.GameExitConfirmDialog;
import com.evmebex.chatroom.newbigemoj.BigExpressionV2Dialog;
import com.evmebex.chatroom.view.moreview.ChatRoomBottomMoreView;
import com.evmebex.chatroom.view.person.manager.PersonRoomEditNoticeDialogFragment;
import com.evmebex.chatroom.view.person.manager.PersonRoomNoticeDialogFragment;
import com.evmebex.dialog.CommonDialog;
import com.valrodex.android.game.cat.dialog.PersonCatModeFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.anim.GiftAnimQueue;
import app.core.chatroom.api.ChatRoomApi;
import app.common.chatroom.emoji.BigExpressionCallback;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPersonPresenter;
import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPersonView;
import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPresenter;
import app.core.chatroom.fragment.play.person.room.more.action.RoomActionManager;
import app.core.chatroom.manager.ChatRoomConfigHolder;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.pull.RoomPullStrategy;
import app.core.chatroom.manager.seat.SeatManager;
import core.app.chatroom.game.GameModeManager;
import app.core.chatroom.router.RnRouter;
import app.core.chatroom.ui.header.HeaderInfoManager;
import framework.common.chatroom.ui.listener.ImageLoader2;
import app.core.chatroom.ui.loader.ImageLoader2Helper;
import app.core.common.gift.panel.GiftStateManager;
import app.shared.chatroom.manager.RoomCacheManager;
import app.core.service.AppManager2;
import app.core.floating.FloatingWindow;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.track.EventTracker;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.util.ListUtils2;
import app.core.widget.EmptyViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonResult;
import com.evmebex.android.friends.bean.OnLineBean;
import com.evmebex.android.push.PushBean;
import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean;
import com.evmebex.chatroom.view.person.manager.PersonRoomResultDialogFragment;
import com.evmebex.chatroom.view.personalhall.PHallDialogFragment;
import com.evmebex.chatroom.view.personalhall.PHallOnLineDialogFragment;
import com.evmebex.chatroom.view.personalhall.PHallPushDialogFragment;
import core.app.chatroom.push.hub.ChatRoomPushHub;
import core.app.chatroom.push.hub.ChatRoomResultHub;
import java.util.Map;
import java.util.Set;

import kotlin.Triple;
import kotlin.random.Random;

import kotlin.jvm.functions.Function1;

/**
 * Base for these rooms: createPresenter builds a ChatRoomPersonPresenter for P. Several public
 * hooks do little or nothing here and can be overridden by a subclass: refreshTopic,
 * openRnGamePanel, sendGameCommand and onGameButtonClick.
 */
public class ChatRoom4BasePersonFragment<P extends ChatRoomPresenter> extends ChatRoom4BasePlayFragment<P> implements ChatRoomPersonView<P>, ImageLoader2 {

    /**
     * Header views filled in bindViews. Each may be null if the layout lacks its id, and uses in
     * this class check for null first.
     */
    public FrameLayout backLayout;
    public ImageView noticeImage;
    public ImageView gameImage;
    public ImageView inviteImage;
    public ImageView moreImage;
    public TextView encryptText;

    public TextView roomNumberText;

    /**
     * Bottom action bar. initWidgets hands it this fragment, and setupBottomView gives it its
     * click handlers again on each handleRoomInfo.
     */
    public NewPersonBottomView bottomView;
    /**
     * Kept so that a second tap on the notice button returns while the matching dialog is still
     * showing, instead of opening another.
     */
    public PersonRoomNoticeDialogFragment noticeDialog;
    public PersonRoomEditNoticeDialogFragment editNoticeDialog;

    /**
     * The one game confirm dialog. showConfirmDialog dismisses and replaces an older one, and the
     * request callbacks dismiss whichever is current.
     */
    public CommonDialog commonDialog;
    public boolean hasEntered = false;

    /**
     * Reused map for the mic-change RN notification. onMicChanged clears it before each fill, so
     * its contents only hold during that call.
     */
    public Map<String, Object> emitterParams = new HashMap<String, Object>();

    /**
     * Set back to 0 when exitRoom3 tears the room down.
     */
    public int pageIndex = 0;

    /**
     * Non-null only between startPullStrategy and releaseRoomPull. A start after a release builds
     * a new instance.
     */
    public RoomPullStrategy pullStrategy2 = null;

    /**
     * 用户选择不同类型的猫会调用此方法
     **/
    private void onCatModeSelected(int dangerId) {
        // sendGameCommand has an empty body in this class, so the picked mode only reaches the
        // server when a subclass overrides it.
        sendGameCommand(roomId, dangerId, null);
    }

    /**
     * Runs the base handling first; null info stops there. It then pushes the room's
     * authentication flag into SeatManager, rebuilds the seat lists as a first load, and refreshes
     * header, topic and bottom bar. Game and more buttons show only for an authenticated manager.
     * Lock text and invite are hidden when the room is not authenticated; otherwise
     * updateEncryptView decides from the lock status.
     */
    @Override
    public void handleRoomInfo(boolean isRefresh, @Nullable ChatRoomInfo roomInfo) {
        super.handleRoomInfo(isRefresh, roomInfo);

        if (roomInfo == null) {
            return;
        }

        // A room entity that is still null leaves the earlier SeatManager auth status in place.
        if (refreshRoomEntity() != null) {
            SeatManager.getInstance().setAuthStatus(refreshRoomEntity().getAuthentication());
        }

        // Passing false means the lists are cleared and replaced, and paging restarts from this
        // info's seat id.
        updateSeatInfo(false, roomInfo);

        ChatRoomEntity room = refreshRoomEntity();

        if (room != null) {
            if (roomNumberText != null) {
                roomNumberText.setText(String.valueOf(refreshRoomEntity().getId()));
            }
        }

        // The notice icon rules live in updateNoticeIcon, which onNoticeChanged shares.
        updateNoticeIcon();

        // The game and more buttons need both manager role and authentication.
        if (ChatRoomManager.getInstance().isManager() && isAuthenticated()) {
            if (gameImage != null) {
                gameImage.setVisibility(View.VISIBLE);
            }
            if (moreImage != null) {
                moreImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (gameImage != null) {
                gameImage.setVisibility(View.GONE);
            }
            if (moreImage != null) {
                moreImage.setVisibility(View.GONE);
            }
        }
        // Only the unauthenticated case hides lock text and invite. An authenticated room hands
        // the decision to updateEncryptView, which never touches inviteImage.
        if (!isAuthenticated()) {

            if (encryptText != null) {
                encryptText.setVisibility(View.GONE);
            }

            if (inviteImage != null) {
                inviteImage.setVisibility(View.GONE);
            }

        } else if (room != null) {
            updateEncryptView(room);
        }

        refreshTopic();

        setupBottomView();

        // The header manager is attached only while the fragment is added and the room is
        // authenticated; otherwise this pass does not attach it.
        if (isAdded() && isAuthenticated()) {
            HeaderInfoManager.getInstance().attach(this, null);
        }

    }

    /**
     * Copies the seat page in info into SeatManager. A first load (isRefresh false) clears and
     * then sets both lists, and records the seat id and whether more pages follow. A refresh
     * appends to the existing lists and always sets hasNextPage to false. Example: info whose seat
     * data says isLastPage false sets hasNextPage true on a first load, but false on a refresh.
     * Null seat data leaves the lists alone and sets hasNextPage to false.
     */
    public void updateSeatInfo(boolean isRefresh, @NonNull ChatRoomInfo info) {
        //同步房间列表
        if (info.getSeatInfo() != null) {
            List<Seat4NewPerson> onSeatLists = info.getSeatInfo().getOnSeatList();
            List<Seat4NewPerson> offSeatLists = info.getSeatInfo().getUnderSeatList();
            if (!isRefresh) {
                SeatManager.getInstance().clearSeats();
                SeatManager.getInstance().setSeats(onSeatLists, offSeatLists);
            } else {
                SeatManager.getInstance().appendSeats(onSeatLists, offSeatLists);
            }
        }

        if (info.getSeatInfo() != null && !isRefresh) {
            SeatManager.getInstance().setSeatId(info.getSeatInfo().getId());
            SeatManager.getInstance().setHasNextPage(!info.getSeatInfo().isLastPage());
        } else {
            SeatManager.getInstance().setHasNextPage(false);
        }

    }

    /**
     * Shows the app's floating window over the current top activity when one exists. The bottom
     * bar's auth click runs the same steps.
     */
    @Override
    public void showFloatingWindow() {
        FloatingWindow floatingWindow = AppManager2.getInstance().getFloatingWindow();
        if (floatingWindow != null) {
            floatingWindow.show(AppManager.getAppManager().topActivity());
        }
    }

    /**
     * A roomId of 0 or less starts nothing. The strategy is created once, and only when a Context
     * is available. start(imAccess) then runs on every call. A detached fragment with no strategy
     * yet returns without starting anything.
     */
    @Override
    public void startPullStrategy(long roomId, int imAccess) {
        if (roomId <= 0) {
            return;
        }
        LogUtils.e("开启聊天室推拉策略实现 ");

        if (pullStrategy2 == null) {
            if (getContext() != null) {
                pullStrategy2 = new RoomPullStrategy(getContext(), roomId, this);
            }
        }

        if (pullStrategy2 != null) {
            pullStrategy2.start(imAccess);
        }
    }

    /**
     * Called after SeatManager has taken in a seat change. Here it only refreshes the bottom bar's
     * auth state; the other arguments are left for subclasses.
     */
    public void refreshAfterSeatChange(long roomId, int page, List<Seat4NewPerson> onSeatList, List<Seat4NewPerson> offSeatList, boolean isReplace, ChatRoomPersonSeatsChange.SeatEvent seatEvent) {
        if (bottomView != null) {
            bottomView.upAuthStatus();
        }
    }

    /**
     * Gift recipients: every seat in group 1L except the current user, copied into a
     * ChatRoomUserEntity whose id is the user id as a string. Role 2 also gets a fixed seat label.
     * An empty seat group gives an empty list.
     */
    public final List<ChatRoomUserEntity> buildSeatUserList() {

        List<Seat4NewPerson> list = SeatManager.getInstance().getAllSeats(1L);

        List<ChatRoomUserEntity> userEntityList = new ArrayList<ChatRoomUserEntity>();

        for (Seat4NewPerson seat : list) {
            if (seat.getUserId() == UserSession.getUid()) {
                continue;
            }

            ChatRoomUserEntity c = new ChatRoomUserEntity();
            c.setId("" + seat.getUserId());
            c.setNickName(seat.getUsername());
            c.setAvatar(seat.getAvatar());
            c.setRole(seat.getRole());
            if (seat.getRole() == 2) {
                c.setSeatDesc("房主");
            }

            userEntityList.add(c);
        }

        return userEntityList;
    }

    /**
     * Returns at once when the bar is not bound. Otherwise it refreshes auth state and the unread
     * badge (without the new-message flag), then installs the listener whose callbacks follow.
     */
    public final void setupBottomView() {
        if (bottomView == null) {
            return;
        }
        bottomView.upAuthStatus();
        bottomView.updateChatUnReadNumber(false);
        bottomView.setPlayBottomListener(new NewPersonBottomView.BottomActionListener() {
            @Override
            public void onCloseClick() {
                showGameExitConfirm();
            }

            @Override
            public void onEmojiClick() {
                // Fast repeated taps are dropped, so a double tap opens only one expression
                // dialog.
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    ChatRoomMessenger.getInstance().sendClickEvent("点击表情按钮");
                    final BigExpressionV2Dialog expressionDialog = new BigExpressionV2Dialog();
                    expressionDialog.setListener(new BigExpressionCallback.Listener() {
                        @Override
                        public void onExpressionSelected(int index, BigExpression bigExpression) {
                            // The expression is sent by its numeric id, turned into a string.
                            sendExpressionMessage(String.valueOf(bigExpression.getId()));
                        }

                        @Override
                        public void onDismiss() {
                            if (expressionDialog != null) {
                                expressionDialog.dismissAllowingStateLoss();
                            }
                        }
                    });
                    expressionDialog.show(getActivity(), BigExpressionV2Dialog.class.getSimpleName());
                }
            }

            @Override
            public void onAuthClick() {
                FloatingWindow floatingWindow = AppManager2.getInstance().getFloatingWindow();
                if (floatingWindow != null) {
                    floatingWindow.show(AppManager.getAppManager().topActivity());
                }
            }

            @Override
            public void onVoiceClick() {
                // The mic toggle is decided by the current user's seat; with no seat for this user
                // nothing happens. The second argument is the wanted new state, the opposite of
                // the current one: an open mic asks to close.
                Seat4NewPerson s = SeatManager.getInstance().getSeatByUserId(UserSession.getUserIdString());

                if (s != null) {
                    requestMicPermission(s.isMicrophoneOpen(), !s.isMicrophoneOpen());
                }

            }

            @Override
            public void onChatClick() {
                showMoreView();
            }

            @Override
            public void onGiftClick() {
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("giftPop");
                eventTracker.put("chatroomType", ChatRoomManager.getInstance().getTemplate());
                eventTracker.put("giftSource", "礼物按钮");
                eventTracker.track();
                // Opens the gift panel for buildSeatUserList's users, after the giftPop tracking
                // event has been sent.
                showGiftDialog(ChatRoom4BasePersonFragment.this.buildSeatUserList(), 0, 0L, "陪玩聊天室");
            }
        });
    }


    /**
     * Full teardown, used by the exit notice and the exit-confirm dialog. It resets game mode,
     * closes the share screen, destroys gift views, clears the gift animation queue and resets
     * paging. It then stops the pull strategy, clears the room cache and records the user-closed
     * flag. onBeforeExit and finish come last, after all room state has been cleared.
     */
    public void exitRoom3() {
        GameModeManager.getInstance().reset();
        ShareActivity shareActivity = ShareActivity.getInstance();
        if (shareActivity != null) {
            shareActivity.finish();
        }
        if (giftViewDialog != null) {
            giftViewDialog.destory();
            giftViewDialog = null;
        }
        if (bigGiftView != null) {
            bigGiftView.destory();
            bigGiftView = null;
        }
        if (pinballView != null) {
            pinballView.onDestoryParticleView();
        }
        if (giftAnimLayout != null) {
            giftAnimLayout.destory();
            giftAnimLayout = null;
            // The shared animation queue is cleared only when a gift animation layout was present.
            GiftAnimQueue.getInstance().clear();
        }
        pageIndex = 0;
        releaseRoomPull();
        RoomCacheManager.getInstance().clear();

        // Persisted under the key isUserCloseChatRoom, where other code can read it through
        // SPHelper.
        SPHelper.write("isUserCloseChatRoom", true);
        onBeforeExit();
        finish();
    }

    /**
     * True only when a room entity exists and reports authentication. A missing entity counts as
     * unauthenticated.
     */
    public boolean isAuthenticated() {
        if (refreshRoomEntity() != null) {
            return refreshRoomEntity().getAuthentication();
        }
        return false;
    }

    /**
     * Looks up header views and sets their starting state. Notice, game, more and lock text start
     * hidden; handleRoomInfo and the update methods show them later. Clicks reach onViewClick
     * through this fragment as the listener.
     */
    public void bindViews() {
        contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        backLayout = (FrameLayout) findViewById(R.id.iv_back);
        if (backLayout != null) {
            backLayout.setOnClickListener(this);
        }
        noticeImage = (ImageView) findViewById(R.id.iv_room_notice);
        if (noticeImage != null) {
            noticeImage.setVisibility(View.GONE);
            noticeImage.setOnClickListener(this);
        }
        gameImage = (ImageView) findViewById(R.id.iv_room_game);
        if (gameImage != null) {
            gameImage.setVisibility(View.GONE);
            gameImage.setOnClickListener(this);
        }

        inviteImage = (ImageView) findViewById(R.id.iv_room_invite);
        if (inviteImage != null) {
            inviteImage.setOnClickListener(this);
        }


        moreImage = (ImageView) findViewById(R.id.iv_room_more);
        if (moreImage != null) {
            moreImage.setVisibility(View.GONE);
            moreImage.setOnClickListener(this);
        }

        encryptText = (TextView) findViewById(R.id.iv_room_encrypt);
        if (encryptText != null) {
            encryptText.setVisibility(View.GONE);
            encryptText.setOnClickListener(this);
        }

        roomNumberText = (TextView) findViewById(R.id.tv_room_number);
        if (roomNumberText != null) {
            // A tap sends the invite event, as the invite button does, and reports the click to
            // the analytics helper.
            roomNumberText.setOnClickListener((v) -> {
                ChatRoomMessenger.getInstance().sendInviteEvent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // A long press copies the shown room number, trimmed, to the clipboard and shows a
            // toast. Returning false leaves the event unconsumed, so a normal click may follow.
            roomNumberText.setOnLongClickListener((v) -> {

                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", roomNumberText.getText().toString().trim()));

                ToastUtil.showToast(ResUtil.getString(R.string.str_new_person_room_id_copy));

                return false;
            });
        }
    }

    @Override
    public ChatRoomPresenter createPresenter() {
        return new ChatRoomPersonPresenter<>(this);
    }

    @Override
    public String getFragmentTag() {
        return ChatRoom4BasePersonFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_base_person;
    }

    /**
     * Voice is needed only when the current user has a seat that reports isOnSeat; users off seat
     * or with no seat need none. requestMicPermission checks this before changing the mic.
     */
    @Override
    public boolean isVoiceRequired() {
        Seat4NewPerson s = SeatManager.getInstance().getSeatByUserId(UserSession.getUserIdString());
        if (s != null && s.isOnSeat()) {
            return true;
        }
        return false;
    }

    /**
     * Registers the receiver for eight broadcast actions and adds hallPrompts to both hubs, then
     * binds views and the bottom bar. onDestroyView undoes both with the same action list.
     */
    @Override
    public void initWidgets() {
        super.initWidgets();
        BroadcastCenter.getInstance().registerReceiver(receiver,
                "REFRESH_UNREAD_COUNT",
                "MURDER_MYSTER_ROLE",
                "OpenRNGamePanel",
                "openRoomLaunchGamePanel",
                "openRoomMorePanel",
                "action_person_user_click",
                "action_show_gift_pannel",
                "floating_chatroom");

        ChatRoomResultHub.getInstance().addListener(hallPrompts);
        ChatRoomPushHub.getInstance().addListener(hallPrompts);
        bindViews();

        bottomView = (NewPersonBottomView) findViewById(R.id.newplay_bottomview);
        if (bottomView != null) {
            bottomView.setNewPersonFragment(this);
        }
    }

    /**
     * Paged seat result. hasNextPage follows isLastPage. A refresh with an on-seat list replaces
     * both lists; in every other case the off-seat list is set with null for the on-seat list.
     */
    @Override
    public void onSeatsUpdated(boolean isRefresh, boolean isLastPage, List<Seat4NewPerson> onSeatList, List<Seat4NewPerson> offSeatList) {
        SeatManager.getInstance().setHasNextPage(!isLastPage);
        if (isRefresh && onSeatList != null) {
            SeatManager.getInstance().setSeats(onSeatList, offSeatList);
        } else {
            SeatManager.getInstance().setSeats(null, offSeatList);
        }
    }

    /**
     * Handles a seat push by page number. Page 1 builds a change object and lets SeatManager
     * compute the diff, then passes its replace flag and event on. Page 2 updates the lists
     * directly, with no event. Other pages change only the two values set first: roomId stored as
     * the seat id, and paging closed.
     */
    @Override
    public final void onSeatsChanged(long roomId, int page, List<Seat4NewPerson> onSeatList, List<Seat4NewPerson> offSeatList) {
        SeatManager.getInstance().setSeatId(roomId);
        SeatManager.getInstance().setHasNextPage(false);
        if (page == 1) {
            ChatRoomPersonSeatsChange seatsChange = new ChatRoomPersonSeatsChange();
            seatsChange.setOnSeats(onSeatList);
            seatsChange.setUnSeats(offSeatList);
            Triple<Boolean, ChatRoomPersonSeatsChange.SeatEvent, List<Seat4NewPersonGroup>> result = SeatManager.getInstance().computeSeatChange(seatsChange);
            refreshAfterSeatChange(roomId, page, onSeatList, offSeatList, result.getFirst(), result.getSecond());
        } else if (page == 2) {
            SeatManager.getInstance().updateSeats(onSeatList, offSeatList);
            refreshAfterSeatChange(roomId, page, onSeatList, offSeatList, false, null);
        }
    }

    /**
     * Reports empty when no room entity is loaded; it does not count seats.
     */
    @Override
    public boolean isSeatsEmpty() {
        return refreshRoomEntity() == null;
    }

    /**
     * Answers from the current user's seat, not from userId. It is true when that seat exists and
     * its mic is closed, and false when there is no seat.
     */
    @Override
    public boolean isUserVoiceAllowed(String userId) {
        Seat4NewPerson s = SeatManager.getInstance().getSeatByUserId(UserSession.getUserIdString());
        if (s != null && !s.isMicrophoneOpen()) {
            return true;
        }

        return false;
    }

    public void onSeatEventDiff(ChatRoomPersonSeatsChange.SeatEvent seatEvent, DiffUtil.DiffResult diffResult, List<Seat4NewPersonGroup> mOnSeats) {
        //通知用户位置变更，不刷新UI
        handleSeatEvent(seatEvent);
    }

    /**
     * Grants at once by invoking the callback with true; onMicPermissionDenied does the same with
     * false. A null callback is ignored.
     */
    @Override
    public void onPermissionCheck(Function1<Boolean, Boolean> finalAllowed) {
        if (finalAllowed != null) {
            finalAllowed.invoke(true);
        }
    }

    @Override
    public void onMicPermissionDenied(Function1<Boolean, Boolean> finalAllowed) {
        if (finalAllowed != null) {
            finalAllowed.invoke(false);
        }
    }

    /**
     * After the base handling, asks the presenter to set mic mode 1 for on or 2 for off for the
     * current user. finalAllowed is passed along for the presenter to report the outcome.
     */
    @Override
    public void notifyPermissionResult(boolean on, Function1<Boolean, Boolean> finalAllowed) {
        super.notifyPermissionResult(on, finalAllowed);
        if (presenter != null) {
            ((ChatRoomPresenter) presenter).setMicMode(roomId, UserSession.getUserId(), on ? 1 : 2, finalAllowed);
        }
    }

    /**
     * With the showRoomIM flag set, the new message is rebroadcast as chatMessageNotifyDataChanged
     * and the panel's unread count is set to 0. The bottom bar's badge is refreshed in both cases.
     */
    @Override
    public void onMessageNotify(boolean isTooFast, boolean isForceAnim, ChatRoomListMsgBean newMsg) {
        super.onMessageNotify(isTooFast, isForceAnim, newMsg);
        if (SPHelper.readBoolean("showRoomIM", false)) {
            BroadcastCenter.getInstance().action("chatMessageNotifyDataChanged")
                    .put("isTooFast", isTooFast)
                    .put("isForceAnim", isForceAnim)
                    .put("ChatRoomListMsgBean", newMsg)
                    .broadcast();
            ChatRoomPanelManager.getInstance().updateUnreadCount(0);
        }

        if (bottomView != null) {
            bottomView.updateChatUnReadNumber(true);
        }
    }

    /**
     * Same pattern for added messages. With showRoomIM set, the count and message are broadcast
     * and unread is set to 0. Otherwise the panel's unread count is updated with 100. The bar's
     * badge is refreshed either way.
     */
    @Override
    public void onMessageAdded(int newMsgCount, ChatRoomListMsgBean newMsg) {
        super.onMessageAdded(newMsgCount, newMsg);

        if (SPHelper.readBoolean("showRoomIM", false)) {
            BroadcastCenter.getInstance().action("chatMessageAdded")
                    .put("count", newMsgCount)
                    .put("ChatRoomListMsgBean", newMsg)
                    .broadcast();
            ChatRoomPanelManager.getInstance().updateUnreadCount(0);
        } else {
            ChatRoomPanelManager.getInstance().updateUnreadCount(100);
        }

        if (bottomView != null) {
            bottomView.updateChatUnReadNumber(true);
        }
    }

    /** The room's content (seats, messages, tools) under a game that covers the screen. */
    public ViewGroup contentLayout;

    /**
     * Reads the room straight from ChatRoomManager's saved info; null when no info is saved.
     */
    public ChatRoomEntity getRoomEntity() {
        ChatRoomInfo info = ChatRoomManager.getInstance().getChatRoomInfo();
        return info == null ? null : info.getRoom();
    }

    /**
     * Opens the user card, passing the room id as a string.
     */
    public void showUserCard(String userId) {
        UserCardManager.getInstance().showUserCard(String.valueOf(roomId), userId);
    }

    /** A game started in the room hides the button that starts one. */
    public void hideStartButton() {
        if (gameImage != null) {
            gameImage.setVisibility(View.GONE);
        }
    }

    /** Leaves the room of that id (leave) if it is this one. */
    public void exitRoomWithId(long id, boolean leave) {
        if (leave && id == roomId) {
            exitRoom();
        }
    }

    /** The room's summary (IM 9168) and the personal-hall prompts pushed while the room shows. */
    public final HallPrompts hallPrompts = new HallPrompts();

    /**
     * Each callback opens one dialog on the host activity under a fixed tag. It is added to the
     * hubs in initWidgets and removed in onDestroyView.
     */
    public final class HallPrompts implements ChatRoomResultHub.Listener, ChatRoomPushHub.Listener {
        @Override
        public void onResult(ChatRoomPersonResult result) {
            PersonRoomResultDialogFragment.newInstance(result.getRoomId(), 1, result).show(getActivity(), "PersonRoomResultDialogFragment");
        }

        @Override
        public void onTopicReceived(ChatRoomPersonTopicBean bean) {
            PHallDialogFragment.newInstance(bean).show(getActivity(), "PHallDialogFragment");
        }

        @Override
        public void onOnlineReceived(OnLineBean bean) {
            PHallOnLineDialogFragment.newInstance(bean).show(getActivity(), "PHallOnLineDialogFragment");
        }

        @Override
        public void onPushReceived(PushBean bean) {
            PHallPushDialogFragment.newInstance(bean).show(getActivity(), "PHallPushDialogFragment");
        }
    }

    /**
     * Undoes initWidgets: removes the hub listeners and unregisters the receiver with the same
     * eight actions. It also destroys the gift dialog and the particle view. The pull strategy and
     * room cache are not touched here; exitRoom3 handles those.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ChatRoomResultHub.getInstance().removeListener(hallPrompts);
        ChatRoomPushHub.getInstance().removeListener(hallPrompts);
        if (giftViewDialog != null) {
            giftViewDialog.destory();
            giftViewDialog = null;
        }
        if (pinballView != null) {
            pinballView.onDestoryParticleView();
        }
        if (receiver != null) {
            BroadcastCenter.getInstance().unregisterReceiver(receiver,
                    "REFRESH_UNREAD_COUNT",
                    "MURDER_MYSTER_ROLE",
                    "OpenRNGamePanel",
                    "openRoomLaunchGamePanel",
                    "openRoomMorePanel",
                    "action_person_user_click",
                    "action_show_gift_pannel",
                    "floating_chatroom");
        }
    }

    /**
     * Refreshes the unread badge each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bottomView != null) {
            bottomView.updateChatUnReadNumber(false);
        }
    }

    /**
     * Routes header clicks by view id. Ids not handled here go to the base class.
     */
    @Override
    public void onViewClick(View v) {

        int viewid = v.getId();
        if (viewid == R.id.iv_back) {
            exitRoom();
        } else if (viewid == R.id.iv_room_notice) {
            // Managers get the edit dialog even when the notice is empty. Others see the read-only
            // dialog only when there is notice text.
            if (ChatRoomManager.getInstance().isManager()) {

                if (editNoticeDialog != null && editNoticeDialog.isShowing()) {
                    return;
                }

                String notice = "";
                if (refreshRoomEntity() != null && refreshRoomEntity().getNotice() != null) {
                    notice = refreshRoomEntity().getNotice();
                }
                editNoticeDialog = PersonRoomEditNoticeDialogFragment.newInstance(refreshRoomEntity().getId(), notice);

                editNoticeDialog.show(getActivity(), "newInstance");
            } else {
                if (refreshRoomEntity() != null && refreshRoomEntity().getNotice() != null && refreshRoomEntity().getNotice().length() > 0) {

                    if (noticeDialog != null && noticeDialog.isShowing()) {
                        return;
                    }

                    noticeDialog = PersonRoomNoticeDialogFragment.newInstance(refreshRoomEntity().getId(), refreshRoomEntity().getNotice());
                    noticeDialog.show(getActivity(), "newInstance1");
                }
            }

        } else if (viewid == R.id.iv_room_game) {
            onGameButtonClick(roomId);
        } else if (viewid == R.id.iv_room_more) {
            if (isAdded()) {
                RoomActionManager.getInstance().showMore();
            }
        } else if (viewid == R.id.iv_room_encrypt) {
            if (!isAdded()) {
                return;
            }

            // Only managers open the lock editor. lockStatus 1 is passed as true and any other
            // value as false; a missing room counts as 0, so false.
            if (ChatRoomManager.getInstance().isManager()) {

                ChatRoomEntity roomEntity = refreshRoomEntity();
                int type = 0;
                if (roomEntity != null) {
                    type = roomEntity.getLockStatus();
                }

                RoomActionManager.getInstance().showEncrypt(ValueOf.toInt(type) == 1 ? true : false);
            }
        } else if (viewid == R.id.iv_room_invite) {
            ChatRoomMessenger.getInstance().sendInviteEvent();
        } else {
            super.onViewClick(v);
        }
    }

    /**
     * Dispatches on the game id parsed from the entity; a null entity or an empty id returns. Id 4
     * opens the cat-mode picker, whose choice goes through onCatModeSelected. Id 1001 sends
     * command 7 with numBoomModel 1. Id 1004 either asks to close the running mode or opens the RN
     * launch page for this room. Other ids do nothing.
     */
    @Override
    public void onGameInfo(GameInfoEntity gameInfoEntity) {

        if (gameInfoEntity == null) {
            return;
        }

        if (StringUtils.isEmptyOrNullStr(gameInfoEntity.getGame_id())) {
            return;
        }
        int gameId = ValueOf.toInt(gameInfoEntity.getGame_id());

        if (gameId == 4) {
            PersonCatModeFragment l = PersonCatModeFragment.getInstance();
            // The picker is not shown a second time while already visible.
            if (l.isShowing()) {
                return;
            }

            l.setListener(new PersonCatModeFragment.OnCatSelectedListener() {
                @Override
                public void onCatSelected(int dangerId) {
                    ChatRoom4BasePersonFragment.this.onCatModeSelected(dangerId);
                }

            });

            l.show(getChildFragmentManager(), l.getFragmentTag());

        } else if (gameId == 1001) {//炸弹游戏
            BaseModel.JsonMap map = new BaseModel.JsonMap();
            map.p("numBoomModel", 1);
            sendGameCommand(roomId, 7, map);

        } else if (gameId == 1004) {
            if (gameInfoEntity.isGameIng()) {
                showConfirmDialog(1004, "是否关闭剧本杀模式");
            } else {
                // roomId is joined into the JSON text of the URI, so it appears there as a bare
                // number.
                String uri = "laoyuegou://enterRNView?result={\"routeName\":\"SCENE_JURY_BOX_SCRIPTS_LAUNCH\",\"json\":{\"roomId\":" + roomId + "}}";
                RnRouter.getInstance().openRn(uri, "剧本杀二期");
            }
        }

    }

    /**
     * A server exit notice shows its text as a toast, then runs the full teardown. A null notice
     * is ignored.
     */
    @Override
    public void onExitNotice(ChatRoomPersonExit gameExit) {
        if (gameExit == null) {
            return;
        }

        ToastUtil.s(gameExit.getText()
        );
        exitRoom3();
    }

    /**
     * Only topics for this room apply. The field and the room entity are updated and refreshTopic
     * runs. Non-managers also see the text as a toast when it is non-empty.
     */
    @Override
    public void onTopicChange(ChatRoomPersonTopicChange topicChange) {
        if (topicChange.getRoomId() == roomId) {
            this.topic = topicChange.getTopic();
            if (refreshRoomEntity() != null) {
                refreshRoomEntity().setTopic(topicChange.getTopic());
            }
            refreshTopic();
            if (ListUtils2.isNotEmpty(topicChange.getText()) && !ChatRoomManager.getInstance().isManager()) {
                ToastUtil.s(topicChange.getText());
            }
        }
    }

    /**
     * Empty here. handleRoomInfo and onTopicChange call it after the topic changes, so a subclass
     * can redraw the topic from it.
     */
    public void refreshTopic() {

    }

    /**
     * Applies a mic state to the matching seat. For the current user, voice is reconnected and the
     * bar's mic icon updated. An RN event carrying userId and type goes out for every change,
     * including users with no seat.
     */
    @Override
    public void onMicChanged(ChatRoomPersonMic mic) {
        Seat4NewPerson s = SeatManager.getInstance().getSeatByUserId(String.valueOf(mic.getUserId()));
        if (s != null) {
            s.setMicrophone(mic.getMicrophone());
        }
        if (mic.getUserId() == UserSession.getUid()) {
            connectVoiceOnStart();

            if (bottomView != null) {
                bottomView.updateMicStatus(mic.getMicrophone());
            }
        }

        emitterParams.clear();
        emitterParams.put("userId",mic.getUserId());
        emitterParams.put("type",mic.getMicrophone());
        sendRnNotification("emitterUserMicChange",emitterParams);
    }

    /**
     * Marks each listed seat's game status as changed. Adding the count of PersonGameStatus values
     * times a random number keeps the status's remainder modulo that count, while usually changing
     * the number. Example: with three values, status 2 plus 3 × 41 gives 125, and 125 % 3 is still
     * 2. A random draw of 0 leaves the value as it was.
     */
    @Override
    public void onGameStatusChanged(ChatRoomPersonGameStatusBean groupGameInfo) {
        if (groupGameInfo == null || groupGameInfo.getOnSeats() == null) {
            return;
        }
        LogUtils.i("LYG_GAME_STATUS", groupGameInfo.toString());
        // Locks on the event object while walking its seat list.
        synchronized (groupGameInfo) {
            List<ChatRoomPersonGameStatusBean.GameStatusBean> gameStatusList = groupGameInfo.getOnSeats();
            for (ChatRoomPersonGameStatusBean.GameStatusBean s : gameStatusList) {
                Seat4NewPerson ss = SeatManager.getInstance().getSeatByUserId(String.valueOf(s.getUserID()));
                if (ss != null) {
                    ss.setGameStatus(s.getGameStatus() + PersonGameStatus.values().length * (Random.Default.nextInt(100000)));
                }
            }
        }
    }

    /**
     * Hands the like count to the bottom bar; a null event is ignored.
     */
    @Override
    public void onZanReceived(ChatRoomPersonZan zan) {
        if (zan == null) {
            return;
        }
        if (bottomView != null) {
            bottomView.zanHander(zan.getLike());
        }
    }

    /**
     * Hands the pending seat-application count to the bottom bar; a null list is ignored.
     */
    @Override
    public void onApplySeatCountChanged(ChatRoomPersonApplyList applyList) {
        if (applyList == null) {
            return;
        }
        if (bottomView != null) {
            bottomView.updateApplySeatCount(applyList.getCount());
        }
    }

    @Override
    public void onRequestFinished(boolean success, @Nullable Throwable error) {
        super.onRequestFinished(success, error);
    }

    /**
     * Opens the more panel on the top activity. This fragment is registered as its callback after
     * show.
     */
    public void showMoreView() {

        ChatRoomBottomMoreView more = new ChatRoomBottomMoreView();
        more.show(AppManager.getAppManager().topActivity(), ChatRoomBottomMoreView.class.getSimpleName());
        more.setCallback(this);
    }

    /**
     * Broadcasts ACTION_CLOSE_ROOMIMACTIVITY first, then opens a chat with uid in the current
     * room, with the two flags passed as true and false.
     */
    public void openPersonChat(String uid) {
        BroadcastCenter.getInstance().action("ACTION_CLOSE_ROOMIMACTIVITY").broadcast();
        RnRouter.getInstance().openChat("" + ChatRoomManager.getInstance().getRoomId(), uid,
                true, false);
    }

    /**
     * Empty hook, fed by the OpenRNGamePanel broadcast.
     */
    public void openRnGamePanel(int roomId, String routeName, String extJson) {

    }

    /**
     * Only records the click here. It is also reached from the openRoomLaunchGamePanel broadcast,
     * with that broadcast's room id.
     */
    public void onGameButtonClick(long roomId) {
        ChatRoomMessenger.getInstance().sendClickEvent("点击游戏");
    }

    /**
     * Stores the pushed notice on the room entity and re-checks the icon. Nothing happens when
     * either the room or the event is null.
     */
    @Override
    public void onNoticeChanged(ChatRoomPersonNoticeChanged notice) {

        if (refreshRoomEntity() == null) {
            return;
        }

        if (notice == null) {
            return;
        }

        refreshRoomEntity().setNotice(notice.getNotice());

        updateNoticeIcon();
    }

    /**
     * The icon shows for an authenticated manager, or for a non-manager when the notice is
     * non-empty, and is hidden otherwise. An unauthenticated manager falls to the hidden case even
     * when notice text exists, because the second case requires a non-manager.
     */
    public final void updateNoticeIcon() {
        ChatRoomEntity mRoom = refreshRoomEntity();
        ImageView im = noticeImage;
        if (mRoom == null || im == null) {
            return;
        }
        if (ChatRoomManager.getInstance().isManager() && isAuthenticated()) {
            if (noticeImage != null) {
                noticeImage.setVisibility(View.VISIBLE);
            }
        } else if (!ChatRoomManager.getInstance().isManager() && ListUtils2.isNotEmpty(mRoom.getNotice())) {
            if (noticeImage != null) {
                noticeImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (noticeImage != null) {
                noticeImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChanged roomModelChanged) {
    }

    /**
     * Writes the new authentication flag into the saved room info and saves it, then updates
     * SeatManager and the bottom bar. Header button visibility is not recomputed here; that waits
     * for the next handleRoomInfo.
     */
    @Override
    public void onAuthChanged(ChatRoomPersonAuth auth) {
        ChatRoomInfo info = ChatRoomManager.getInstance().getChatRoomInfo();
        if (info == null || info.getRoom() == null) {
            return;
        }
        ChatRoomEntity room = info.getRoom();
        room.setAuthentication(auth.isSuccessful());
        info.setRoom(room);

        ChatRoomManager.getInstance().saveRoomInfo(info);

        /** 认证状态 **/
        SeatManager.getInstance().setAuthStatus(auth.isSuccessful());
        if (bottomView != null) {
            bottomView.upAuthStatus();
        }
    }

    /**
     * Lock status 0: managers see the unlocked icon with empty text, and others get the view
     * hidden. Any other status shows the locked icon, with the password as text for managers and
     * empty text for others.
     */
    public void updateEncryptView(ChatRoomEntity room) {
        if (encryptText != null) {
            if (room.getLockStatus() == 0) {
                if (ChatRoomManager.getInstance().isManager()) {
                    encryptText.setVisibility(View.VISIBLE);
                    encryptText.setText("");
                    EmptyViewHelper.setDrawable(getContext(), encryptText, R.drawable.person_room_noencrypt, 1);
                } else {
                    encryptText.setVisibility(View.GONE);
                }
            } else {
                encryptText.setVisibility(View.VISIBLE);
                if (ChatRoomManager.getInstance().isManager()) {
                    encryptText.setText(room.getPwd());
                } else {
                    encryptText.setText("");
                }

                EmptyViewHelper.setDrawable(getContext(), encryptText, R.drawable.person_room_encrypt, 1);
            }
        }
    }

    /**
     * Copies lock status and password from the push into the saved room info, saves it and redraws
     * the lock view. With no saved info nothing changes.
     */
    @Override
    public void onEncryptChanged(ChatRoomPersonEncrypt encrypt) {
        ChatRoomInfo info = ChatRoomManager.getInstance().getChatRoomInfo();
        if (info == null) {
            return;
        }

        ChatRoomEntity room = info.getRoom();
        if (room != null) {
            room.setLockStatus(encrypt.getLockStatus());
            room.setPwd(encrypt.getPwd());
        }
        info.setRoom(room);
        ChatRoomManager.getInstance().saveRoomInfo(info);

        if (room != null) {
            updateEncryptView(room);
        }

    }

    /**
     * Applies a manager grant or removal to the user's seat. A status that GoValve maps to PLUS
     * gives role 3; anything else gives role 1. A seated user's seat is moved: on a grant to
     * position seatCount + 1, on a removal to seatCount when its index is below seatCount, each
     * only if canMoveSeat allows. If the user is the current one, ChatRoomManager and the room
     * entity take the role too. A user with no seat changes nothing, not even their own role.
     */
    @Override
    public void onPersonManagerInfoChanged(ChatRoomPersonManagerInfoChanged managerInfoChanged) {

        if (managerInfoChanged == null) {
            return;
        }

        Seat4NewPerson updateSeat = SeatManager.getInstance().getSeatByUserId(String.valueOf(managerInfoChanged.getUserID()));
        if (updateSeat != null) {
            int role = GoValve.ZERO.fromValue(managerInfoChanged.getStatus()) == GoValve.PLUS ? 3 : 1;

            if (updateSeat.isOnSeat()) {
                int seatIndex = SeatManager.getInstance().indexOfSeat(1L, updateSeat);
                int totalSeat = SeatManager.getInstance().getSeatCount();
                if (GoValve.ZERO.fromValue(managerInfoChanged.getStatus()) == GoValve.PLUS) {
                    if (SeatManager.getInstance().canMoveSeat(1L, updateSeat)) {
                        SeatManager.getInstance().moveSeatTo(1L, totalSeat + 1, updateSeat);
                    }
                } else {
                    if (seatIndex < totalSeat && SeatManager.getInstance().canMoveSeat(1L, updateSeat)) {
                        SeatManager.getInstance().moveSeatTo(1L, totalSeat, updateSeat);
                    }
                }
            }

            // The role is written even when the seat was not moved.
            updateSeat.setRole(role);

            if (UserSession.isSelf(managerInfoChanged.getUserID())) {

                if (refreshRoomEntity() != null) {
                    ChatRoomManager.getInstance().setRole(role);
                    refreshRoomEntity().setRole(role);
                }
            }
        }

    }

    /**
     * Copies the event's name and avatar onto the user's seat; users with no seat are skipped.
     */
    @Override
    public void onSeatVisibleChanged(ChatRoomPersonSeatVisibleChanged event) {
        if (event == null) {
            return;
        }
        Seat4NewPerson s = SeatManager.getInstance().getSeatByUserId(String.valueOf(event.getUserID()));
        if (s != null) {
            s.setUsername(event.getUsername());
            s.setAvatar(event.getAvatar());
        }
    }

    /**
     * Status 2 shows the event text as a toast. The bar's seat state is set on for status 1 and
     * off for any other value.
     */
    @Override
    public void onExitStatusChanged(ChatRoomPersonExit exit) {
        if (exit == null) {
            return;
        }

        if (exit.getStatus() == 2) {
            ToastUtil.s(exit.getText());
        }

        if (bottomView != null) {
            bottomView.updateSeatStaus(exit.getStatus() == 1 ? true : false);
        }
    }

    /**
     * Runs the base exit, then records the back click.
     */
    @Override
    public void exitRoom() {
        super.exitRoom();
        ChatRoomMessenger.getInstance().sendClickEvent("返回");
    }

    /**
     * When the push carries a frame id newer than SeatManager's, the seat frame is reloaded
     * starting from the local frame id. The play view is refreshed in every case, including a null
     * list.
     */
    @Override
    public void onApplyListUpdate(ChatRoomPersonApplyList applyList) {
        if (applyList != null && applyList.getFrameID() > SeatManager.getInstance().getFrameId()) {
            if (presenter != null) {
                ((ChatRoomPresenter) presenter).refreshSeatFrame(roomId, SeatManager.getInstance().getFrameId());
            }
        }
        refreshPlayView();
    }

    /**
     * After rejoining, the pull strategy is restarted with the room's id and IM access. If
     * pullStrategy2 still exists, only start runs again on it.
     */
    @Override
    public void onRejoinedSameRoom() {
        super.onRejoinedSameRoom();
        if (getChatRoomInfo() != null && getChatRoomInfo().getRoom() != null) {
            startPullStrategy(getChatRoomInfo().getRoom().getId(), getChatRoomInfo().getImAccess());
        }
    }

    /**
     * Detects missed seat events by frame id. A gap of more than 1 from a non-zero local id
     * reloads the frame from the server; otherwise the remote id becomes the local one. Example:
     * local 10 and remote 11 store 11, while remote 13 reloads from 10. A local id of 0 always
     * takes the remote id. A remote id lower by more than 1 also reloads, since the gap is an
     * absolute value.
     */
    @Override
    public void onSeatsEvent(ChatRoomPersonSeatsChange.SeatEvent seatEvent, List<Seat4NewPersonGroup> mOnSeats) {
        ChatRoomPresenter presenter = (ChatRoomPresenter) this.presenter;
        long localChangeId = SeatManager.getInstance().getFrameId();
        long remoteChangeId = seatEvent.getId();

        if (Math.abs(remoteChangeId - localChangeId) > 1 && localChangeId != 0) {
            if (presenter != null) {
                presenter.refreshSeatFrame(roomId, localChangeId);
            }
        } else {
            SeatManager.getInstance().setSeatId(remoteChangeId);
        }
    }

    /**
     * After the base handling, sends one chatroom analytics event describing the joined room.
     * Nothing is sent for a null room.
     */
    @Override
    public void onNewRoomJoined(ChatRoomEntity room) {
        super.onNewRoomJoined(room);

        if (room != null) {

            String source = whereFrom;

            EventTracker tracker = new EventTracker();
            tracker.setEventName("chatroom");
            tracker.put("chatroomTemplate", ChatRoomManager.getInstance().getTemplate());
            tracker.put("chatroomSource", source);
            tracker.put("chatroomID", room.getId());
            tracker.put("chatroomTopic", StringUtils.isEmpty(topic) ? "" : topic);
            tracker.put("ownerID", room.getHostID());
            tracker.put("ownerName", room.getHostName());
            // chatroomDingyue is true when there is no owner or the owner's subscribed value is
            // anything other than 1, and false only for 1.
            tracker.put("chatroomDingyue", (room.getOwner() == null || room.getOwner() != null && room.getOwner().getSubcribed() != 1) ? true : false);
            tracker.put("chatroomGrade", room.getRoom_level());
            tracker.put("chatroomFenlei", ChatRoomConfigHolder.getInstance().getString("chatroomFenlei"));
            tracker.put("chatroomTuijian", ChatRoomConfigHolder.getInstance().getBoolean("chatroomTuijian"));
            tracker.put("chatroomTwodayconsume", ChatRoomConfigHolder.getInstance().getBoolean("chatroomTwodayconsume"));
            tracker.track();
        }
    }

    /**
     * After the base handling, only a particle burst is shown. It needs pinballView, a gift entity
     * and bottomView. The count is gift_num as an int, and the image is the gift's https link.
     * Exceptions are caught and printed, so a failure stops only this effect.
     */
    @Override
    public void onReceiveGift(ChatRoomReceiveGiftBean beans) {
        super.onReceiveGift(beans);
        if (beans == null) {
            return;
        }

        //只显示粒子特效
        try {
            if (pinballView != null) {
                ParticleItem item = new ParticleItem();
                int count = ValueOf.toInt(beans.getGift_num());
                item.setCount(count);
                GiftEntity giftEntity = beans.getGiftEntity();

                if (giftEntity == null) {
                    return;
                }

                item.setGiftUrl(giftEntity.getSl_https());

                if (bottomView != null) {
                    // The emit is posted through UIHandler, and item is captured for the later
                    // run.
                    UIHandler.run(() -> emitGiftParticle(item));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void emitGiftParticle(ParticleItem item ){
        // Uses pinballView and bottomView as they are when the posted task runs. The caller only
        // checked them when posting.
        pinballView.emitter(bottomView.getB_sendGift(), item);
    }

    /**
     * For each seat in group 1L, a speaking user's counter grows by one per report, while everyone
     * else drops to 0; three reports in a row give 3. The RN voice-print notification with the
     * whole list is sent inside the loop, once per seat. Each seat's game status gets the same
     * random bump as in onGameStatusChanged.
     */
    @Override
    public void onSpeakingUsers(List<String> speakingUsers) {
        super.onSpeakingUsers(speakingUsers);

        for (Seat4NewPerson s : SeatManager.getInstance().getAllSeats(1L)) {
            if (speakingUsers.contains(String.valueOf(s.getUserId()))) {
                s.setSpeaking(s.getSpeaking() + 1);
            } else {
                s.setSpeaking(0);
            }

            Map<String, Object> params = new HashMap<>();
            params.put("userIds", speakingUsers);
            sendRnNotification("emitterUserVoicePrint",params);

            s.setGameStatus(s.getGameStatus() + PersonGameStatus.values().length * (Random.Default.nextInt(100000)));
        }
    }

    /**
     * 刷新杀人游戏
     **/
    public void refreshMurderRoles() {

        // A null or empty key set clears all murder roles. Otherwise each listed user's seat gets
        // the current time, cast to int, as a new stamp, so every refresh writes a different
        // value. Users with no seat are skipped.
        Set<String> uids = SeatManager.getInstance().getMurderRoleKeys();

        if (uids == null) {
            SeatManager.getInstance().clearMurderRoles();
            return;
        } else if (uids.isEmpty()) {
            SeatManager.getInstance().clearMurderRoles();
            return;
        }

        for (String uid : uids) {
            Seat4NewPerson murderRole = SeatManager.getInstance().getSeatByUserId(uid);
            if (murderRole != null) {
                murderRole.setMurderRole((int) System.currentTimeMillis());
            }
        }
    }

    /**
     * Wired to the dialog's negative button. For game 1004 it shows loading and asks the API to
     * quit the game. Success dismisses the dialog; failure dismisses it and shows the error
     * message as a toast. Other ids only record the click.
     */
    @SensorsDataInstrumented
    private void onGameDialogConfirm(int gameId, View v) {
        if (gameId == 1004) {
            ChatRoomApi chatRoomApi = ChatRoomApi.getInstance();
            showLoading();
            chatRoomApi.quitGame(ChatRoom4BasePersonFragment.this, roomId, UserSession.getUserId(), new ApiRequest<>(null,
                    avoid -> dismissDialog(avoid),
                    apiException -> showErrorAndDismiss(apiException)));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Failure path of the quit request: dismisses the current dialog if any, then shows the API's
     * message.
     */
    private void showErrorAndDismiss(ApiException e) {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        ToastUtil.s(e.getErrorMsg());
    }

    @SensorsDataInstrumented
    private void dismissDialogOnClick(View v) {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void dismissDialog(Void v) {
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
    }

    /**
     * Replaces any showing dialog with a dark one. The positive button only dismisses. The
     * negative button runs onGameDialogConfirm with gameId. The built dialog is stored in
     * commonDialog so the callbacks can dismiss it.
     */
    public void showConfirmDialog(int gameId, String message) {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());

        builder.setDarkTheme(true);

        builder.setTitle(ResUtil.getString(R.string.a_0112));
        builder.setContent(message);

        builder.setPositiveButton(ResUtil.getString(R.string.a_0160), v -> dismissDialogOnClick(v));

        builder.setNegativeButton(ResUtil.getString(R.string.a_0173), v -> onGameDialogConfirm(gameId, v));

        commonDialog = builder.show();
    }

    /**
     * Only events about the current user count. Event 1 reconnects voice and marks the bar as
     * seated; event 2 reconnects and marks it unseated. Other events and other users are ignored.
     */
    public void handleSeatEvent(ChatRoomPersonSeatsChange.SeatEvent seatEvent) {
        if (seatEvent.getEvent() == 1 && UserSession.isCurrentUser(seatEvent.getUserId())) {
            connectVoiceOnStart();
            if (bottomView != null) {
                bottomView.updateSeatStaus(true);
            }
        } else if (seatEvent.getEvent() == 2 && UserSession.isCurrentUser(seatEvent.getUserId())) {
            connectVoiceOnStart();
            if (bottomView != null) {
                bottomView.updateSeatStaus(false);
            }
        }
    }

    /**
     * Empty body here. onCatModeSelected and the 1001 branch of onGameInfo call it, so nothing is
     * sent unless a subclass overrides it.
     */
    public void sendGameCommand(long roomId, int danger, Object ext) {

    }

    /**
     * Shows the exit dialog on the top activity. Confirm runs exitRoom3 and cancel does nothing.
     * The listener is set after show.
     */
    public void showGameExitConfirm() {
        GameExitConfirmDialog g = GameExitConfirmDialog.newInstance("");
        g.show(AppManager.getAppManager().topActivity(), GameExitConfirmDialog.class.getSimpleName());
        g.setListener(new GameExitConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                exitRoom3();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Stops the strategy if present and always clears the field, so the next startPullStrategy
     * builds a new one. A second call only assigns null again.
     */
    @Override
    public void releaseRoomPull() {

        if (pullStrategy2 != null) {
            LogUtils.e("关闭聊天室推拉策略实现 ");
            pullStrategy2.stop();
        }
        pullStrategy2 = null;
    }

    @Override
    public void showLoadingMode(boolean good) {
        ImageLoader2Helper.showLoadingMode(this, good);
    }

    @Override
    public void onPlayStateChanged(boolean isOpen) {

    }

    @Override
    public void onPKFinished() {

    }

    /**
     * Builds a mic event for the current user and runs it through onMicChanged. A local switch
     * thus updates the seat, the bar and the RN listeners the same way a pushed event does. open
     * uses 1 for on and 2 for off, as notifyPermissionResult does; mute_seat gets the same value.
     */
    public final void sendMicrophoneChange(int open) {
        ChatRoomPersonMic m = new ChatRoomPersonMic();
        m.setRoomId(ChatRoomManager.getInstance().getRoomId());
        m.setUserId(UserSession.getUid());
        m.setMicrophone(open);
        m.setMute_seat(open);
        onMicChanged(m);
    }

    /**
     * Mic toggle flow. Once the OS permission is granted and the user is seated,
     * notifyPermissionResult asks the presenter to switch to micOn. Its callback reaches
     * onMicSwitched. On success, that switches the local mic and feeds a mic event through
     * sendMicrophoneChange. In all cases it reports through onMicSwitchResult with the opposite of
     * open. A refused permission or an unseated user ends the flow with no callback.
     */
    @SuppressLint("CheckResult")
    public void requestMicPermission(boolean on, boolean micOn) {
        PermissionHelper.requestPermission(getActivity(), new PermissionCallback() {
            private Boolean applyMicResult(boolean open, Boolean allowed) {
                if (allowed) {
                    switchLocalMic(open);
                    sendMicrophoneChange(open ? 1 : 2);
                }
                onMicSwitchResult(allowed, !open);
                return allowed;
            }

            @Override
            public void onPermissionGranted(boolean granted) {
                if (granted) {
                    if (!isVoiceRequired()) {
                        return;
                    }
                    boolean open = micOn;
                    notifyPermissionResult(open, allowed -> onMicSwitched(open, allowed));
                }
            }

            public Boolean onMicSwitched(boolean open, Boolean allowed) {
                applyMicResult(open, allowed);
                return allowed;
            }
        });
    }

    /**
     * Handles the eight actions registered in initWidgets. An empty or null action returns.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (StringUtils.isEmptyOrNullStr(action)) {
                return;
            }

            switch (action) {
                // With the bar bound, only its badge is refreshed, and the break skips the panel.
                // Without the bar, the panel's unread count is refreshed with 1.
                case "REFRESH_UNREAD_COUNT":

                    if (bottomView != null) {
                        bottomView.updateChatUnReadNumber(false);
                        break;
                    }
                    ChatRoomPanelManager.getInstance().refreshUnreadCount(1);
                    break;
                case "MURDER_MYSTER_ROLE":
                    if (bottomView != null) {
                        bottomView.updateMessageRole();
                    }
                    refreshMurderRoles();
                    break;
                // The roomId extra defaults to 0 when absent. getStringExtra gives null for a
                // missing route name or params.
                case "OpenRNGamePanel":
                    int roomId = intent.getIntExtra("roomId", 0);
                    String routeName = intent.getStringExtra("routeName");
                    String extJson = intent.getStringExtra("params");
                    openRnGamePanel(roomId, routeName, extJson);
                    break;
                case "openRoomLaunchGamePanel":
                    int id = intent.getIntExtra("roomId", 0);
                    onGameButtonClick(id);
                    break;
                case "openRoomMorePanel":
                    showMoreView();
                    break;
                case "action_person_user_click":


                    // Fast repeated broadcasts are dropped. The bean string is converted and used
                    // as the uid for a private chat.
                    if (!DoubleClickCheck.isFastDoubleClick()) {
                        String json = intent.getStringExtra("bean");
                        if (json != null) {
                            String uid = ValueOf.toString(json);
                            openPersonChat(uid);
                        }
                    }
                    break;

                // An empty result opens the normal gift panel for the seated users. Otherwise the
                // JSON chooses recipients: a non-empty userInfo preselects that one user, and
                // without it all other seated users are offered.
                case "action_show_gift_pannel":
                    String giftJson = intent.getStringExtra("result");

                    if (StringUtils.isEmptyOrNullStr(giftJson)) {
                        showGiftDialog(buildSeatUserList(), 0, 0L, "陪玩聊天室");
                        break;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(giftJson);
                        List<ChatRoomUserEntity> entityList = new ArrayList<ChatRoomUserEntity>();

                        String userInfo = jsonObject.getString("userInfo");
                        if (!StringUtils.isEmptyOrNullStr(userInfo)) {
                            JSONObject userJson = new JSONObject(userInfo);
                            String uid = userJson.getString("uid");
                            String name = userJson.getString("name");
                            String img = userJson.getString("avatar");

                            ChatRoomUserEntity c = new ChatRoomUserEntity();
                            c.setId(uid);
                            c.setNickName(name);
                            c.setAvatar(img);
                            c.setSeatDesc(name);
                            c.setSelected(true);

                            entityList.add(c);
                        } else {
                            entityList.addAll(buildSeatUserList());
                        }

                        String scope = jsonObject.getString("scope");
                        String gid = jsonObject.getString("gid");

                        // region is stored in GiftStateManager only when it equals 9.
                        int region = jsonObject.getInt("region");

                        if (region == 9) {
                            GiftStateManager.getInstance().setRegion(region);
                        }

                        GiftStateManager.getInstance().setGiftId(gid);

                        // The scope ends as parseScope of the numeric scope, or 0 when scope is
                        // empty, and the same value is the panel's starting region. Example: an
                        // empty scope gives setScope(0) and showGiftDialog(list, 0, ...).
                        int parseRegion = 0;
                        if (!StringUtils.isEmptyOrNullStr(scope)) {
                            parseRegion = GiftStateManager.getInstance().parseScope(ValueOf.toLong(scope));
                            GiftStateManager.getInstance().setScope(parseRegion);
                        }
                        GiftStateManager.getInstance().setScope(parseRegion);

                        // The earlier gift selection is cleared before the panel opens, after gid
                        // has been stored.
                        GiftStateManager.getInstance().setSelectedGift(null);
                        showGiftDialog(entityList, parseRegion, 0L, "");

                        // source is read after the panel is shown, and updates the room source
                        // only when it is non-empty.
                        String source = jsonObject.getString("source");

                        if (!StringUtils.isEmptyOrNullStr(source)) {
                            setRoomSource(source);
                        }

                    } catch (Exception e) {
                        // Any exception stops the remaining steps and is printed; steps already
                        // done stay in effect.
                        e.printStackTrace();
                    }


                    break;

                // A floating chat room request leaves this room through the normal exit.
                case "floating_chatroom":
                    exitRoom();
                    break;
            }
        }
    };

}
