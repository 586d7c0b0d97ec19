package com.evmebex.chatroom.fragment.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.gson.GsonBuilder;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.CloseScreenBean;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.dld.BigFightBean;
import com.evmebex.android.gift.views.GiftDoubleClickDialog;
import com.evmebex.android.leonids.ParticleItem;
import com.evmebex.android.leonids.ParticleView;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.pk.Progress;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.android.relation.RelationEnterBean;
import com.evmebex.android.vip.JCTX;
import com.evmebex.android.vip.VipResource;
import com.evmebex.base.SyncResult;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.at.AtManager;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomOtherPlatformJoinIn;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKStartBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.message.ChatRoomMsgListAdapter2;
import com.evmebex.chatroom.utils.BossTimeOutDialogTip;
import com.evmebex.chatroom.utils.DispatchTouchHelper;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.view.followview.CRFollowPopupWindow;
import com.evmebex.chatroom.view.nobilityview.NobilityTagPendantView;
import com.evmebex.chatroom.view.valentineview.ValentineView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.webview.dialog.WebViewDialogFragment;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.valrodex.android.game.dld.DldStartView;
import com.valrodex.android.game.dld.DldView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.valrodex.android.game.pk.ting.ChatRoomPkProgress;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.games.dld.fight.listener.BigFightListener;
import app.games.dld.fight.listener.BigFightRankHolder;
import app.modules.chatroom.core.ChatMessageManager;
import app.modules.chatroom.core.ChatRoomManager;
import app.modules.chatroom.event.RoomEventListener;
import app.modules.chatroom.event.task.RoomTaskManager;
import app.modules.chatroom.expression.ExpressionPagerAdapter;
import app.modules.chatroom.expression.ImageLoader2;
import app.modules.chatroom.mvp.ChatRoomBasePresenter;
import app.modules.chatroom.mvp.RoomCallback;
import app.modules.chatroom.mvp.UserState;
import app.modules.chatroom.reply.ReplyCallback;
import app.modules.chatroom.reply.ReplyManager;
import app.modules.chatroom.room.RoomDialogs;
import app.modules.chatroom.router.UrlRouter;
import app.modules.chatroom.seat.SeatAdapter;
import app.modules.chatroom.seat.SeatInfo;
import app.modules.chatroom.track.event.TrackEvent;
import app.modules.emoticon.binder.EmoticonsBinder;
import app.modules.services.AppManager2;
import app.modules.services.PayHelper;
import app.modules.services.RouterService;
import app.modules.user.UserSession;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatRoomFragment extends BaseMvpFragment<UserState, ChatRoomBasePresenter> implements ChatMessageManager.OnMessageListener,
        ChatMessageManager.OnStateListener, UserState, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.ItemListener, RoomCallback,
        SubscribedItemOnClick, ExpressionPagerAdapter.ActionListener, ExpressionPagerAdapter.PageListener, ReplyCallback, ImageLoader2,
        TrackEvent, RoomEventListener, UrlRouter {
    public ImageView avatarImageView;
    public Map extraMap;
    public long roomId;
    public boolean inputShowing;
    public RelativeLayout contentLayout;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public ChatRoomMsgListAdapter2 msgListAdapter;
    public NobilityTagPendantView nobilityPendantView;
    public ViewPager viewPager;
    public RelativeLayout contentLayout2;
    public RecyclerView recyclerView;
    public TextView tipTextView;
    public ValentineView valentineView;
    public BalanceEntity balanceEntity;
    public ChatRoomBottomToolsView bottomToolsView2;
    public ParticleView particleView;
    public ImageButton closeButton2;
    public boolean pkStarted;
    public ChatRoomPKStartBean pkStartBean;
    public SeatAdapter seatAdapter;
    public AtManager atManager;
    public GamePlayView gamePlayView;
    public CommonDarkListDialog darkListDialog;
    public CRFollowPopupWindow followPopup;
    public ChatRoomPkProgress pkProgress;
    public RainbowTextView rainbowTextView;
    public ChatRoomEntity roomEntity;
    public RainbowTextView rainbowTextView2;
    public ImageView tipImageView;
    public String cachedText;
    public Button actionButton;
    public ImageButton menuButton;
    public View rootView;
    public DldView dldView;
    public ImageView badgeImage;
    public ImageView avatarImage2;
    public DldStartView dldStartView2;
    public ConcurrentHashMap<Long, Long> pendingRdNums = new ConcurrentHashMap<>();
    public boolean dataReady = true;
    public String currentUrl = "";
    public WeakReference<GiftDoubleClickDialog> doubleClickDialogRef = null;
    public String pendantUrl = "";
    public CommonDialog commonDialog = null;
    public DispatchTouchHelper touchHelper = null;

    /**
     * Big-fight (dld) game callbacks: update, stop and start.
     */
    public final BigFightListener bigFightListener = new BigFightListener() {
        private void hideDldStartView() {
            RelativeLayout dldStartLayout = ChatRoomFragment.this.dldStartView2;
            if (dldStartLayout != null) {
                dldStartLayout.setVisibility(View.GONE);
                ChatRoomFragment.this.dldStartView2.destroyView();
            }
        }

        @Override
        public void onUpdate(BigFightBean.BigFight data) {
            ChatRoomFragment.dispatchDldUpdate(ChatRoomFragment.this);
            RelativeLayout dldLayout = ChatRoomFragment.this.dldView;
            if (dldLayout != null) {
                if (dldLayout.getVisibility() == View.GONE) {
                    ChatRoomFragment.this.dldView.setVisibility(View.VISIBLE);
                    ChatRoomFragment.callUpdatePkLayout(ChatRoomFragment.this);
                }
                ChatRoomFragment fragment = ChatRoomFragment.this;
                fragment.dldView.updateBigFightData(fragment.roomId, data);
                if (data != null && data.getSpike() != null) {
                    ChatRoomFragment fragment1 = ChatRoomFragment.this;
                    fragment1.dldView.streakAlertView(fragment1.roomId, data);
                }
            }
        }

        @Override
        public void onStop(BigFightBean.BigFight data) {
            LogUtils.e("dld====\u5927\u4e71\u6597\u5f00\u59cb stop=====>");
            ChatRoomFragment.dispatchDldStop(ChatRoomFragment.this);
            if (data != null) {
                BigFightRankHolder.getInstance().setOverRank(data.getOver_rank());
            }
        }

        @Override
        public void onStart(BigFightBean.BigFight data) {
            ChatRoomFragment.dispatchDldStart(ChatRoomFragment.this);
            BigFightRankHolder.getInstance().setOverRank(null);
            RelativeLayout dldStartLayout = ChatRoomFragment.this.dldStartView2;
            if (dldStartLayout != null && dldStartLayout.getVisibility() == View.GONE) {
                ChatRoomFragment.this.dldStartView2.setVisibility(View.VISIBLE);
                ChatRoomFragment fragment = ChatRoomFragment.this;
                fragment.dldStartView2.initData(fragment.roomId, data);
                ChatRoomFragment.this.dldStartView2.setAnimationStop(() -> hideDldStartView());
            }
        }
    };
    public BossTimeOutDialogTip bossTimeOutDialogTip = null;

    public static Handler getHandler(ChatRoomFragment fragment) {
        return fragment.uiHandler;
    }

    private void onSyncResult(SyncResult result) {
        if (result != null) {
            result.getTitleSeatDisplayNum();
            result.getTitleSeatNum();
            pendantUrl = result.getPendantUrl();
            result.getToastGift();
            updatePendant();
            if (!ChatRoomManager.getInstance().isLiteMode()) {
                SyncResult.Valentine valentine = result.getValentine();
                if (valentine != null) {
                    initValentineView();
                    RelativeLayout valentineLayout = valentineView;
                    if (valentineLayout != null) {
                        valentineLayout.setVisibility(View.VISIBLE);
                        if (ChatRoomManager.getInstance().getRoomMode() == 12) {
                            valentineView.showValentineView2(valentine);
                        } else {
                            valentineView.showValentineView1(valentine);
                        }
                    }
                } else {
                    RelativeLayout valentineLayout = valentineView;
                    if (valentineLayout != null) {
                        valentineLayout.setVisibility(View.GONE);
                        valentineView.hiddenValentineView();
                    }
                }
            } else {
                ValentineView view = valentineView;
                if (view != null) {
                    view.hiddenValentineView();
                    valentineView.setVisibility(View.GONE);
                }
            }
        } else {
            ValentineView view = valentineView;
            if (view != null) {
                view.hiddenValentineView();
                valentineView.setVisibility(View.GONE);
            }
        }
    }

    private void sendSeatEnter(BundleData param, Boolean type) {
        Seat seat = (Seat) param.get("seat");
        if (seat != null && !StringUtils.isEmptyOrNullStr(seat.getId())
                && ChatRoomManager.getInstance().isRoomHost(UserSession.getUserId())) {
            (extraMap = new HashMap<>()).put("room_id", roomEntity.getId());
            extraMap.put("seat_id", seat.getId());
            ((ChatRoomBasePresenter) presenter).reportSeatEnter(JSON.toJSONString(extraMap));
        }
    }

    private void clickActionButton() {
        Button button = this.actionButton;
        if (button != null) {
            onViewClick(button);
        } else {
            onActionClick();
        }
    }

    public static void callHandleIntent(ChatRoomFragment fragment, Intent intent) {
        fragment.handleIntent(intent);
    }

    private void showPkProgress(RoomPKInfo info) {
        RelativeLayout progressLayout = this.pkProgress;
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
            updatePkLayout();
            this.pkProgress.initData(info);
        }
    }

    public static void callRefreshSeats(ChatRoomFragment fragment) {
        fragment.refreshSeats();
    }

    @SensorsDataInstrumented
    private void onDialogConfirmClick(Callback2 callback, View view) {
        if (callback != null) {
            callback.onComplete2();
        }
        CommonDialog dialog = commonDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void startRoomTask() {
        RoomTaskManager.getInstance().start(roomId);
    }

    private void applyRoomDecorates(ChatRoomInfo info) {
        applyDecorates(info.getRoomDecorates());
    }

    public static MvpPresenter getPresenter(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    private void updatePkProgress(boolean init, RoomPKInfo info, Progress progress) {
        RelativeLayout progressLayout = this.pkProgress;
        if (progressLayout != null) {
            if (progressLayout.getVisibility() != View.VISIBLE) {
                this.pkProgress.setVisibility(View.VISIBLE);
            }
            if (init) {
                updatePkLayout();
                this.pkProgress.initData(info);
            }
            this.pkProgress.updateProgress(progress);
        }
    }

    public static MvpPresenter presenterOf(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    @SensorsDataInstrumented
    private void onDialogCancelClick(View view) {
        CommonDialog dialog = commonDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void refreshExpressions() {
        ExpressionPagerAdapter.getInstance().requestRefresh(true, roomId);
    }

    public static void callRefreshTopView(ChatRoomFragment fragment) {
        fragment.refreshTopView();
    }

    private void scrollRecyclerTo(int position) {
        RecyclerView view = recyclerView;
        if (view != null) {
            view.scrollToPosition(position);
        }
    }

    public static ImageView getBadgeImage(ChatRoomFragment fragment) {
        return fragment.badgeImage;
    }

    public static void callUpdatePkLayout(ChatRoomFragment fragment) {
        fragment.updatePkLayout();
    }

    private void notifyMsgListChanged() {
        RecyclerView.Adapter adapter = msgListAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static RelativeLayout getContentLayout(ChatRoomFragment fragment) {
        return fragment.contentLayout;
    }

    private void emitParticle(ParticleItem item) {
        particleView.emitter(bottomToolsView2.getNew_ibGift(), item);
    }

    public static void callOnFollowStateChanged(ChatRoomFragment fragment, Boolean followed) {
        fragment.onFollowStateChanged(followed);
    }

    private void hideCornerImages() {
        ImageView avatarImage = this.avatarImage2;
        if (avatarImage != null) {
            avatarImage.setVisibility(View.GONE);
        }
        ImageView view = avatarImageView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void refreshChatAdapter() {
        dataReady = true;
        SeatAdapter adapter = seatAdapter;
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    public static void callOpenFloatRnView(ChatRoomFragment fragment, String url) {
        fragment.openFloatRnView(url);
    }

    private void onRoomTitleChanged(String title) {
        refreshRoomTitle();
    }

    public static long callGetOwnerUid(ChatRoomFragment fragment) {
        return fragment.getOwnerUid();
    }

    public static void callRefreshRoomState(ChatRoomFragment fragment) {
        fragment.refreshRoomState();
    }

    /**
     * Opens the current url: float RN views, in-app scheme links or a web dialog.
     */
    private void openCurrentUrl() {
        try {
            if (!currentUrl.startsWith("exampleapp://globalFloatRNView") && !currentUrl.startsWith("exampleapp://floatRNView")) {
                if (currentUrl.startsWith("exampleapp://")) {
                    RouterService router = AppManager2.getInstance().getRouter();
                    if (router != null) {
                        router.openUrl(getContext(), currentUrl, "", null);
                    }
                } else {
                    WebViewDialogFragment.newInstance(currentUrl).show(getChildFragmentManager(), currentUrl);
                }
            } else {
                openFloatRnView(currentUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    private void onOtherPlatformJoinClick(ChatRoomOtherPlatformJoinIn joinIn, View view) {
        RoomDialogs.dismissAll();
        switchRoom(joinIn.getCurrentRoomID());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void callHideLoading(ChatRoomFragment fragment) {
        fragment.hideLoading();
    }

    public static CommonDarkListDialog getDarkListDialog(ChatRoomFragment fragment) {
        return fragment.darkListDialog;
    }

    private void dismissFollowPopup() {
        if (isAlived()) {
            PopupWindow popup = this.followPopup;
            if (popup != null) {
                popup.dismiss();
            }
        }
    }

    private void applyImageView(ImageView imageView, Object obj) {
        if (imageView != null) {
            clearImageView(imageView);
        }
    }

    public static CommonDarkListDialog setDarkListDialog(ChatRoomFragment fragment, CommonDarkListDialog dialog) {
        fragment.darkListDialog = dialog;
        return dialog;
    }

    public static String getCachedText(ChatRoomFragment fragment) {
        return fragment.cachedText;
    }

    private void performCloseClick() {
        closeButton2.performClick();
    }

    private void showFollowPopup(SeatInfo seatView) {
        this.followPopup = new CRFollowPopupWindow(getContext());
        if (isAlived()) {
            CRFollowPopupWindow popup = this.followPopup;
            if (popup != null) {
                popup.showAvatar(seatView.getAvatar());
                ChatRoomManager.getInstance().setFollowTip("");
                UIHandler.get().postDelayed(() -> dismissFollowPopup(), 5000L);
            }
        }
    }

    public static boolean setPkStarted(ChatRoomFragment fragment, boolean started) {
        fragment.pkStarted = started;
        return started;
    }

    private void onHideInput(Object obj) {
        hideInputPanel();
    }

    public static ChatRoomPKStartBean setPkStartBean(ChatRoomFragment fragment, ChatRoomPKStartBean bean) {
        fragment.pkStartBean = bean;
        return bean;
    }

    private void enableListScroll() {
        RecyclerView view = recyclerView;
        if (view != null && view.getLayoutManager() != null
                && recyclerView.getLayoutManager() instanceof ScrollableLinearLayoutManager) {
            hideNewMessageTip();
            ((ScrollableLinearLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(true);
        }
    }

    private void showRelationEnter(RelationEnterBean bean, VipResource resource) {
        if (resource != null && !StringUtils.isEmptyOrNullStr(resource.getContent())) {
            try {
                JCTX effect = GSON.create().callbackInUI().data(resource.getContent()).getSync(JCTX.class);
                if (effect == null) {
                    return;
                }
                effect.setStyle(999);
                ChatRoomIntoOutBean intoOutBean = new ChatRoomIntoOutBean();
                intoOutBean.setRoomId(bean.getRoom_id());
                intoOutBean.setRelationEnterBean(bean);
                intoOutBean.setJinChangTeXiao(effect);
                onIntoOut(intoOutBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void callUpdateGiftBusy(ChatRoomFragment fragment, boolean flag) {
        fragment.updateGiftBusy(flag);
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // 4 == EditorInfo.IME_ACTION_SEND
        if (actionId == 4) {
            sendChatMessage();
            resetKeyboard();
            return true;
        }
        return false;
    }

    public static void callRefreshBalance(ChatRoomFragment fragment) {
        fragment.refreshBalance();
    }

    private void showGouliangPayDialog(String useWhere) {
        PayHelper payHelper = AppManager2.getInstance().getPayHelper();
        if (payHelper != null) {
            Context context = AppMaster.getInstance().getAppContext();
            BalanceEntity entity = balanceEntity;
            payHelper.showPayDialog(context, entity == null ? 0L : entity.getGou_liang_num(), 0L, 2, useWhere);
        }
    }

    private void scrollMessagesTo(int position) {
        RecyclerView view = recyclerView;
        if (view != null) {
            view.scrollToPosition(position);
        }
    }

    public static WeakReference getDoubleClickDialogRef(ChatRoomFragment fragment) {
        return fragment.doubleClickDialogRef;
    }

    @SensorsDataInstrumented
    private void onTipDismissClick(View view) {
        TextView tipView = tipTextView;
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        TextView rainbowView = this.rainbowTextView2;
        if (rainbowView != null) {
            rainbowView.setVisibility(View.GONE);
        }
        ImageView tipImage = this.tipImageView;
        if (tipImage != null) {
            tipImage.setVisibility(View.GONE);
        }
        DispatchTouchHelper helper = this.touchHelper;
        if (helper != null) {
            helper.resetTouch();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static WeakReference setDoubleClickDialogRef(ChatRoomFragment fragment, WeakReference dialogRef) {
        fragment.doubleClickDialogRef = dialogRef;
        return dialogRef;
    }

    private void handleCloseScreen(CloseScreenBean bean) {
        onCloseScreen(bean);
    }

    private void sendNoticeMessage(String text, UserInfoBean bean) {
        long currentRoomId = ChatRoomManager.getInstance().getRoomId();
        if (currentRoomId <= 0L) {
            return;
        }
        try {
            Map map = new HashMap<>(9);
            map.put("ut", UserSession.getToken());
            map.put("gouhao", UserSession.getGouhao());
            map.put("username", UserSession.getUserName());
            map.put("cr_s_role", ChatRoomManager.getInstance().getSelfRole());
            map.put("roomId", currentRoomId);
            if (bean != null) {
                map.put("vip_level", bean.getVipLevel());
                map.put("vip_status", bean.getVipStatus());
                map.put("vip_icon", bean.getVipIcon());
                map.put("vip_frame", bean.getVipFrame());
            }
            String conversationId = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(),
                    ValueOf.toString(Long.valueOf(currentRoomId)));
            String ext = new GsonBuilder().create().toJson(map);
            ((ChatRoomBasePresenter) presenter).sendMessage(conversationId, text, ext, 2, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void callSendGift(ChatRoomFragment fragment, long[] giftIds, long giftNum, int unlock, boolean isNewParams,
            long rd, String rdNum, int giftCount) {
        fragment.sendGift(giftIds, giftNum, unlock, isNewParams, rd, rdNum, giftCount);
    }

    private void showContentLayout() {
        RelativeLayout layout = contentLayout2;
        if (layout != null && layout.getVisibility() == View.GONE) {
            contentLayout2.setVisibility(View.VISIBLE);
        }
    }

    public static ConcurrentHashMap getPendingRdNums(ChatRoomFragment fragment) {
        return fragment.pendingRdNums;
    }

    /**
     * Sends a chat text; with the speaker on it goes out as a speaker message instead.
     */
    private void sendChatText(boolean useSpeaker, String text, int textType, UserInfoBean bean) {
        AtManager manager = this.atManager;
        List atList = manager != null ? manager.getAtUsers() : null;
        AbsChatRoomKeyBoardWidgets widgets = keyBoardWidgets;
        if (widgets != null && widgets.isSpeakerOn() && useSpeaker) {
            MvpPresenter currentPresenter = presenter;
            if (currentPresenter != null) {
                ((ChatRoomBasePresenter) currentPresenter).sendSpeakerMessage(text, ChatRoomManager.getInstance().getRoomId(), atList);
            }
        } else {
            Map map = new HashMap<>(11);
            map.put("ut", UserSession.getToken());
            map.put("gouhao", UserSession.getGouhao());
            map.put("user_id", UserSession.getUserId());
            map.put("avatar", UserSession.getAvatar());
            map.put("username", UserSession.getUserName());
            map.put("cr_s_role", ChatRoomManager.getInstance().getSelfRole());
            map.put("roomId", ChatRoomManager.getInstance().getRoomId());
            if (bean != null) {
                map.put("vip_level", bean.getVipLevel());
                map.put("vip_status", bean.getVipStatus());
                map.put("vip_icon", bean.getVipIcon());
                map.put("vip_frame", bean.getVipFrame());
            }
            if (ReplyManager.getInstance().hasReply()) {
                Map<String, String> replyMap = ReplyManager.getInstance().getReplyInfo();
                if (replyMap != null) {
                    map.put("reply", replyMap);
                }
            }
            try {
                String conversationId = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(),
                        "" + getChatRoomInfo().getRoom().getId());
                String ext = new GsonBuilder().create().toJson(map);
                MvpPresenter currentPresenter = presenter;
                if (currentPresenter != null) {
                    ((ChatRoomBasePresenter) currentPresenter).sendMessage(conversationId, text, ext, 1, textType, atList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void callSendGiftToUser(ChatRoomFragment fragment, long[] giftIds, long giftNum, long toUid, int giftCount,
            boolean isNewParams, boolean payChannel, long rd, String rdNum) {
        fragment.sendGiftToUser(giftIds, giftNum, toUid, giftCount, isNewParams, payChannel, rd, rdNum);
    }

    private boolean onListTouch(View view, MotionEvent event) {
        if (!inputShowing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hideInputPanel();
        }
        return false;
    }

    public static void callShowTip(ChatRoomFragment fragment, String tip) {
        fragment.showTip(tip);
    }
}
