package com.evmebex.chatroom.fragment.chatroom;

import android.content.BroadcastReceiver;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.effect.ComboEffectView;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.pk.Progress;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.at.AtManager;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.dialog.ChatRoomPlayDialog;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.fragment.ChatRoomCannotInFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.TopicEditDialog;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.barrier.GiftBufView;
import com.evmebex.chatroom.widgets.BannerCritView;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.gift.GiftNewRocketView;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.valrodex.android.game.pk.ting.ChatRoomPkProgress;
import com.valrodex.android.game.pk.ting.ChatRoomPkStart;
import app.core.analytics.EventTracker;
import app.core.common.UserSession;
import app.core.common.net.ApiObserver;
import app.core.emoticon.binder.EmoticonsBinder;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.room.api.SeatApi;
import app.core.room.expression.ExpressionPagerAdapter;
import app.core.room.expression.ImageLoader2;
import app.core.room.game.bomb.GameConfigManager;
import app.core.room.game.pk.ChatRoomConfigManager;
import app.core.room.gift.GiftListProvider;
import app.core.room.helper.RoomOperationHelper;
import app.core.room.helper.StatHelper;
import app.core.room.listener.RoomActionListener;
import app.core.room.manager.ChatMessageManager;
import app.core.room.manager.ChatRoomManager;
import app.core.room.manager.anim.AnimHolder;
import app.core.room.mvp.ChatRoomBasePresenter;
import app.core.room.mvp.ChatRoomPlayView;
import app.core.room.mvp.RoomOperationCallback;
import app.core.room.mvp.SeatStateListener;
import app.core.room.router.UrlRouter;
import app.core.room.track.event.TrackEvent;
import app.core.service.ChatSession;
import app.core.service.ServiceRegistry;
import app.core.shared.gift.state.GiftStateManager;
import app.core.util.ListUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Chat room screen. It registers itself for messages, emoticons, seats, room actions, gifts and
 * routing, so all those callbacks arrive here.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter>
        implements ChatMessageManager.MessageSendListener, ChatMessageManager.MessageReceiveListener,
        ChatRoomPlayView, EmoticonsBinder.EmoticonsListener,
        ExpressionPagerAdapter.OnItemClickListener,
        SeatStateListener, SubscribedItemOnClick, ExpressionPagerAdapter.OnItemLongClickListener,
        ExpressionPagerAdapter.OnItemSelectListener, RoomActionListener,
        ImageLoader2, TrackEvent, GiftListProvider, UrlRouter {
    public BannerCritView bannerCritView;
    public ImageView iconImageView;
    public View overlayView;
    public ChatRoomCannotInFragment cannotInFragment;
    /**
     * Payload of the latest seat invite, replaced by actions 8 and 29.
     */
    public Map<String, Object> seatRequestParams;
    public long roomId;
    public MP4View mp4View;
    public EditText inputEditText;
    public RecyclerView recyclerView;
    public ViewStub viewStub;
    public View contentView;
    public boolean hasLoaded;
    public AtManager atManager;
    public BarrierBufView barrierBufView;
    public BroadcastReceiver broadcastReceiver;
    public GamePlayView gamePlayView;
    public Seat selectedSeat;
    public boolean hasMic;
    public BottomGameCommonlyDialog gameCommonlyDialog;
    public CommonDarkListDialog darkListDialog;
    public Button subscribeButton;
    public ViewStub bottomViewStub;
    public AuctionTakenDialogFragment auctionTakenDialog;
    public ChatRoomPkProgress pkProgress;
    public String pendingMessage;
    public ChatRoomEntity roomEntity;
    public ChatRoomPkStart pkStart;
    public GiftNewRocketView giftNewRocketView;
    public ImageButton menuButton;
    public GiftAllAssembleView giftAllAssembleView;
    public GiftAllRoomNofityView giftAllRoomNotifyView;
    public boolean needRefresh;
    public ImageButton emojiButton;
    public GiftBufView giftBufView;
    public ViewStub topViewStub;
    public TextView countTextView;
    public ComboEffectView comboEffectView;
    public TextView titleTextView;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public ImageView badgeImageView;
    public boolean isInitialized = false;
    public int counter = 0;
    public boolean dataReady = true;
    public WeakReference<TopicEditDialog> topicEditDialogRef = null;
    public AnimHolder animHolder = null;
    /**
     * Last PK state received; 0 until the first update that carries progress.
     */
    public int pkMode = 0;

    /**
     * Dispatches an action code from the room UI. Nothing happens when the room info or its room
     * is missing. Otherwise roomEntity is replaced with the current room before any branch runs,
     * and every branch that reads roomEntity relies on that. Unknown codes are ignored.
     */
    @Override
    public void onActionClick(View roomRootView, int action, BundleData data) {
        ChatRoomInfo chatRoomInfo = getRoomInfo();
        if (chatRoomInfo == null) {
            return;
        }
        roomEntity = chatRoomInfo.getRoom();
        if (roomEntity == null) {
            return;
        }
        ChatRoomUserEntity roomOwner = roomEntity.getOwner();
        Map<String, Object> extraMap;
        switch (action) {
            case 1:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    extraMap = new HashMap<String, Object>();
                    extraMap.put("room_id", roomEntity.getId());
                    // user_id is added only when the seat has a user, so an empty seat sends
                    // room_id and role alone. This branch sends role 1 and the next one role 7;
                    // the string id is passed through ValueOf.toInt.
                    if (hasSeatUser(paramsSeat)) {
                        extraMap.put("user_id", ValueOf.toInt(paramsSeat.getUser().getId()));
                    }
                    extraMap.put("role", 1);
                    presenter.setUserRole(JSON.toJSONString(extraMap));
                }
                break;
            case 2:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    extraMap = new HashMap<String, Object>();
                    extraMap.put("room_id", roomEntity.getId());
                    if (hasSeatUser(paramsSeat)) {
                        extraMap.put("user_id", ValueOf.toInt(paramsSeat.getUser().getId()));
                    }
                    extraMap.put("role", 7);
                    presenter.setUserRole(JSON.toJSONString(extraMap));
                }
                break;
            case 3:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    extraMap = new HashMap<String, Object>();
                    extraMap.put("room_id", roomEntity.getId());
                    if (hasSeatUser(paramsSeat)) {
                        extraMap.put("user_id", ValueOf.toInt(paramsSeat.getUser().getId()));
                    }
                    // This branch sends mute 2 with false and without confirmation. Case 4 sends
                    // mute 1 with true, and only after confirmation.
                    extraMap.put("mute", 2);
                    presenter.setMute(JSON.toJSONString(extraMap), false);
                }
                break;
            case 4:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    RoomOperationHelper.showConfirmDialog(getContext(), 4, hasSeatUser(paramsSeat) ?
                            paramsSeat.getUser().getId() : "", new RoomOperationCallback() {
                        @Override
                        public void onConfirm() {
                            Map<String, Object> extraMap = new HashMap<String, Object>();
                            // Room id and seat state are read when the user confirms, not when the
                            // dialog opened. A seat emptied in the meantime sends the mute without
                            // user_id.
                            extraMap.put("room_id", getRoomEntity(ChatRoomFragment.this).getId());
                            if (isSeatOperable(ChatRoomFragment.this, paramsSeat)) {
                                extraMap.put("user_id", ValueOf.toInt(paramsSeat.getUser().getId()));
                            }
                            extraMap.put("mute", 1);
                            ((ChatRoomBasePresenter) getRoomPresenter(ChatRoomFragment.this))
                                    .setMute(JSON.toJSONString(extraMap), true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case 5:
                {
                    final Seat paramsSeat = (Seat) data.get("seat");
                    RoomOperationHelper.showConfirmDialog(getContext(), 5, "", new RoomOperationCallback() {
                        @Override
                        public void onConfirm() {
                            // The kick is sent only if the seat is still operable at confirm time;
                            // otherwise confirming does nothing.
                            if (isSeatOperable(ChatRoomFragment.this, paramsSeat)) {
                                Map<String, Object> extraMap = new HashMap<String, Object>();
                                extraMap.put("user_id", ValueOf.toInt(paramsSeat.getUser().getId()));
                                extraMap.put("room_id", getRoomEntity(ChatRoomFragment.this).getId());
                                ((ChatRoomBasePresenter) getRoomPresenterAlt(ChatRoomFragment.this))
                                        .kickFromSeat(JSON.toJSONString(extraMap));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case 6:
                {
                    Seat noFinalSeat = (Seat) data.get("seat");
                    if (noFinalSeat != null) {
                        onSeatClick(noFinalSeat);
                        // Room info is checked again after onSeatClick, and the click event is
                        // reported only while the room is still present.
                        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                            EventTracker tracker = new EventTracker();
                            tracker.setEventName("ClickUp");
                            tracker.put("roomoperation", "其他");
                            tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                            tracker.put("chatroomID", getRoomInfo().getRoom().getId());
                            tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                            tracker.report();
                        }
                    }
                }
                break;
            case 7:
                // Only this branch tolerates a null data bundle. The other seat actions read data
                // directly and require it to be non-null.
                if (data != null && data.containsKey("seat")) {
                    final Seat noFinalSeat = (Seat) data.get("seat");
                    if (noFinalSeat == null) {
                        break;
                    }
                    SeatApi.getInstance().operateSeat(this, noFinalSeat.getRoomId(), noFinalSeat.getId(),
                            new ApiObserver<>(getMvpView(), response -> {
                                // On success only a type 2 seat clears the pending-seat flag.
                                // Failures just show the server's error message.
                                if (noFinalSeat.getType() == 2) {
                                    ChatRoomManager.getInstance().setSeatPending(false);
                                }
                            }, error -> {
                                ToastUtil.showToast(error.getErrorMsg());
                            }));
                }
                break;
            case 8:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    if (paramsSeat != null) {
                        seatRequestParams = new HashMap<String, Object>();
                        seatRequestParams.put("room_id", roomEntity.getId());
                        seatRequestParams.put("seat_id", paramsSeat.getId());
                        seatRequestParams.put("type", 2);
                        presenter.inviteToSeat(JSON.toJSONString(seatRequestParams), 2);
                    }
                }
                // no break: continues into case 9
            case 9:
                // Reached by action 9 and also by action 8 falling through, even when action 8
                // found no seat and sent no invite. Action 8 therefore always ends with room
                // operation 3 as well.
                presenter.requestRoomOperation(roomEntity.getId(), 3);
                break;
            case 11:
                openRoomManage(0);
                break;
            case 12:
                showRoomMoreMenu();
                break;
            case 21:
                // While a started, unfinished game is open and this user is a seated player,
                // leaving the seat needs confirmation. In every other case the seat-down request
                // goes out at once.
                if (ChatRoomManager.getInstance().isGameOpen()&&!ChatRoomManager.getInstance().isGameFinished()&&ChatRoomManager.getInstance().isOnSeat()&&ChatRoomManager.getInstance().isGameStarted()&&ChatRoomManager.getInstance().isGamePlayer()) {
                    final BottomGameCommonlyDialog dialog = new BottomGameCommonlyDialog();
                    // 40 is used unless the game type is 12 or 100 and that type's config manager
                    // already holds a config, in which case the config's d_ygb is shown instead.
                    int d_ygb=40;
                    if (ChatRoomManager.getInstance().getGameType()== 12) {
                        if (GameConfigManager.getInstance().getConfig()!=null){
                            d_ygb=GameConfigManager.getInstance().getConfig().getD_ygb();
                        }
                    }else if (ChatRoomManager.getInstance().getGameType()==100){
                        if (ChatRoomConfigManager.getInstance().getConfig()!=null){
                            d_ygb=ChatRoomConfigManager.getInstance().getConfig().getD_ygb();
                        }
                    }
                    dialog.setTitleText(ResUtil.getString(R.string.chat_room_game_ing_ygb,d_ygb));
                    dialog.setButtonText(ResUtil.getString(R.string.a_0173));
                    dialog.show(getChildFragmentManager(),"BottomGameCommonlyDialog");
                    dialog.setListener(new BottomGameCommonlyDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            // The seat-down request is sent before the dialog is dismissed.
                            // Cancelling does nothing, so the user stays seated.
                            requestSeatDown(data);
                            dialog.dismissAllowingStateLoss();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }else {
                    requestSeatDown(data);
                }
                break;
            case 23:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    if (hasSeatUser(paramsSeat)) {
                        ChatRoomUserEntity user = paramsSeat.getUser();
                        if (user != null) {
                            String userId = user.getId();
                            String userName = user.getNickName();
                            final ChatSession session = ServiceRegistry.getInstance().getChatService();
                            // Chat opens, and the event is reported, only when a chat service is
                            // registered. Without room info, chatroomID falls back to 0 and
                            // chatroomName to an empty string.
                            if (null != session) {
                                EventTracker tracker = new EventTracker();
                                tracker.setEventName("RoomChat");
                                tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                                tracker.put("chatroomID", getRoomInfo() == null ? 0L : getRoomInfo().getRoom().getId());
                                tracker.put("chatroomName", getRoomInfo() == null ? "" : getRoomInfo().getRoom().getTitle());
                                tracker.report();
                                session.startChat(getActivity(), userId, userName);
                            }
                        }
                    }
                }
                break;
            case 24:
                {
                    final Seat paramsSeat = (Seat) data.get("seat");
                    if (hasSeatUser(paramsSeat)) {
                        // Gift state is reset to the first tab with no preselected gift before the
                        // gift panel opens for this seat's user.
                        GiftStateManager.getInstance().setTabIndex(0);
                        GiftStateManager.getInstance().setPreselectedGift(null);
                        onUserGiftClick(paramsSeat.getUser(), ResUtil.getString(R.string.a_1000103), false);
                    }
                }
                break;
            case 27:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    if (hasSeatUser(paramsSeat)) {
                        ServiceRegistry.getInstance().getProfileService().openProfile(getContext(), paramsSeat.getUser().getId(),
                                "聊天室卡片", false);
                        // The profile opens for any occupied seat, but the event is reported only
                        // when the room title is non-empty.
                        if (ChatRoomManager.getInstance().getRoomInfo() != null
                                && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null
                                && !StringUtils.isEmptyOrNullStr(ChatRoomManager.getInstance().getRoomInfo().getRoom().getTitle())
                                && paramsSeat.getUser() != null) {
                            EventTracker tracker = new EventTracker();
                            tracker.setEventName("roomoperation");
                            tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                            tracker.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
                            tracker.put("chatroomName", ChatRoomManager.getInstance().getRoomInfo().getRoom().getTitle());
                            tracker.put("roomObjectID", paramsSeat.getUser().getId());
                            tracker.put("roomObjectName", paramsSeat.getUser().getNickName());
                            tracker.put("roomoperation", "到个态页");
                            tracker.report();
                        }
                    }
                }
                break;
            case 28:
                presenter.requestRoomOperation(roomEntity.getId(), 2);
                break;
            case 29:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    if (paramsSeat == null) {
                        break;
                    }
                    // Same invite as action 8, with type 3. This branch stops at a null seat and
                    // does not fall through.
                    seatRequestParams = new HashMap<String, Object>();
                    seatRequestParams.put("room_id", roomEntity.getId());
                    seatRequestParams.put("seat_id", paramsSeat.getId());
                    seatRequestParams.put("type", 3);
                    presenter.inviteToSeat(JSON.toJSONString(seatRequestParams),3);
                }
                break;
            case 31:
                presenter.requestRoomOperation(roomEntity.getId(), 3);
                break;
            case 32:
                showRoomSettings();
                break;
            case 33:
                openRoomManage(0);
                break;
            case 35:
                Integer black = (Integer) data.get("black");
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    if (hasSeatUser(paramsSeat)) {
                        // When the seat has a user, the "black" extra must be present, because the
                        // Integer is unboxed for this comparison. 1 adds the user to the
                        // blacklist, 2 removes them, and any other value does nothing.
                        if (black == 1) {
                            presenter.addToBlacklist(paramsSeat.getUser().getId());
                        } else if (black == 2) {
                            presenter.removeFromBlacklist(paramsSeat.getUser().getId());
                        }
                    }
                }
                break;
            case 36:
                presenter.requestRoomOperation(roomEntity.getId(), 12);
                break;
            case 37:
                {
                    Seat paramsSeat = (Seat) data.get("seat");
                    String userId = "";
                    String userName = "";
                    if (hasSeatUser(paramsSeat)) {
                        ChatRoomUserEntity user = paramsSeat.getUser();
                        if (user != null) {
                            userId = user.getId();
                            userName = user.getNickName();
                        }
                    }
                    // A mention is added only with a non-empty id and nickname, and never for the
                    // current user.
                    if (null != atManager && !StringUtils.isEmpty(userId) && !StringUtils.isEmpty(userName) && !UserSession.isSelf(userId)) {
                        atManager.addAtUser(userId, userName);
                    }
                }
                break;
            case 41:
                ChatRoomInfo info = getRoomInfo();
                // The guide dialog and its tracking run only when the room has a guide with a
                // non-empty url.
                if (null != info && null != info.getGuide() && ListUtils2.isNotEmpty(info.getGuide().getUrl())) {
                    ChatRoomPlayDialog playDialog = ChatRoomPlayDialog.newInstance(info.getGuide().getUrl());
                    playDialog.show(getChildFragmentManager(), playDialog.getFragmentTag());

                    trackRoomOperation("玩法帮助");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSeatStateChanged(boolean seatState) {
        updateSeatState(seatState);
    }

    /**
     * Asks for permissions through the top activity. It applies for a seat only when they are
     * granted, the change cooldown has passed, canUseEffect allows it and a presenter exists.
     */
    public void requestApplySeat(){
        PermissionHelper.request(AppManager.getAppManager().topActivity(),new PermissionCallback(){
            @Override
            public void onPermissionGranted(boolean success) {
                if (success) {
                    // Seat requests within 3000 ms of the last seat change are dropped. For
                    // example, a last change at 10000 ms and a current time of 12500 ms gives 2500
                    // < 3000, so nothing is sent. The toast appears only for a user already on a
                    // seat; anyone else is ignored silently.
                    if (DateUtil.getCurrentTimeMillis() - ChatRoomManager.getInstance().getLastSeatChangeTime() < 3000L) {
                        if(ChatRoomManager.getInstance().isOnSeat()){
                            ToastUtil.s(R.string.chat_room_error_change_seat_later);
                        }
                        return;
                    }

                    if (!canUseEffect()) {
                        return;
                    }

                    StatHelper.getInstance().onEvent("applySeat");

                    // hasMic and the seat are changed only when a presenter is available; without
                    // one, neither changes and no request is sent.
                    if (getPresenter() != null) {
                        hasMic = true;
                        setSeat(ChatRoomFragment.this, null);
                        getPresenter().applySeat(roomId);
                    }
                }
            }
        });
    }

    public final void onSendClick() {
        sendInputMessage();
    }

    /**
     * Re-anchors the message list and scrolls to its last item.
     */
    public void scrollToBottom() {
        // Cleared on every call, even when there is no list to scroll.
        hasLoaded = false;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            ScrollableLinearLayoutManager linearLayoutManager =
                    (ScrollableLinearLayoutManager) recyclerView.getLayoutManager();
            if (recyclerView.getAdapter() != null && linearLayoutManager != null) {
                // The list stacks from the end with 10 or more messages and from the top with
                // fewer. The flag is written only when it actually changes.
                if (ChatMessageManager.getInstance().getMessages().size() >= 10) {
                    if (!linearLayoutManager.getStackFromEnd()) {
                        linearLayoutManager.setStackFromEnd(true);
                    }
                } else {
                    if (linearLayoutManager.getStackFromEnd()) {
                        linearLayoutManager.setStackFromEnd(false);
                    }
                }
                // Clamped so an empty adapter targets 0 rather than -1. For example, 25 items give
                // position 24. The target is fixed here, so items added during the 100 ms delay
                // are not included.
                final int bottomPosition = Math.max(0, recyclerView.getAdapter().getItemCount() - 1);
                recyclerView.postDelayed(() -> scrollMsgListTo(bottomPosition), 100L);
            }
        }
    }

    /**
     * Ignores null info and info without progress. pk_state is mirrored to pkMode and the manager.
     * State 1 plays the start view and shows progress when its animation stops. State 2 waits for
     * that animation if it is still visible. State 3 also shows the winner. Any other state hides
     * the progress view but leaves pkStart as it is.
     */
    public void updatePkInfo(RoomPKInfo pkInfo, boolean isUpdate) {
        if (pkInfo != null) {
            // Both views are initialised before the state is read, but each branch still checks
            // them for null.
            initPkStart();
            initPkProgress();
            Progress progress = pkInfo.getProgress();
            if (progress != null) {
                pkMode = progress.getPk_state();
                ChatRoomManager.getInstance().setPkState(pkMode);
                switch (progress.getPk_state()) {
                    case 1:
                        if (pkStart != null) {
                            pkStart.setVisibility(View.VISIBLE);
                            pkStart.initData(pkInfo);
                            pkStart.setAnimationStop(() -> showPkProgress(pkInfo));
                        }
                        break;
                    case 2:
                        LogUtils.e("=========chatRoomPk====2====");
                        if (pkStart != null && pkStart.getVisibility() == View.VISIBLE) {
                            // The start animation is still on screen, so the progress update runs
                            // only once it stops.
                            pkStart.setAnimationStop(() -> updatePkProgress(isUpdate, pkInfo, progress));
                        } else {
                            if (pkProgress != null) {
                                if (pkProgress.getVisibility() != View.VISIBLE) {
                                    pkProgress.setVisibility(View.VISIBLE);
                                }
                                // With isUpdate, the layout is refreshed and full data reloaded;
                                // without it, only the progress values change.
                                if (isUpdate) {
                                    updatePkLayout();
                                    pkProgress.initData(pkInfo); //初始化展示数据
                                }
                                pkProgress.updateProgress(progress);
                            }
                        }
                        break;
                    case 3:
                        LogUtils.e("=========chatRoomPk=====3=====");
                        if (pkProgress != null) {
                            if (pkProgress.getVisibility() != View.VISIBLE) {
                                pkProgress.setVisibility(View.VISIBLE);
                            }
                            if (isUpdate) {
                                updatePkLayout();
                                pkProgress.initData(pkInfo); //初始化展示数据
                            }
                            pkProgress.updateProgress(progress);
                            pkProgress.showWin(pkInfo);
                        }
                        break;

                    default:
                        if (pkProgress != null) {
                            pkProgress.setVisibility(View.GONE);
                            updatePkLayout();
                        }
                        break;
                }
            }
        }
    }
}
