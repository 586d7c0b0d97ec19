package com.evmebex.chatroom.fragment.chatroom;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonTopicChange;
import com.evmebex.android.gift.utils.HitGiftHelper;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomAutoExitBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomOpenNobility;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSystemNotify;
import com.evmebex.chatroom.constant.game.GameType;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.relationship.RelationUpSeatAnimationView;
import com.evmebex.chatroom.utils.DispatchTouchHelper;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.view.nobilityview.NobilityTagPendantView;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.gift.GiftAllScreenBrocastingView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.chatroom.widgets.gift.GiftNewRocketView;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.webview.views.PendantsWebView;
import com.evmebex.widgets.BadgeView;
import com.evmebex.widgets.EmojiTypeButton;
import com.valrodex.android.game.numberbomb.GamePlayView;

import app.modules.base.UserSession;
import app.modules.base.net.ApiRequest;
import app.modules.base.net.LoadingObserver;
import app.modules.chatroom.api.ChatRoomApi;
import app.modules.chatroom.config.RoomConfigManager;
import app.modules.chatroom.expression.ExpressionPagerAdapter;
import app.modules.chatroom.expression.ExpressionPanelListener;
import app.modules.chatroom.feature.RoomFeatureListener;
import app.modules.chatroom.gift.send.config.GiftSendConfig;
import app.modules.chatroom.manager.ChatMessageManager;
import app.modules.chatroom.manager.ChatRoomManager;
import app.modules.chatroom.manager.GiftTargetStore;
import app.modules.chatroom.manager.SocketConnector;
import app.modules.chatroom.manager.TrackSourceStore;
import app.modules.chatroom.manager.stream.PushPullStrategy;
import app.modules.chatroom.mvp.ChatRoomActionView;
import app.modules.chatroom.mvp.ChatRoomBasePresenter;
import app.modules.chatroom.mvp.ChatRoomPlayView;
import app.modules.chatroom.router.UrlRouter;
import app.modules.chatroom.seat.SeatClickListeners;
import app.modules.chatroom.track.event.TrackEvent;
import app.modules.chatroom.widget.RoomWidgetListener;
import app.modules.chatroom.widget.task.RoomTaskManager;
import app.modules.emoticon.binder.EmoticonsBinder;
import app.modules.gift.data.panel.GiftPanelStateManager;
import app.modules.gift.data.remote.compose.GiftComposeApi;
import app.modules.image.loader.ImageLoader2;
import app.modules.media.effect.BitmapUtils;
import app.modules.stat.EventTracker;
import app.modules.text.ListUtils2;
import app.modules.util.AppFlavorUtil;
import app.modules.util.ChatRoomModeUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter>
        implements ChatMessageManager.OnMessageListener, ChatMessageManager.OnCommandListener, ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.OnExpressionClickListener, ChatRoomActionView,
        SubscribedItemOnClick, ExpressionPagerAdapter.OnExpressionLongClickListener, ExpressionPagerAdapter.OnExpressionDeleteListener, RoomFeatureListener, ExpressionPanelListener, TrackEvent, RoomWidgetListener, UrlRouter
{
    public EditText inputEditText;
    public View contentView2;
    public ChatRoomBottomToolsView bottomToolsView2;
    public EmoticonsBinder imHelper;
    public ImageButton closeButton2;
    public ImageView avatarImage2;
    public RainbowTextView rainbowTextView;
    public BadgeView badgeView;
    public String from;
    public String anchorUserId;
    public boolean isCountingDown;
    public long lastActionTime;
    public View overlayView;
    public ViewStub viewStub;
    public SeatClickListeners seatAdapter;
    public Seat seat;
    public long roomId;
    public View footerView;
    public ChatRoomEntity roomEntity;
    public String cachedText;
    public PushPullStrategy animHolder = null;
    public ImageView bannerIcon;
    public ImageView avatarImageView;
    public View bgView;
    public RelationUpSeatAnimationView relationAnimationView;
    public BarrierBufView barrierBufView;
    public ViewStub bannerStub;
    public GiftNewRocketView rocketView;
    public GiftAllSeatView allSeatView;
    public GiftAllAssembleView giftAssembleView;
    public GiftAllRoomNofityView giftNotifyView;
    public GiftAllScreenBrocastingView screenBroadcastView;
    public boolean isInitialized = false;
    public BroadcastReceiver actionReceiver;
    public ViewStub coverStub;
    public EmojiTypeButton emojiButton2, emojiButton3,emojiButton;
    public ImageView funnyGiftButton;
    public ImageView funnyGiftIcon;
    public RelativeLayout funnyGiftLayout;
    public ViewStub barrierStub;
    public PendantsWebView pendantsWebView;
    public ImageButton collapseButton;
    public WeakReference<GiftViewDialog> giftViewDialogRef=null;
    public View contentPanel;
    public GamePlayView gamePlayView;
    public AuctionTakenDialogFragment auctionDialog;
    public BottomGameCommonlyDialog gameDialog;
    public NobilityTagPendantView nobilityPendantView;
    public ViewGroup contentLayout;
    public ViewPager viewPager;
    public DispatchTouchHelper touchHelper=null;
    public TextView debugText;

    /**
     * Inflates the pendant area once and wires the nobility tag, web pendant, funny-gift views and
     * debug label found in it.
     */
    public final void initPendantView(){
        // The stub reference is kept because after inflate() the stub leaves the view tree, and a
        // later lookup by this id returns null.
        if(coverStub==null)coverStub = findViewById(R.id.viewStub_pendant);
        try{
            if(coverStub!=null){
                if(footerView == null){
                    // A ViewStub can be inflated only once, so the footerView null check is what
                    // makes repeat calls of this method do nothing.
                    this.footerView = coverStub.inflate();
                    nobilityPendantView=(NobilityTagPendantView)footerView.findViewById(R.id.nobility_tag_pendant_view);
                    if(nobilityPendantView!=null){
                        nobilityPendantView.refreshNobilityTag(roomId);
                        nobilityPendantView.setOnClickListener(v -> onNobilityPendantClick(v));
                    }

                    pendantsWebView = (PendantsWebView)footerView.findViewById(R.id.pendant_webview);
                    if(pendantsWebView!=null){
                        //debug h5 bug
                        if(AppUtils.isDebugable()){
                            // A red background in debug builds makes the web pendant's bounds
                            // visible.
                            pendantsWebView.setBackgroundColor(Color.RED);
                        }
                        pendantsWebView.setiWebViewCallBack(dx -> onImScrollChanged(dx));
                        // The pendant gets touch routing only if touchHelper was set before this
                        // method runs.
                        if(touchHelper!=null) touchHelper.addTouchView(pendantsWebView);
                    }

                    //趣玩礼物view
                    funnyGiftLayout = (RelativeLayout)footerView.findViewById(R.id.funny_giftview_layout);
                    funnyGiftIcon = (ImageView)footerView.findViewById(R.id.funny_giftview_icon);
                    funnyGiftButton = (ImageView)footerView.findViewById(R.id.funny_giftview_send);
                    loadInterestGift(1);

                    debugText = footerView.findViewById(R.id.tvDebug);
                    if(AppUtils.isDebugable() && debugText != null) {
                        debugText.setVisibility(View.VISIBLE);
                        // Shows the CPU type in debug builds only; the label is hidden otherwise.
                        debugText.setText(ChatRoomModeUtil.isX86()?"x86" : "arm");
                        debugText.setOnClickListener(v -> onRoomTopClick(v));
                    }else if(debugText!=null){
                        debugText.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            // On failure the stub itself is made visible; for a ViewStub not yet inflated this
            // inflates it, but the pendant fields above stay unassigned in this path.
            if(coverStub != null)coverStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the result of joining a room. Null info while in a room ends with an error and
     * closes the fragment; null info otherwise still runs the general refresh steps, skipping the
     * parts that need info.
     */
    public void applyRoomInfo(ChatRoomInfo info) {
        if (info == null && ChatRoomManager.getInstance().isInRoom()) {
            handleJoinError(null);
            this.finish();
            return;
        }
        SPHelper.apply("is_show_welcome_room_" + UserSession.getUserId(), Boolean.valueOf(true));

        if (TextUtils.isEmpty(this.from) && "WebViewDispatcher".equals(this.from) && ChatRoomManager.getInstance().getHostUser() == null) {
            ToastUtil.s(getString(R.string.host_left));
        }
        // The lifecycle broadcast goes out before the socket reconnect is started.
        if (info != null && !info.isSocketConnected()) {
            sendBroadcastSafely(new Intent("com.evmebex.im.ACTIVITY_LIFECYCLE"));
            SocketConnector.INSTANCE.reconnect();
        }

        resetRoomViews();
        lazyInitSeatLayout();

        if (info != null) {
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                this.showPkStrategy(getRoomInfo().getRoom().getId(), getRoomInfo().getImAccess());
            }
            ChatRoomGameIng playInfo = info.getGaming();
            if (playInfo != null) {
                // The game template is applied first and the room model check below runs after it,
                // so a model other than Nothing overrides the game's template.
                GameType gameType = GameType.fromGameId(playInfo.getGameId());
                if (gameType != GameType.Nothing) {
                    info.getRoom().setTemplate(gameType.getTemplate());
                    ChatRoomManager.getInstance().updateTemplate(gameType.getTemplate());
                }
            }
            RoomModel model = info.buildRoomModel();
            if (model != RoomModel.Nothing) {
                // Model types 5 and 6 both use template 1031 rather than the model's own template.
                if (model.getModelType() == 5 || model.getModelType() == 6) {
                    info.getRoom().setTemplate(1031);
                    ChatRoomManager.getInstance().updateTemplate(1031);
                } else {
                    info.getRoom().setTemplate(model.getTemplate());
                    ChatRoomManager.getInstance().updateTemplate(model.getTemplate());
                }
            }
            // roomId is 0 when the info carries no room, and that 0 is also what gets stored and
            // used as the fetch key below.
            long longValue = info.getRoom()!=null? info.getRoom().getId():0;
            this.roomId = longValue;
            SPHelper.apply("heart_c_roomid", longValue);
            roomEntity = info.getRoom();
            SPHelper.write("switchBossEmptySeat", info.getEmptySeatSwitch());
            // Seats and the room entity are stored before onRoomInfoUpdated and updateRoomInfo, so
            // those calls see the new room.
            ChatRoomManager.getInstance().updateSeats(info.getSeats(), true);

            this.onRoomInfoUpdated(roomEntity);

            ChatRoomManager.getInstance().updateRoomInfo(info);

            this.getHandler().postDelayed(()->{
                setMicOpenState();
            },3000L);
        }
        refreshTitle();
        refreshRoomIdLabel();
        // The room task manager starts 1 s later, whether or not info was null.
        this.getHandler().postDelayed(()->{
            RoomTaskManager.getInstance().init(RoomConfigManager.getInstance().getConfig());
            RoomTaskManager.getInstance().start();
        }, 1000L);

        updateBackground();
        if (info != null) {
            if (info.getRoom() != null) {
                this.setPasswordIconVisible(info.getRoom().isHas_pwd());
            }
            SPHelper.write("switchCloseScreen", info.getScreenStatus());
        }

        this.hideAllPanels();
        this.refreshSeatList();
        this.refreshRoomSeatState();
        this.updateSubscribeButtonVisibility();
        this.updateRoomMasterInfo();
        this.refreshRoomExtras();
        refreshRoomHeader();
        this.fetchByKey(roomId + "");
        this.refreshBossCountDown(0, null);
        this.leaveRoom();
        if (ChatRoomManager.getInstance().getRoomType() == 14 && !StringUtils.isEmptyOrNullStr(this.anchorUserId)
                && !ChatRoomManager.getInstance().isUserOnSeat(this.anchorUserId)) {
            ToastUtil.s(ResUtil.getString(R.string.chat_room_anchor_shut));
        }
        if (ChatRoomManager.getInstance().isInRoom()) {
            this.leaveVoiceChannel();
            reloadRoomMessages();

            if(roomEntity != null && roomEntity.getOwner() != null){
                //埋点
                List<String> tagList = roomEntity.getTag();
                // Only the first tag is reported; an empty string is sent when the room has none.
                String tag = "";
                if(tagList != null && !tagList.isEmpty()){
                    tag = ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom().getTag().get(0);
                }
                EventTracker c = new EventTracker();
                c.setEvent("chatroom");
                c.put("chatroomTemplate", ChatRoomManager.getInstance().getCurrentTemplate());
                c.put("chatroomSource",cachedText);
                c.put("chatroomID",roomEntity.getId());
                c.put("chatroomName",roomEntity.getTitle());
                c.put("chatroomTopic", !StringUtils.isEmpty(roomEntity.getTopic())? roomEntity.getTopic() : "");
                c.put("chatroomTag", tag);
                c.put("ownerID", roomEntity.getOwner().getId());
                c.put("ownerName",roomEntity.getOwner().getNickName());
                c.put("tiaodan",isCountingDown);
                c.put("chatroomDingyue",roomEntity.getOwner().getSubcribed() != 1);
                c.put("chatroomGrade", roomEntity.getRoom_level());
                c.put("chatroomFenlei", TrackSourceStore.getInstance().getString("chatroomFenlei"));
                c.put("chatroomTuijian", TrackSourceStore.getInstance().getValue("chatroomTuijian"));
                c.put("chatroomTwodayconsume", TrackSourceStore.getInstance().getValue("chatroomTwodayconsume"));
                c.putAll(info != null?info.getChatroom_track():null);
                c.report();
            }
        }
        // The joining flag is cleared only after everything above has run.
        ChatRoomManager.getInstance().setJoining(false);
        this.refreshRoomInfo();
        if (ChatRoomManager.getInstance().isGameRunning()) {
            // The per-user game key holds the room id while a game is running, and 0 otherwise.
            SPHelper.apply(UserSession.getUserId() + "_GameKey", this.roomId);
        } else {
            SPHelper.apply(UserSession.getUserId() + "_GameKey", (long)0);
        }
        this.refreshGameEntry();

        refreshRoomBadges(true);

        // The gift dialog is held weakly and is updated only if it still exists.
        if(info != null && this.giftViewDialogRef != null && this.giftViewDialogRef.get() != null) {
            this.giftViewDialogRef.get().setChatRoomAllin(info.getAllin());
        }

        if (info != null && info.getBuffs() != null) {
            updateBuffViews(info.getBuffs());
        }
        dismissMenus();
        // The flag is cleared before the click is posted, so the automatic seat click happens once
        // per join, 500 ms later.
        if (ChatRoomManager.getInstance().isAutoUpSeat()) {
            ChatRoomManager.getInstance().setAutoUpSeat(false);
            UIHandler.get().postDelayed(this::clickActionButton, 500);
        }
        if (info != null )
            onGamePendantUpdate(info.getPlayInfo());

        // These two calls receive info even when it is null.
        checkHatFightMode(info);

        updatePkInfo(info);

        requestRoomOnline();
        this.onRoomEventResult(1);

        if(ChatRoomManager.getInstance().isVoiceConnected() && bottomToolsView2 != null){
            bottomToolsView2.reshRoomVoice();
        }
        requestSeatRelations();
        // The lambda keeps the info passed to this call, so the decorations applied 800 ms later
        // come from this join even if newer info arrives in between.
        UIHandler.get().postDelayed(()-> applyRoomDecorates(info), 800L);
    }

    public final void launchGiftCompose() {
        GiftComposeApi.start(new LoadingObserver<>(
                null,
                success -> {
                    showGiftCombine(success);
                },
                error -> {
                    ToastUtil.s("启动礼物合成失败");
                }
        ));
    }

    @Override
    public void showClearScreenConfirm() {
        // On confirm, the close-screen request is sent; success resets the room state, and both
        // failure paths show the server's message.
        showConfirmDialog("开启清屏功能后，会对游客的历史公屏消息进行清空，是否确认清空？", new Callback2() {
            @Override
            public void onComplete2() {
                clearScreen();
            }

            private void clearScreen() {
                ChatRoomApi.getInstance().closeScreen(null,roomId,new ApiRequest<>(null, data -> {
                    resetRoomState();
                }, baseEntity -> {
                    ToastUtil.s(baseEntity.getErrorMsg());
                }, error -> {
                    ToastUtil.s(error.getErrorMsg());
                }));
            }
        });
    }

    /**
     * Sender type 101 is a game system notice; it is sent on as a room message carrying the id,
     * and only while the fragment is alive and the notice exists. All other types go to the item
     * click handler.
     */
    public void handleListMsg(ChatRoomListMsgBean msg, int type, int senderType, long id, int msgType) {
        if (senderType == 101) {
            ChatRoomPlayGameSystemNotify tipsEntity = msg.getChatRoomPlayGameSystemNotify();
            if (!isAlived() || tipsEntity == null) {
                return;
            }
            sendRoomMessage("" + id);
        } else {
            onMsgItemClick(msg, type, senderType, msgType);
        }
    }

    public void initBottomToolsView() {
        bottomToolsView2 = findViewById(R.id.bottom_tools_view);
        if(bottomToolsView2 != null){
            bottomToolsView2.setChatRoomBottomToolsListener(this);
        }
    }

    public final void initRelationView() {
        if(barrierStub == null)barrierStub = findViewById(R.id.viewStub_relation_view_layout);
        try{
            if(bgView == null && barrierStub != null){
                bgView = barrierStub.inflate();
                relationAnimationView = bgView.findViewById(R.id.relation_view_layout);
             }
        }catch (Exception ex){
            ex.printStackTrace();
            if(barrierStub != null)barrierStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns true. If the gift dialog is already showing, nothing else happens, so a
     * second dialog is never opened.
     */
    public boolean showGiftPanel(List<ChatRoomUserEntity> users,int default_seat,long default_uid,String source) {
        WeakReference<GiftViewDialog> dialog = giftViewDialogRef;
        GiftViewDialog temp;
        if(dialog!=null && (temp = dialog.get())!=null
                && temp.getDialog() != null
                && temp.getDialog().isShowing()){
            return true;
        }

        dismissUserCardFloat();
        onPresenterRefresh();
        // The gift targets are copied into the panel state before the dialog is built, so the
        // panel opens with the current targets.
        GiftPanelStateManager.getInstance().setTargets(GiftTargetStore.getInstance().getTargets());
        showGiftDialog(users, default_seat, default_uid,source);
        EventTracker eventTracker=new EventTracker();
        eventTracker.setEvent("giftPop");
        eventTracker.put("chatroomType",ChatRoomManager.getInstance().getCurrentTemplate());
        eventTracker.put("giftSource","礼物按钮");
        eventTracker.report();
        return true;
    }

    @Override
    public void checkMinVersion(ChatRoomAutoExitBean response) {
        if(response != null){
            // The version string becomes a number by turning each dot into a zero, e.g. "5.5.4"
            // gives 50504, which is compared with the server's minimum.
            String version = "5.5.4";
            int clientVersion = 0;
            if(!StringUtils.isEmpty(version))
                clientVersion = ValueOf.toInt(version.replace(".","0"));
            int muinVersion = response.getMinVersion();
            // The room is left only when this client is below the minimum and p is not 2; any
            // other p value with an old client still exits.
            if(clientVersion<muinVersion && response.getP()!=2) {
                if (!StringUtils.isEmpty(response.getMsg()))
                    ToastUtil.s(response.getMsg());
                this.quitRoom();
            }
        }
    }

    public void showTip(String message) {
        if(!StringUtils.isEmptyOrNullStr(message)){
            sendRoomMessage(message);
        }
    }

    public final void refreshEffectServiceStatus() {
        ChatRoomApi.getInstance().getEffectService(null,new ApiRequest<>(null, data -> {
            if(data != null){
                // Both keys are deleted first, so each ends up present only when its service is
                // open and not expired; on an error response nothing is changed.
                SPHelper.delete("gift_effectServiceStatus");
                SPHelper.delete("enterroom_effectServiceStatus");
                if(data.isOpen() && !data.isExpired()){
                    SPHelper.apply("gift_effectServiceStatus",true);
                }
                if(data.isEnterOpen() && !data.isExpired()){
                    SPHelper.apply("enterroom_effectServiceStatus",true);
                }
            }
        }, baseEntity -> {

        }, error -> {

        }));
    }

    /**
     * Inflates the banner and gift effect views once. The rocket and seat views get the roomId
     * current at inflation; later changes to roomId are not pushed to them.
     */
    public final void initBannerViews(){
        if(bannerStub == null)bannerStub = findViewById(R.id.viewStub_banner);

        try{
            if(bannerStub != null && overlayView == null){
                overlayView= bannerStub.inflate();
                giftAssembleView = overlayView.findViewById(R.id.room_assemble_gift_view);
                rocketView = overlayView.findViewById(R.id.rocket_view);
                if(rocketView != null){
                    rocketView.setRoomId(roomId);
                    rocketView.setSecondId( ChatRoomManager.getInstance().getSecondId());
                }
                allSeatView = overlayView.findViewById(R.id.seat_gift_view);
                if(allSeatView != null){
                    allSeatView.setRoomId(roomId);
                }
                giftNotifyView = overlayView.findViewById(R.id.room_notify_view);
                screenBroadcastView = overlayView.findViewById(R.id.room_screenbrocasting_view);
            }
        }catch (Exception ex){
            if(bannerStub != null)bannerStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when there is no presenter. The hit is recorded before sending on either API;
     * the new API gets 2 for a packaged gift and 1 otherwise, while the old one takes the boolean.
     */
    public final void sendGift(long[] gift_targetid, long giftid, int num, boolean packged, long total_price, String text, int comboid) {
        if(presenter != null){
            HitGiftHelper.getInstance().recordHit(gift_targetid,giftid,num);
            if(GiftSendConfig.getInstance().isNewApiEnabled()){
                presenter.sendGiftByNewApi(gift_targetid,UserSession.getUid(),giftid,roomId,num,packged?2:1,text,1,comboid);
            }else{
                presenter.sendGift(gift_targetid,giftid, 1,roomId,num,packged,0,total_price,text);
            }
        }
    }

    /**
     * Errors while loading the placeholder images are only logged.
     */
    public void showLoadingImage(){
        try{
            if(avatarImageView != null){
                ImageLoader2.load(SourceWrapper.res(R.drawable.bg_chatroom_loading_default)).into(avatarImageView);
                avatarImageView.setVisibility(View.VISIBLE);
            }

            if(avatarImage2 != null ) {
                avatarImage2.setVisibility(View.VISIBLE);
                ImageLoader2.load(SourceWrapper.assets("loading.webp")).into(avatarImage2);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onNobilityOpen(ChatRoomOpenNobility item) {
        if(item != null){
            if(item.getUserinfo() != null && item.getUserinfo().getDecorateInfo() != null){
                long efficacyId = item.getUserinfo().getDecorateInfo().getOpenEfficacyId();
                // An effect id of 0 means there is no opening effect to load.
                if(efficacyId == 0)return;
                BitmapUtils.loadEffect(efficacyId,resource -> {
                    openNobilityInRoom(item,resource);
                });
            }
        }
    }

    @Override
    public void onRoomModeChanged() {
        if(getRoomInfo() != null){
            // The tip is shown in play mode or for second ids 15 and 16, and only while room info
            // exists.
            if(ChatRoomManager.getInstance().isPlayMode()
                    || ChatRoomManager.getInstance().getSecondId() == 16
                    || ChatRoomManager.getInstance().getSecondId() == 15){
                showTipView();
            }
        }
    }

    @Override
    public void onTopicChanged(ChatRoomPersonTopicChange topic_change) {
        if(topic_change != null) {
            if (roomEntity != null) {
                roomEntity.setTopic(topic_change.getTopic());
                roomEntity.setTopic_editor_name(topic_change.getTopic_editor_name());
                roomEntity.setTopic_editor_avator(topic_change.getTopic_editor_avator());
                roomEntity.setTopic_editor(topic_change.getTopic_editor());
            }
            // The change text is not shown to the user who made the edit; ids are compared as
            // strings.
            if(ListUtils2.isNotEmpty(topic_change.getText()) && !UserSession.getUserId().equals(String.valueOf(topic_change.getTopic_editor()))) {
                ToastUtil.s(topic_change.getText());
            }
        }
    }

    @Override
    public void onRoomAction(int apply) {
        // Action 2 re-applies the current room id; any other value opens the room page with -1.
        if(apply == 2){
            setRoomId(roomId);
        }else{
            openRoomPage(roomId, -1,"聊天室房间");
        }
    }

    public void stopRocketStrategy() {
        if(this.animHolder != null) {
            LogUtils.e("关闭聊天室推拉策略实现 ");
            this.animHolder.release();
            // Cleared after release, so repeated calls do nothing.
            this.animHolder = null;
        }
    }

    /**
     * Needs viewPager. Full-featured builds get all three emoji buttons; otherwise only the third
     * is bound and the other two are hidden.
     */
    public void initInputView() {
        if(viewPager != null){
            if(AppFlavorUtil.isFullFeatured()) {
                imHelper = new EmoticonsBinder(getContext(), viewPager, contentLayout,
                        inputEditText, emojiButton,emojiButton2, emojiButton3,
                        EmoticonsBinder.InputStyle.CHATROOM, 3);
            }else{
                imHelper = new EmoticonsBinder(getContext(), viewPager, contentLayout,
                        inputEditText, null,null, emojiButton3,
                        EmoticonsBinder.InputStyle.CHATROOM, 3);
                if(emojiButton2 != null)emojiButton2.setVisibility(View.GONE);
                if(emojiButton != null)emojiButton.setVisibility(View.GONE);
            }
            if(imHelper != null)imHelper.setEmoticonsListener(this);
        }
    }


    /**
     * The seat layout and its listeners are built only once, while seatAdapter is still null; the
     * message list is set up on every call.
     */
    public final void lazyInitSeatLayout() {
        if (this.seatAdapter == null) {
            LogUtils.e("==========请求join 后加载麦位和公屏===lazySeatLayout==>\n");
            this.rebuildSeatsLayout();
            this.bindSeatListeners();
        }
        initMsgList();
    }
}
