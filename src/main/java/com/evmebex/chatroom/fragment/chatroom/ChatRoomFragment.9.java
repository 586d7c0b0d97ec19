package com.evmebex.chatroom.fragment.chatroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.HighlightBean;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.CloseScreenBean;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.redpacket.RedPacketPushBean;
import com.evmebex.android.relation.BaseRelationBean;
import com.evmebex.android.relation.RelationEnterBean;
import com.evmebex.android.vip.NobilityInfo;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.bottommenu.ChatRoomBottomGamesMenu;
import com.evmebex.chatroom.cmd.bean.ChatRoomBuyFansBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomCommonScreenMessage;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomSurpriseMsgBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomVodBean;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.dialog.SwitchGameModeLoadingDialog;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.fragment.ChatRoomCannotInFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.share.NewPersonShareFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.TopicEditDialog;
import com.evmebex.chatroom.relationship.RelationUpSeatAnimationView;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.brocastview.CmdBrocastView;
import com.evmebex.chatroom.view.nobilityview.ChatRoomNobilityDialogView;
import com.evmebex.chatroom.view.nobilityview.NobilityTagPendantView;
import com.evmebex.chatroom.view.nobilityview.NobilityTagView;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.deargift.DearGiftDialogView;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.share.entity.DynamicProxyEntity;
import com.evmebex.share.entity.DynamicProxyExt;
import com.evmebex.share.entity.ShareEntity;
import com.evmebex.widgets.BadgeView;
import com.valrodex.android.game.hatfight.HatFightBean;
import com.valrodex.android.game.hatfight.HatFightView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.valrodex.android.game.pk.ting.ChatRoomPkProgress;
import com.valrodex.android.game.pk.ting.ChatRoomPkStart;

