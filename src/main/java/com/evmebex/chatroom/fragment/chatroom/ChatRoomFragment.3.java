package com.evmebex.chatroom.fragment.chatroom;

import android.graphics.Color;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.RoomTemplateExt;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.cmd.CMD9037;
import com.evmebex.android.effect.HitAnimView;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.bean.combine.GiftCombineEntity;
import com.evmebex.android.gift.fragments.combine.GiftCombineFragment;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.pk.Right;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.at.AtManager;
import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.cmd.bean.MatchUserSelectInfo;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.fragment.ChatRoomCannotInFragment;
import com.evmebex.chatroom.view.FriendRelationTipsWindow;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.widgets.SeatsComboCoverAnimView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.valrodex.android.game.danmu.room.RoomDanmuView;
import com.valrodex.android.game.hatfight.HatFightBean;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.chatroom.action.ChatRoomActionListener;
import app.module.chatroom.audio.AudioManagerHolder;
import app.module.chatroom.expression.ExpressionPagerAdapter;
import app.module.chatroom.expression.ImageLoader2;
import app.module.chatroom.manager.ChatMessageManager;
import app.module.chatroom.manager.ChatRoomManager;
import app.module.chatroom.notice.entity.GiftShowInfo;
import app.module.chatroom.presenter.ChatRoomBasePresenter;
import app.module.chatroom.presenter.ChatRoomEventListener;
import app.module.chatroom.presenter.ChatRoomPlayView;
import app.module.chatroom.router.UrlRouter;
import app.module.chatroom.seat.event.SeatEventListener;
import app.module.chatroom.state.RoomStateListener;
import app.module.chatroom.utils.GameDialogUtils;
import app.module.chatroom.utils.RoomJumper;
import app.module.chatroom.utils.RoomUtils;
import app.module.chatroom.widget.ComboCoverLayer;
import app.module.chatroom.widget.SeatClickListeners;
import app.module.emoticon.binder.EmoticonsBinder;
import app.module.gift.combine.store.GiftCombineStore;
import app.module.im.ImSession;
import app.module.router.RouterManager;
import app.module.router.WebRouter;
import app.module.toast.IconToast;
import app.module.user.UserSession;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Chat room screen that hosts the message list, seats, mic buttons, gift panels and room dialogs.
 * The static access* helpers let other classes read or change its fields and call its private
 * methods.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.MessageListener, ChatMessageManager.GiftListener, ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.PageListener, ChatRoomEventListener,
        SubscribedItemOnClick, ExpressionPagerAdapter.ItemListener, ExpressionPagerAdapter.ClickListener, RoomStateListener, ImageLoader2, SeatEventListener, ChatRoomActionListener, UrlRouter {
    public ChatRoomCannotInFragment cannotInFragment;
    public long roomId;
    public RecyclerView msgRecyclerView;
    public TextView tipsView;
    public ImageButton micButton;
    public ChatRoomBottomToolsView bottomToolsView;
    public ComboCoverLayer comboCoverLayer;
    public SeatClickListeners seatAdapter;
    public AtManager atManager;
    public GamePlayView gamePlayView;
    public ViewStub gamePlayStub;
    public HitAnimView hitAnimView;
    public Seat currentSeat;
    public BottomGameCommonlyDialog leaveRoomDialog;
    public CommonDarkListDialog roomListDialog;
    public AuctionTakenDialogFragment auctionDialog;
    public RainbowTextView rainbowTextView;
    public String fromWhere;
    public ImageButton micButton3;
    public GiftAllRoomNofityView giftNotifyView;
    public Button actionButton;
    public ImageButton giftButton;
    public ViewStub statusStub;
    public RoomDanmuView danmuView;
    public ImageButton micButton2;
    public View contentView;
    public ImageView roomBg;
    /**
     * Join progress is compared against stateJoining and stateJoined. The starting value 0 matches
     * neither, so it reads as "not joining yet". These are instance fields, not constants, so they
     * can be changed per instance.
     */
    public int joinState = 0;
    public int stateJoining = 1;
    public int stateJoined = 2;
    /**
     * Kept as a field so the same instance can be posted and later removed before it runs. Showing
     * the loading view then depends only on whether it was removed in time.
     */
    public Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("whereFrom=====join \u63a5\u53e3\u8d85\u8fc7300ms \u5c55\u793aloading \uff0c\u5426\u5219\u4e0d\u5c55\u793a=================");
            ChatRoomFragment.this.showLoadingView();
        }
    };
    public int unreadCount = 0;
    /**
     * Weak references keep this fragment from holding the combine fragment or gift dialog alive.
     * Every use must check get() for null, since the referent can be collected at any time.
     */
    public WeakReference<GiftCombineFragment> giftCombineFragmentRef = null;
    public WeakReference<GiftViewDialog> giftViewDialogRef = null;
    public List<GiftEntity> giftList = null;

    /**
     * ensureComboLayer may still leave the layer null, and a seat position may have no combo view;
     * both cases are no-ops. The layer is attached to the seat adapter before the view receives
     * the gift data.
     */
    private void showSeatCombo(int position, ChatRoomReceiveGiftBean bean) {
        ensureComboLayer();
        ComboCoverLayer layer = comboCoverLayer;
        if (layer != null) {
            SeatsComboCoverAnimView view = (SeatsComboCoverAnimView) layer.findComboView(position);
            if (view != null) {
                comboCoverLayer.attach(seatAdapter);
                view.updateGiftComboData(bean);
            }
        }
    }

    private void sendUserInfoMessage(UserInfoBean bean) {
        // Capacity 11 matches the seven fixed keys plus the four VIP keys.
        Map<String, Object> map = new HashMap<>(11);
        map.put("ut", UserSession.getToken());
        map.put("gouhao", UserSession.getGouhao());
        map.put("user_id", UserSession.getUserId());
        map.put("avatar", UserSession.getAvatar());
        map.put("username", UserSession.getUserName());
        map.put("cr_s_role", ChatRoomManager.getInstance().getRole());
        map.put("roomId", ChatRoomManager.getInstance().getRoomId());
        // VIP fields are sent only when a user bean is given; otherwise the payload carries just
        // the session and room fields.
        if (bean != null) {
            map.put("vip_level", bean.getVipLevel());
            map.put("vip_status", bean.getVipStatus());
            map.put("vip_icon", bean.getVipIcon());
            map.put("vip_frame", bean.getVipFrame());
        }
        String sessionId = ImSession.getInstance().getSessionId();
        // Nothing is sent without an IM session id. Any failure while building the conversation id
        // or the JSON is printed and the message is dropped.
        if (!StringUtils.isEmptyOrNullStr(sessionId)) {
            try {
                // The conversation id uses the room id from the current room info, while the
                // payload's "roomId" comes from ChatRoomManager.
                String conversationId = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(), "" + getRoomInfo().getRoom().getId());
                String json = new GsonBuilder().create().toJson(map);
                MvpPresenter current = presenter;
                if (current != null) {
                    ((ChatRoomBasePresenter) current).sendRoomMessage(conversationId, sessionId, json, 4, 0, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void accessRefreshRoomView(ChatRoomFragment fragment) {
        fragment.refreshRoomView();
    }

    // A click on an avatar in the message list mentions its sender
    private boolean onMsgAvatarLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.civAvatar) {
            List data = adapter.getData();
            if (data != null && position < data.size()) {
                ChatRoomListMsgBean bean = (ChatRoomListMsgBean) data.get(position);
                int itemType = bean.getItemType();
                String userId = null;
                String userName;
                // Each branch assigns userName before leaving the labelled block, so it is
                // definitely set afterwards. Item types other than 2, 6, 7, 8 and 12 end with no
                // user and no mention.
                resolve: {
                    if (itemType != 2) {
                        if (itemType == 12) {
                            ChatRoomReceiveGiftBean chatRoomGiftsBean = bean.getChatRoomGiftsBean();
                            if (chatRoomGiftsBean != null) {
                                // The numeric sender id is boxed and turned into text, so a sender
                                // id of 42 becomes "42".
                                userId = ValueOf.toString(Long.valueOf(chatRoomGiftsBean.getSender_id()));
                                // Type 12 passes the sender name through ValueOf.toString, while
                                // type 6 uses the raw name.
                                userName = ValueOf.toString(chatRoomGiftsBean.getSender_name());
                                break resolve;
                            }
                            userName = null;
                            break resolve;
                        }
                        if (itemType == 6) {
                            ChatRoomReceiveGiftBean chatRoomGiftsBean = bean.getChatRoomGiftsBean();
                            if (chatRoomGiftsBean != null) {
                                userId = ValueOf.toString(Long.valueOf(chatRoomGiftsBean.getSender_id()));
                                userName = chatRoomGiftsBean.getSender_name();
                                break resolve;
                            }
                            userName = null;
                            break resolve;
                        }
                        if (itemType == 7) {
                            MatchUserSelectInfo matchUserSelectInfo = bean.getMatchUserSelectInfo();
                            if (matchUserSelectInfo != null) {
                                userId = matchUserSelectInfo.getPublishedUserId();
                                userName = matchUserSelectInfo.getPublishedUserName();
                                break resolve;
                            }
                            userName = null;
                            break resolve;
                        }
                        if (itemType != 8) {
                            userName = null;
                            break resolve;
                        }
                    }
                    // Item types 2 and 8 are plain chat messages; hidden nobles are not mentioned
                    ChatRoomMsgBean chatRoomMsgBean = bean.getChatRoomMsgBean();
                    if (chatRoomMsgBean != null && (chatRoomMsgBean.getNobilityInfo() == null
                            || chatRoomMsgBean.getNobilityInfo().isRoomVisible())) {
                        userId = ValueOf.toString(Integer.valueOf(chatRoomMsgBean.getUserId()));
                        userName = chatRoomMsgBean.getUserName();
                    } else {
                        userName = null;
                    }
                }
                // Both the id and the name must be non-empty before a mention is inserted.
                if (atManager != null && !StringUtils.isEmpty(userId) && !StringUtils.isEmpty(userName)) {
                    if (UserSession.isMe(userId)) {
                        return false;
                    }
                    atManager.insertAtUser(userId, userName);
                    return true;
                }
            }
        }
        return false;
    }

    public static void accessShowGiftNotice(ChatRoomFragment fragment, GiftShowInfo info) {
        fragment.showGiftNotice(info);
    }

    private void onHatFight(HatFightBean bean) {
        showHatFight(bean);
    }

    /**
     * dismissAllowingStateLoss lets this run after the host has saved its state without throwing.
     */
    private void dismissAuctionDialog(Object event) {
        DialogFragment dialog = auctionDialog;
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public static void accessStartGame(ChatRoomFragment fragment, GameInfoEntity entity) {
        fragment.startGame(entity);
    }

    @SensorsDataInstrumented
    private void onMenuViewClick(View view) {
        onMenuClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static MvpPresenter getPresenterOf(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    /**
     * The hit animation plays even when no gift dialog is open. An open dialog gets the new hit
     * info before refreshView, so the refresh shows the updated data.
     */
    private void onHitAnim(CMD9037 cmd) {
        HitAnimView hitView = this.hitAnimView;
        if (hitView != null) {
            hitView.showDaJiangHitAniView(cmd);
        }
        WeakReference<GiftViewDialog> dialogRef = this.giftViewDialogRef;
        if (dialogRef != null && dialogRef.get() != null) {
            this.giftViewDialogRef.get().updateHitInfo(cmd);
            this.giftViewDialogRef.get().refreshView();
        }
    }

    public static MvpPresenter presenterOf(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    @SensorsDataInstrumented
    private void onNoticeViewClick(View view) {
        onNoticeClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static TextView accessTipsView(ChatRoomFragment fragment) {
        return fragment.tipsView;
    }

    public static void accessHideGiftPanel(ChatRoomFragment fragment) {
        fragment.hideGiftPanel();
    }

    /**
     * Acts only when the request succeeded and the fragment is neither being removed nor hidden.
     * All three mic buttons get the mute icon and the "mute" tag, so the tag and the icon stay in
     * step wherever the buttons are read.
     */
    private void onMuteResult(Seat seat, InfoCaller caller) {
        if (!isRemoving() && !isHidden() && caller.getErrorCode() == 0) {
            ChatRoomBottomToolsView toolsView = bottomToolsView;
            if (toolsView != null) {
                toolsView.btnMicVisible(0, false);
            }
            muteLocalAudio();
            ImageButton button = micButton;
            if (button != null) {
                button.setImageResource(R.drawable.icon_chat_room_voice_mute);
                micButton.setTag("mute");
            }
            ImageButton button2 = this.micButton2;
            if (button2 != null) {
                button2.setImageResource(R.drawable.icon_chat_room_voice_mute);
                this.micButton2.setTag("mute");
            }
            ImageButton button3 = this.micButton3;
            if (button3 != null) {
                button3.setImageResource(R.drawable.icon_chat_room_voice_mute);
                this.micButton3.setTag("mute");
            }
            SeatClickListeners seats = seatAdapter;
            if (seats != null && seat != null) {
                seats.notifySpeaking(seat, false);
            }
            updateMicState(true, true);
        }
    }

    /**
     * The busy flag is cleared before the notice is shown. The returned value is null rather than
     * Unit.INSTANCE.
     */
    private Unit onAllRoomGift(ChatRoomAllRoomShowGiftBean bean) {
        ExpressionPagerAdapter.getInstance().setBusy(false);
        showGiftNotice(GiftShowInfo.from(bean));
        return null;
    }

    public static List accessGiftList(ChatRoomFragment fragment) {
        return fragment.giftList;
    }

    @SensorsDataInstrumented
    private void onGiftViewClick(View view) {
        showGiftPanel(roomId, -1, "\u804a\u5929\u5ba4\u623f\u95f4");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static List accessSetGiftList(ChatRoomFragment fragment, List giftList) {
        fragment.giftList = giftList;
        return giftList;
    }

    /**
     * On a mute failure, in-ear monitoring is switched off both in stored preferences and in the
     * audio service. A RemoteException from the service is printed, and the error toast still
     * shows.
     */
    private void onMuteError(ApiException exception) {
        try {
            SPHelper.apply("chatroomInEar", 0);
            AudioManagerHolder.getInstance().getService().stopEar();
            updateMicState(false, true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (exception != null) {
            IconToast.makeText(getContext(), R.drawable.chatroom_icon_mai_d, exception.getMessage(), Color.parseColor("#FFFFFFFF"))
                    .show();
        }
    }

    public static int accessStateJoining(ChatRoomFragment fragment) {
        return fragment.stateJoining;
    }

    @SensorsDataInstrumented
    private void onMicViewClick(View view) {
        onMicClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCancelUpSeatSuccess() {
        showTip(ResUtil.getString(R.string.chat_room_cancel_has_up_seat_success));
    }

    public static int accessStateJoined(ChatRoomFragment fragment) {
        return fragment.stateJoined;
    }

    public static void accessJoinRoom(ChatRoomFragment fragment) {
        fragment.joinRoom();
    }

    public static int accessJoinState(ChatRoomFragment fragment) {
        return fragment.joinState;
    }

    public static void accessRefreshRoomInfo(ChatRoomFragment fragment) {
        fragment.refreshRoomInfo();
    }

    /**
     * A relation tip appears only for a valid position on a seat that carries relation data.
     */
    private void showRelationTips(View view, int position, Seat seat) {
        if (position >= 0 && seat != null && seat.getRelation() != null) {
            new FriendRelationTipsWindow(getContext()).show(view, seat.getRelation());
        }
    }

    /**
     * Does nothing once the fragment is being removed or is hidden. On success the buttons show
     * unmuted first, and then the real mic state is read back from the audio service.
     */
    private void onUnmuteResult(Seat seat, InfoCaller caller) {
        if (!isRemoving() && !isHidden()) {
            if (caller.getErrorCode() == 0) {
                ChatRoomBottomToolsView toolsView = bottomToolsView;
                if (toolsView != null) {
                    toolsView.btnMicVisible(0, true);
                }
                unmuteLocalAudio();
                ImageButton button = micButton;
                if (button != null) {
                    button.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                    micButton.setTag("unmute");
                }
                ImageButton button2 = this.micButton2;
                if (button2 != null) {
                    button2.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                    this.micButton2.setTag("unmute");
                }
                ImageButton button3 = this.micButton3;
                if (button3 != null) {
                    button3.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                    this.micButton3.setTag("unmute");
                }
                // A missing audio service or a failed remote call counts as mic off. The user then
                // gets the "open failed" toast instead of a speaking indicator on the seat.
                boolean micOn;
                try {
                    if (AudioManagerHolder.getInstance().getService() != null) {
                        micOn = AudioManagerHolder.getInstance().getService().isMicOn();
                    } else {
                        micOn = false;
                    }
                } catch (RemoteException e) {
                    LogUtils.showException(e);
                    micOn = false;
                }
                if (micOn) {
                    SeatClickListeners seats = seatAdapter;
                    if (seats != null && seat != null) {
                        seats.notifySpeaking(seat, true);
                    }
                } else {
                    ToastUtil.s(R.string.chat_room_mic_open_failed);
                }
                updateMicState(micOn, false);
            } else {
                try {
                    SPHelper.apply("chatroomInEar", 0);
                    AudioManagerHolder.getInstance().getService().stopEar();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                updateMicState(false, false);
                if (caller != null) {
                    IconToast.makeText(getContext(), R.drawable.chatroom_icon_mai_d, caller.getMessage(),
                            Color.parseColor("#FFFFFFFF")).show();
                }
            }
        }
    }

    /**
     * getChildFragmentManager needs the fragment to be attached, hence the isAdded check. A null
     * entity shows nothing.
     */
    private void showGiftCombine(GiftCombineEntity entity) {
        if (entity != null && isAdded()) {
            // Any earlier reference is cleared so only the newest combine fragment is tracked.
            WeakReference<GiftCombineFragment> fragmentRef = this.giftCombineFragmentRef;
            if (fragmentRef != null) {
                fragmentRef.clear();
                this.giftCombineFragmentRef = null;
            }
            // The shared store gets the entity and room id before the new fragment is created and
            // shown.
            GiftCombineStore store = GiftCombineStore.INSTANCE;
            store.setCombineEntity(entity);
            store.setRoomId(roomId);
            GiftCombineFragment fragment = new GiftCombineFragment();
            WeakReference<GiftCombineFragment> reference = new WeakReference<>(fragment);
            this.giftCombineFragmentRef = reference;
            if (reference != null && reference.get() != null) {
                this.giftCombineFragmentRef.get().show(getChildFragmentManager(), "giftCombineFragment.getFragmentTag()");
            }
        }
    }

    public static Seat accessCurrentSeat(ChatRoomFragment fragment) {
        return fragment.currentSeat;
    }

    public static void accessHideLoadingView(ChatRoomFragment fragment) {
        fragment.hideLoadingView();
    }

    public static Seat accessSetCurrentSeat(ChatRoomFragment fragment, Seat seat) {
        fragment.currentSeat = seat;
        return seat;
    }

    public static void accessRefreshSeats(ChatRoomFragment fragment) {
        fragment.refreshSeats();
    }

    // Mentions the user on the seat unless it is a hidden noble or the current user
    private boolean onSeatAvatarLongClick(View view, int position, Seat seat) {
        String userId = null;
        String nickName;
        if (seat != null && seat.getUser() != null) {
            ChatRoomUserEntity user = seat.getUser();
            if (user.getNobilityInfo() == null || user.getNobilityInfo().isRoomVisible()) {
                userId = user.getId();
                nickName = user.getNickName();
            } else {
                nickName = null;
            }
        } else {
            nickName = null;
        }
        if (atManager != null && !StringUtils.isEmpty(userId) && !StringUtils.isEmpty(nickName)) {
            if (UserSession.isMe(userId)) {
                return false;
            }
            atManager.insertAtUser(userId, nickName);
        }
        return true;
    }

    /**
     * Unlike onMuteError, this leaves the mic state unchanged and only stops in-ear monitoring and
     * shows the error.
     */
    private void onUnmuteError(ApiException exception) {
        try {
            SPHelper.apply("chatroomInEar", 0);
            AudioManagerHolder.getInstance().getService().stopEar();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (exception != null) {
            IconToast.makeText(getContext(), R.drawable.chatroom_icon_mai_d, exception.getMessage(), Color.parseColor("#FFFFFFFF"))
                    .show();
        }
    }

    public static int accessSetJoinState(ChatRoomFragment fragment, int state) {
        fragment.joinState = state;
        return state;
    }

    public static BottomGameCommonlyDialog accessLeaveRoomDialog(ChatRoomFragment fragment) {
        return fragment.leaveRoomDialog;
    }

    /**
     * The view is made visible before the item is added, so the first item is not queued on a
     * hidden view.
     */
    private void showDanmu(CMD17104 cmd) throws Exception {
        RoomDanmuView view = danmuView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            danmuView.addDanmu(cmd);
        }
    }

    /**
     * Post-increment: the caller gets the old state, so 0 returns 0 and leaves joinState at 1.
     */
    public static int accessIncJoinState(ChatRoomFragment fragment) {
        return fragment.joinState++;
    }

    public static Runnable accessShowLoadingRunnable(ChatRoomFragment fragment) {
        return fragment.showLoadingRunnable;
    }

    private void openRuleUrl(RoomTemplateExt ext) {
        if (ext != null && !StringUtils.isEmptyOrNullStr(ext.getRuleUrl())) {
            WebRouter router = RouterManager.getInstance().getWebRouter();
            if (router != null) {
                router.open(getContext(), ext.getRuleUrl(), "", null);
            }
        }
    }

    /**
     * Scrolls to the newest message before user scrolling is turned back on. Other layout managers
     * are left alone.
     */
    private void enableMsgScroll() {
        RecyclerView view = msgRecyclerView;
        if (view != null && view.getLayoutManager() != null
                && msgRecyclerView.getLayoutManager() instanceof ScrollableLinearLayoutManager) {
            scrollToBottom();
            ((ScrollableLinearLayoutManager) msgRecyclerView.getLayoutManager()).setScrollEnabled(true);
        }
    }

    public static View accessContentView(ChatRoomFragment fragment) {
        return fragment.contentView;
    }

    public static int accessUnreadCount(ChatRoomFragment fragment) {
        return fragment.unreadCount;
    }

    /**
     * Type 3 enters the target room through the chat room router. Every other type first finishes
     * and exits the current room, then jumps.
     */
    @SensorsDataInstrumented
    private void onRoomItemClick(GiftShowInfo info, View view) {
        if (info.getType() == 3) {
            RoomJumper.prepare();
            RouterManager.getInstance().getChatRoomRouter().enterRoom(getContext(), info.getRoomId(), 0, 0, fromWhere);
        } else {
            finish();
            exitRoom();
            GameDialogUtils.jumpToRoom(getActivity(), info.getRoomId(), fromWhere);
        }
        // The list dialog is dropped after dismissing so the next request builds a new one.
        CommonDarkListDialog dialog = roomListDialog;
        if (dialog != null) {
            dialog.dismiss();
            roomListDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void accessOnSeatSelected(ChatRoomFragment fragment, Seat seat) {
        fragment.onSeatSelected(seat);
    }

    /**
     * Post-increment: returns the count before it was raised by one.
     */
    public static int accessIncUnreadCount(ChatRoomFragment fragment) {
        return fragment.unreadCount++;
    }

    /**
     * Tapping the right-hand room name or avatar offers to leave for that PK room. The
     * battle-report view opens the PK jump link when one is set, and other views do nothing.
     */
    private void onPkViewClick(View view, RoomPKInfo info) {
        if (view.getId() != R.id.tv_right_room_name && view.getId() != R.id.riv_right_avatar) {
            if (view.getId() == R.id.tv_zhankuang && info != null && !StringUtils.isEmptyOrNullStr(info.getJump())) {
                openUrl(info.getJump());
            }
        } else if (info != null) {
            Right right = info.getRight();
            if (right != null) {
                int targetRoomId = right.getRoom_id();
                // A second tap while the leave dialog is still showing creates no second dialog.
                if (!RoomUtils.isShowing(leaveRoomDialog)) {
                    try {
                        (leaveRoomDialog = new BottomGameCommonlyDialog())
                                .setContent("\u8be5\u64cd\u4f5c\u4f1a\u79bb\u5f00\u5f53\u524d\u804a\u5929\u5ba4\u662f\u5426\u786e\u8ba4\u79bb\u5f00");
                        leaveRoomDialog.setConfirmText("\u786e\u8ba4\u8df3\u8f6c");
                        leaveRoomDialog.setCancelText("\u6211\u518d\u60f3\u60f3");
                        leaveRoomDialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                        leaveRoomDialog.setOnButtonClickListener(new BottomGameCommonlyDialog.OnButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                ChatRoomFragment.accessLeaveRoomDialog(ChatRoomFragment.this).dismissAllowingStateLoss();
                                String scheme = "exampleapp://enterChatroom?result={\"cid\":\"" + targetRoomId
                                        + "\",\"isNoConfirm\":true}";
                                ChatRoomFragment.accessOpenScheme(ChatRoomFragment.this, scheme);
                            }

                            @Override
                            public void onCancel() {}
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        openUrl("exampleapp://enterChatroom?result={\"cid\":\"" + targetRoomId + "\",\"isNoConfirm\":true}");
                    }
                }
            }
        }
    }
}