import app.common.account.AppManager2;
import app.common.base.net.ApiRequest;
import app.common.base.prefs.AppPrefs;
import app.common.chatroom.adapter.ExpressionPagerAdapter;
import app.common.chatroom.adapter.ImageLoader2;
import app.common.chatroom.api.RoomApi;
import app.common.chatroom.event.ChatRoomEventListener;
import app.common.chatroom.gift.action.RoomGiftAction;
import app.common.chatroom.listener.ChatRoomSeatListener;
import app.common.chatroom.manager.ChatMessageManager;
import app.common.chatroom.manager.ChatRoomManager;
import app.common.chatroom.manager.anim.ChatRoomAnimHolder;
import app.common.chatroom.mvp.ChatRoomActionListener;
import app.common.chatroom.mvp.ChatRoomBasePresenter;
import app.common.chatroom.mvp.ChatRoomPlayView;
import app.common.chatroom.relation.RelationAnimHelper;
import app.common.chatroom.router.UrlRouter;
import app.common.chatroom.seat.SeatClickListeners;
import app.common.chatroom.track.event.TrackEvent;
import app.common.chatroom.util.DialogUtils;
import app.common.chatroom.util.NobilityUtils;
import app.common.emoticon.binder.EmoticonsBinder;
import app.common.share.ShareUrlHelper;
import app.common.socialshare.util.ShareEntityHelper;
import app.common.vip.loader.BitmapUtils;
import app.game.hatfight.core.manager.HatFightManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.MessageListener, ChatMessageManager.RoomListener,
        ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.PageListener,
        ChatRoomActionListener, SubscribedItemOnClick, ExpressionPagerAdapter.SendListener, ExpressionPagerAdapter.ClickListener, ChatRoomEventListener, ImageLoader2, TrackEvent,
        ChatRoomSeatListener, UrlRouter {
    public long roomId;
    public boolean isInitialized = false;
    public boolean canShowAnimation = true;
    public RainbowTextView rainbowTextView;
    public BadgeView badgeView;
    public Button actionButton;
    // 显示消息的view
    public CmdBrocastView brocastView;
    public ChatRoomAnimHolder animHolder = null;
    public SeatClickListeners seatAdapter;
    public AuctionTakenDialogFragment auctionDialog;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public RelationUpSeatAnimationView relationAnimationView;
    public BarrierBufView barrierBufView;
    public BottomGameCommonlyDialog gameDialog;
    public NobilityTagView nobilityTagView;
    public NobilityTagPendantView nobilityPendantView;
    public ChatRoomEntity roomEntity;
    public Seat seat;

    /**
     * These dialogs are held weakly, so the fragment does not keep them reachable. Every use
     * re-checks get() for null.
     */
    public WeakReference<SwitchGameModeLoadingDialog> loadingDialogRef = null;
    public WeakReference<GiftViewDialog> giftViewDialogRef = null;
    public WeakReference<DearGiftDialogView> dearGiftDialogRef = null;
    public WeakReference<ChatRoomBottomGamesMenu> bottomGamesMenuRef = null;

    @Override
    public void showBottomGamesMenu() {
        // Close any open menu first so only one bottom menu is on screen.
        dismissMenus();
        bottomGamesMenuRef = new WeakReference<>(new ChatRoomBottomGamesMenu());
        if (bottomGamesMenuRef != null && bottomGamesMenuRef.get() != null){
            bottomGamesMenuRef.get().setCallback(this);
            bottomGamesMenuRef.get().show(getChildFragmentManager(), "ChatRoomBottomGamesMenu");
        }
    }

    /**
     * True only when the room reports subscribed == 2. Any null along the chain gives false.
     */
    public boolean isSubscribed() {
        return getRoomInfo() != null &&
                getRoomInfo().getRoom() != null &&
                getRoomInfo().getRoom().getSubscribed() == 2;
    }

    /**
     * Returns true only when a visible gift dialog was destroyed, and drops the reference then. A
     * second call right after returns false.
     */
    public boolean hideGiftDialog() {
        if (null != giftViewDialogRef) {
            GiftViewDialog dialog = giftViewDialogRef.get();
            if (null != dialog && dialog.isVisible()) {
                dialog.destory();
                giftViewDialogRef.clear();
                giftViewDialogRef = null;
                return true;
            }
        }
        return false;
    }

    public View pkTingView;
    public ChatRoomPkProgress pkProgress;
    public ViewStub floatStub;

    /**
     * Inflates the PK progress stub at most once; a non-null pkTingView marks it as done. A
     * ViewStub removes itself from its parent on inflate, so a second inflate throws. The catch
     * then makes the stub visible, which either inflates it or shows the view it already inflated.
     */
    public final void initPkProgress() {
        if (floatStub == null) {
            floatStub = (ViewStub) findViewById(R.id.viewStub_pkting);
        }
        try {
            if (pkTingView == null) {
                // Only this first inflate wires up pkProgress and its click listener. The fallback
                // path in the catch leaves both null.
                pkTingView = floatStub.inflate();
                pkProgress = (ChatRoomPkProgress) pkTingView.findViewById(R.id.chatRoomPkProgress);
                pkProgress.setMyOnClickListener((view, info) -> onPkClicked(view, info));
            }
        } catch (Exception e) {
            if (floatStub != null) {
                floatStub.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showNobilityDialog() {
        // Repeated fast taps open the dialog only once.
        if (DoubleClickCheck.isFastDoubleClick()) return;
        ChatRoomNobilityDialogView dialogView = new ChatRoomNobilityDialogView();
        // Shown on the top activity rather than through this fragment's child manager.
        dialogView.show(AppManager.getAppManager().topActivity(), "ChatRoomNobilityDialogView");
    }

    public ChatRoomCannotInFragment cannotInFragment;

    /**
     * Runs only while the fragment is added and the cover container exists. The container is made
     * visible before the cover fragment replaces its content. commitAllowingStateLoss does not
     * throw after state is saved, but the change can be lost if state is restored. Any exception
     * is printed and swallowed.
     */
    public void showCannotInFragment() {
        try {
            if (isAdded()){
                int replace4Cover = R.id.replace4Cover;
                if (findViewById(replace4Cover) != null) {
                    findViewById(replace4Cover).setVisibility(View.VISIBLE);
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    cannotInFragment = ChatRoomCannotInFragment.newInstance();
                    fragmentTransaction.replace(replace4Cover, cannotInFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRelationEvent(int event, BaseRelationBean bean) {
        // Room type 98 ignores every relation event.
        if (ChatRoomManager.getInstance().getRoomType() == 98) return;
        // Event 9228 needs no bean. Events 9226 and 9227 are dropped when the bean is null.
        if(event == 9228){
            requestSeatRelations();
        } else if(bean != null && event == 9226){
            initRelationView();
            if(relationAnimationView != null){
                RelationAnimHelper.getInstance().playAnimation(relationAnimationView, bean);
            }
        }else if(bean != null && event == 9227){
            // For event 9227 the bean must be a RelationEnterBean, otherwise the cast throws.
            RelationEnterBean bean1 = (RelationEnterBean) bean;
            if(bean1 != null){
                // The entrance effect starts only after the VIP resource for this id has loaded.
                BitmapUtils.loadVipResource(bean1.getD_id(), vipResource -> showJinChangEffect(bean1, vipResource));
            }
        }
    }

    @Override
    public void showDearGiftAnimation(ChatRoomReceiveGiftBean bean, String stageTag) {
        // Cleared when the animation starts. Nothing in this method sets it back to true.
        canShowAnimation = false;
        LogUtils.e("特大礼物动效播放==========animationStart==========");
        // Detach the old dialog's listener before dismissing it, so a click on a dialog that is
        // closing cannot fire a second gift action. dismissAllowingStateLoss does not throw after
        // state is saved.
        if(dearGiftDialogRef != null){
           if(dearGiftDialogRef.get() != null && dearGiftDialogRef.get().isShowing()){
               dearGiftDialogRef.get().setListener(null);
               dearGiftDialogRef.get().dismissAllowingStateLoss();
           }
            dearGiftDialogRef.clear();
            dearGiftDialogRef = null;
        }
        dearGiftDialogRef = new WeakReference<>(DearGiftDialogView.newInstance(bean, stageTag));
        // The new dialog is shown only while the fragment is added. It goes on the top activity,
        // not this fragment's child manager.
        if(dearGiftDialogRef !=null && dearGiftDialogRef.get() != null && isAdded()){
            dearGiftDialogRef.get().show(AppManager.getAppManager().topActivity(), "DearGiftDialogView");
            dearGiftDialogRef.get().setListener(new DearGiftDialogView.OnGiftClickListener() {
                @Override
                public void onGiftClick(long giftId) {
                    ChatRoomFragment.handleGiftAction(ChatRoomFragment.this, new RoomGiftAction(giftId));
                }
            });
        }
    }

    @Override
    public void onHatFightUpdate(HatFightBean bean) {
        if (bean == null) {
            return;
        }
        HatFightManager.getInstance().update(bean);
        initHatFightView();
        int status = bean.getStatus();
        switch (status) {
            // Statuses 1 and 2 share this path, but only status 1 writes the manager status.
            // Status 2 leaves whatever status the manager already holds.
            case 1:
            case 2:
                if (status == 1) {
                    HatFightManager.getInstance().setStatus(1);
                }
                // initData runs only when the view goes from GONE to VISIBLE. Later updates while
                // it is visible reach it only through refreshHatFight.
                if (hatFightView != null && hatFightView.getVisibility() == View.GONE) {
                    hatFightView.setVisibility(View.VISIBLE);
                    hatFightView.initData(roomId, bean);
                }
                refreshHatFight();
                // Seats are redrawn only when the update carries a non-empty hat list.
                if (seatAdapter != null && bean.getHats() != null && !bean.getHats().isEmpty()) {
                    seatAdapter.notifyDataChanged();
                }
                break;
            // The end status always clears manager state and redraws seats, so hats drawn on seats
            // disappear. Any status other than 1, 2 or 3 only updates the manager and initialises
            // the view.
            case 3:
                HatFightManager.getInstance().setStatus(3);
                releaseHatFight();
                HatFightManager.getInstance().clear();
                if (seatAdapter != null) {
                    seatAdapter.notifyDataChanged();
                }
                break;
        }
    }

    /**
     * Needs at least one nobility view. The entrance animation plays only when nobility id is
     * above 0 and status is 1.
     */
    public final void showNobilityEnter(final ChatRoomIntoOutBean bean) {
        if (bean == null) return;
        if(nobilityTagView == null && nobilityPendantView == null){
            return;
        }
        NobilityInfo nobilityInfo = bean.getNobilityInfo();
        if(nobilityInfo == null) return;
        if (nobilityInfo != null && nobilityInfo.getId() > 0L && nobilityInfo.getStatus() == 1) {
            UIHandler.run(() -> refreshNobilityAnimation(bean));

        }
    }

    /**
     * The previous reference is dropped before a new dialog is made; the previous dialog itself is
     * not dismissed here.
     */
    public final void showSwitchGameModeLoading(@NonNull GameInfoEntity gameInfoEntity) {
        if (null != loadingDialogRef) {
            loadingDialogRef.clear();
            loadingDialogRef = null;
        }
        loadingDialogRef = new WeakReference<>(new SwitchGameModeLoadingDialog());
        if (null != loadingDialogRef && loadingDialogRef.get() != null) {
            // The URL is set only for a non-empty game name, so an empty name shows the dialog
            // without one.
            if (gameInfoEntity != null && !TextUtils.isEmpty(gameInfoEntity.getGame_n()))
                loadingDialogRef.get().setUrl(gameInfoEntity.getGame_n());
            loadingDialogRef.get().show(getChildFragmentManager(), "SwitchGameModeLoadingDialog");
        }
    }

    @Override
    public void onBroadcastCmd(CMD17104 cmd17104) {
        // A null command tears down the broadcast view. Otherwise the command is shown with its
        // own action.
        if (cmd17104 == null){
            if (brocastView != null)
                brocastView.destory();
        } else {
            showBrocast(cmd17104, cmd17104.getAction());
        }
    }

    @Override
    public void onCloseScreenAction(int type) {
        // Type 2 sends close-screen with value 1 at once, without asking. Every other type asks
        // first and sends value 2. Failures and errors are ignored, so the user sees nothing when
        // a request fails.
        if (type == 2) {
            RoomApi.getInstance().requestCloseScreen(null, roomId, 1, new ApiRequest<CloseScreenBean>(null,
                    data -> onCloseScreen(data),
                    result -> {

                    },
                    e -> {

                    }));
        } else {
            showConfirmDialog("关闭公屏后，仅支持房主及管理员发送消息，是否确认关闭？", new Callback2() {
                private void confirmCloseScreen(CloseScreenBean data) {
                    handleCloseScreen(data);
                }

                @Override
                public void onComplete2() {
                    RoomApi.getInstance().requestCloseScreen(null, roomId, 2, new ApiRequest<CloseScreenBean>(null,
                            data -> confirmCloseScreen(data),
                            result -> {

                            },
                            e -> {

                            }));
                }
            });
        }
    }

    /**
     * typeClick picks which bean of the list item is read. clickPosition 1 means the sender or
     * first user, and any other value means the receiver or second user. Each branch ends by
     * passing a user id as text to sendRoomMessage, e.g. id 1024 becomes "1024". The click is
     * dropped silently when the fragment is not alive, the bean is null, or NobilityUtils refuses
     * the user.
     */
    public void onMsgItemClick(ChatRoomListMsgBean chatRoomMsgBean, int msgType, int typeClick, int clickPosition) {
        if (typeClick == 2) {
            //点击了聊天
            ChatRoomMsgBean bean = chatRoomMsgBean.getChatRoomMsgBean();
            if (!isAlived()) return;
            if (bean == null) return;
            if (!NobilityUtils.isAllowedUser(bean.getUserId(), bean.getNobilityInfo())) return;
            sendRoomMessage("" + bean.getUserId());
        } else if (typeClick == 18) {
            //点击了点歌
            ChatRoomVodBean vodBean = chatRoomMsgBean.getChatRoomVodBean();
            if (!isAlived()) return;
            if (vodBean == null || vodBean.getChatRoomUserExt() == null) return;
            if (!NobilityUtils.isAllowedUser(vodBean.getUserId(), vodBean.getChatRoomUserExt().getNobilityInfo())) return;
            if (clickPosition == 1) {
                sendRoomMessage("" + vodBean.getUserId());
            } else {
                sendRoomMessage("" + vodBean.getOwnerId());
            }
        } else if (typeClick == 12) {
            ChatRoomReceiveGiftBean bean = chatRoomMsgBean.getChatRoomGiftsBean();
            if (!isAlived()) return;
            if (bean == null) return;
            if (clickPosition == 1) {
                if (!NobilityUtils.isAllowedGift(bean.getSender_id(), bean.getSender())) return;
                sendRoomMessage(ValueOf.toString(Long.valueOf(bean.getSender_id())));
            } else {
                if (!NobilityUtils.isAllowedGift(bean.getReceiver_id(), bean.getReceiver())) return;
                sendRoomMessage(ValueOf.toString(Long.valueOf(bean.getReceiver_id())));
            }
        } else if (typeClick == 5) {//点击了入场动画
            ChatRoomIntoOutBean intoOutBean = chatRoomMsgBean.getChatRoomIntoRoomBean();
            if (!isAlived()) return;
            if (intoOutBean == null) return;
            if (!NobilityUtils.isAllowedNobility(intoOutBean.getUserId(), intoOutBean.getNobilityInfo())) return;
            sendRoomMessage("" + intoOutBean.getUserId());
        } else if (typeClick == 6) { //点击了送礼消息
            ChatRoomReceiveGiftBean bean = chatRoomMsgBean.getChatRoomGiftsBean();
            if (bean == null) return;
            long userId = 0;
            if (clickPosition == 1) {
                if (!NobilityUtils.isAllowedGift(bean.getSender_id(), bean.getSender())) return;
                userId = bean.getSender_id();
            } else {
                if (!NobilityUtils.isAllowedGift(bean.getReceiver_id(), bean.getReceiver())) return;
                userId = bean.getReceiver_id();
            }
            if (!isAlived()) return;
            sendRoomMessage(userId+"");
        } else if (typeClick == 9) { //点击了红包
            RedPacketPushBean bean = chatRoomMsgBean.getRedPacketPushBean();
            if (bean == null) return;
            if (!NobilityUtils.isAllowedNobility(bean.getUser_id(), bean.getNobilityInfo())) return;
            if (!isAlived()) return;
            sendRoomMessage("" + bean.getUser_id());
        } else if (typeClick == 10) {
            ChatRoomBuyFansBean bean = chatRoomMsgBean.getChatRoomBuyFansBean();
            if (bean == null) return;
            if (!isAlived()) return;
            if (clickPosition == 1) {
                if (!NobilityUtils.isAllowedNobility(bean.getCompereId(), bean.getNobilityInfo())) return;
                sendRoomMessage("" + bean.getCompereId());

            } else {
                if (bean.getUser() == null) return;
                if (!NobilityUtils.isAllowedNobility(bean.getUser().getUserId(), bean.getUser().getNobilityInfo()))
                    return;
                sendRoomMessage("" + bean.getUser().getUserId());
            }
        } else if (typeClick == 15) {
            // This type has no nobility check; the sender id is always sent.
            ChatRoomSurpriseMsgBean bean = chatRoomMsgBean.getChatRoomSurpriseMsgBean();
            if (bean == null) return;
            if (!isAlived()) return;
            sendRoomMessage(ValueOf.toString(Long.valueOf(bean.getSenderId())));
        } else if (typeClick == 16 || typeClick == 19) {
            // For types 16 and 19, clickPosition is an index into the highlight list. Empty lists
            // and out-of-range indexes are ignored.
            ChatRoomCommonScreenMessage bean = chatRoomMsgBean.getChatRoomCommonScreenMessage();
            if (bean == null || bean.getHighlight() == null
                    || bean.getHighlight().size() == 0) return;
            if (clickPosition < 0 || clickPosition >= bean.getHighlight().size()) return;
            if (!isAlived()) return;
            sendRoomMessage(ValueOf.toString(Long.valueOf(((HighlightBean) bean.getHighlight().get(clickPosition)).getUserId())));
        }
    }

    public void shareRoom() {

        // Sharing silently does nothing without a signed-in user or loaded room info.
        if (AppManager2.getInstance().getCurrentUser() == null){
            return;
        }

        if (getRoomInfo() == null) return;
        String shareurl = getRoomInfo().getShareurl();
        Map<String, String> extMap = new HashMap<>();
        extMap.put("room_id", String.valueOf(roomId));
        // The room id goes both into the link and, as JSON, into ext. Room 42 gives
        // {"room_id":"42"}.
        DynamicProxyExt ext = new DynamicProxyExt(ShareUrlHelper.getInstance().buildRoomLink(String.valueOf(roomId)));
        DynamicProxyEntity.Builder builder = new DynamicProxyEntity.Builder(2);
        builder.setTitle(getRoomInfo().getRoom().getTitle());
        builder.setCover(getRoomInfo().getRoom().getAvatar());
        builder.setExt(ext);
        DynamicProxyEntity dynamicProxyEntity = builder.build();

        ShareEntity entity = ShareEntityHelper.create(shareurl);
        entity.setDynamicProxyEntity(dynamicProxyEntity);

        entity.setClick_type(16);
        entity.setShareType("个人厅");
        entity.setRoomID(roomId);
        entity.setExt(JSON.toJSONString(extMap));
        NewPersonShareFragment shareDialogFragment = NewPersonShareFragment.newInstance(entity);

        shareDialogFragment.show(getChildFragmentManager(), shareDialogFragment.getFragmentTag());
    }

    /**
     * -1 means no stored appointment. The value is reset only when it belongs to this room: stored
     * 42 with roomId 42 becomes -1, while stored 7 is left alone.
     */
    public final void clearAppointment() {
        long apId = AppPrefs.getLong("appointment_single", -1L);
        if (apId == roomId) {
            AppPrefs.putLong("appointment_single", -1L);
        }
    }

    public WeakReference<TopicEditDialog> topicEditDialogRef = null;
    /**
     * Returns early while the dialog is already showing, so taps never stack two editors.
     */
    public void showTopicEditDialog(){
        if(topicEditDialogRef != null && topicEditDialogRef.get() != null && DialogUtils.isShowing(topicEditDialogRef.get())){
            return;
        }
        if(topicEditDialogRef != null){
            topicEditDialogRef.clear();
            topicEditDialogRef = null;
        }
        topicEditDialogRef = new WeakReference<>(new TopicEditDialog());
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        // The current topic is passed only when the room entity is loaded. Otherwise the dialog
        // opens without one.
        if(roomEntity != null){
            bundle.putString("topic", roomEntity.getTopic());
        }
        if(topicEditDialogRef != null && topicEditDialogRef.get() != null){
            topicEditDialogRef.get().setArguments(bundle);
            topicEditDialogRef.get().setDismissCallback(new TopicEditDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                    // Closing the editor always triggers an online refresh, whether or not the
                    // topic changed.
                    requestRoomOnline();
                }
            });
            topicEditDialogRef.get().show(getChildFragmentManager(), "topicEditDialog");
        }
    }

    //*********************************************** PK机制 ************************************************************
    public ViewStub pkStartViewStub;
    public View contentView;
    public ChatRoomPkStart pkStart;

    /**
     * Same once-only stub pattern as initPkProgress. contentView marks inflation, and the catch
     * falls back to making the stub visible, which leaves pkStart null.
     */
    public final void initPkStart() {
        if (pkStartViewStub == null) {
            pkStartViewStub = (ViewStub) findViewById(R.id.viewStub_pktingstart);
        }
        try {
            if (contentView == null) {
                contentView = pkStartViewStub.inflate();
                pkStart = (ChatRoomPkStart) contentView.findViewById(R.id.rl_pk_start);
            }
        } catch (Exception e) {
            if (pkStartViewStub != null) {
                pkStartViewStub.setVisibility(View.VISIBLE);
            }
        }
    }

    // ************************************************ 游戏机制  ************************************************************
    public ViewStub viewStub;
    public HatFightView hatFightView;
    public GamePlayView gamePlayView;
}
