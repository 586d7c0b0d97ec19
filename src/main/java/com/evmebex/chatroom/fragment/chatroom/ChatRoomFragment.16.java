package com.evmebex.chatroom.fragment.chatroom;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.SeatHotNumber;
import com.evmebex.android.effect.ComboEffectView;
import com.evmebex.android.effect.HitAnimView;
import com.evmebex.android.gift.bean.GiftLevel;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomApplyListDialogFragment;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.bbox.TreasureBoxFragment;
import com.evmebex.chatroom.cmd.bean.ChatRoomCMDBannerBase;
import com.evmebex.chatroom.cmd.bean.ChatRoomOtherPlatformJoinIn;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.message.ChatRoomMsgListAdapter2;
import com.evmebex.chatroom.utils.DispatchTouchHelper;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.followview.CRFollowPopupWindow;
import com.evmebex.chatroom.widgets.BannerCritView;
import com.evmebex.chatroom.widgets.BannerNobleView;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.deargift.DearGiftDialogView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.webview.views.PendantsWebView;
import com.evmebex.widgets.BadgeView;
import com.valrodex.android.game.dld.DldStartView;
import com.valrodex.android.game.dld.DldView;
import com.valrodex.android.game.hatfight.HatFightView;
import com.valrodex.android.game.sud.touchme.TouchMeModelFragment;
import app.core.emoticon.binder.EmoticonsBinder;
import app.core.user.UserSession;
import app.core.chatroom.listener.RoomEffectListener;
import app.core.chatroom.helper.RoomUtils;
import app.core.chatroom.panel.event.RoomBannerListener;
import app.core.chatroom.router.UrlRouter;
import app.core.chatroom.action.RoomPanelListener;
import app.core.chatroom.adapter.ExpressionPagerAdapter;
import app.core.chatroom.adapter.ImageLoader2;
import app.core.chatroom.seat.ComboCoverLayer;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.mvp.SeatEventListener;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.core.chatroom.mvp.ChatRoomPlayView;
import app.core.chatroom.game.undercover.GameJoinState;
import app.core.chatroom.manager.ChatMessageManager;
import app.core.chatroom.manager.BannerQueue;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.banner.BannerHandler;
import app.core.chatroom.banner.NobleBannerHandler;
import app.core.config.RoomConfig;
import app.core.stat.EventTracker;
import app.core.network.NetworkUtils;
import app.core.gift.panel.level.GiftPanelStateManager;
import app.ext.base.common.setting.NotificationSettings;

import java.lang.ref.WeakReference;

public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.MessageListener, ChatMessageManager.RoomEventListener, ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.OnPageClickListener, SeatEventListener, SubscribedItemOnClick, ExpressionPagerAdapter.OnPageLongClickListener, ExpressionPagerAdapter.OnPageSelectListener, RoomEffectListener, ImageLoader2, RoomBannerListener, RoomPanelListener, UrlRouter {

    public BannerCritView bannerCritView;
    public BannerNobleView bannerNobleView;
    public CommonDialog commonDialog;
    public long roomId;
    public HatFightView hatFightView;
    public PendantsWebView pendantsWebView;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public ChatRoomMsgListAdapter2 msgListAdapter;
    public RecyclerView rv_msg_list;
    public TextView newMsgTipView;
    public ComboCoverLayer comboCoverLayer;
    public boolean hasLoaded;
    public boolean hasAtMsg;
    public SeatClickListeners seatAdapter;
    public BarrierBufView barrierBufView;
    public HitAnimView hitAnimView;
    public View gamePlayLayout;
    public boolean isTipShown;
    public long lastActionTime;
    public CRFollowPopupWindow followPopup;
    public AuctionTakenDialogFragment auctionDialog;
    public boolean isDirectlyEnter;
    public BadgeView badgeView;
    public ChatRoomEntity roomEntity;
    public Button actionButton;
    public DldView dldView;
    public ComboEffectView comboEffectView;
    public ImageView badgeImage;
    public View contentView2;
    public ImageView critImage;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public DldStartView dldStartView2;
    public boolean isInitialized = false;
    public boolean canShowAnimation = true;
    public boolean dataReady = true;
    public WeakReference<BottomDialogApplySeatQueue> applySeatQueueDialogRef = null;
    public boolean autoScrollEnabled = true;
    public String inputText = "";
    public WeakReference<DearGiftDialogView> dearGiftDialogRef = null;
    public DispatchTouchHelper touchHelper = null;

    public void dispatchTouchToHelper(MotionEvent event) {
        if (null != this.keyBoardWidgets) {
            // Touches are not forwarded while the emotion panel is showing.
            if (this.keyBoardWidgets.isEmotionShowing())
                return;
        }

        if (isTouchDispatchEnabled() && touchHelper != null)
            touchHelper.handleTouchEvent(event);
    }

    public boolean isTipShowing() {
        return isTipShown;
    }

    public void refreshFollowPopupForSeat() {
        String selfId = ChatRoomManager.getInstance().getSelfId();
        // The popup is only scheduled when self is seated, the seat index is valid, the seat view
        // has an avatar and no popup is already showing.
        if (!ChatRoomManager.getInstance().isOnSeat(selfId)) return;
        Seat seat = ChatRoomManager.getInstance().getSeat(selfId);
        int seatIndex = ChatRoomManager.getInstance().getSeatIndex(seat);
        if (seatAdapter == null) return;
        if (seatIndex >= 0) {
            final SeatView2 seatView = seatAdapter.findView(seatIndex);
            if (seatView != null && seatView.getAvatar() != null) {
                if (followPopup != null && followPopup.isShowing()) return;
                // The showing check happens now, before the 500 ms delay, not when the popup
                // actually opens.
                UIHandler.get().postDelayed(() -> showFollowPopup(seatView), 500);
            }
        }
    }

    @Override
    public void onSendMessageFailed(int statusCode, String message, String content, int type) {
        // A non-empty server message is toasted whatever the status code is.
        if (!StringUtils.isEmptyOrNullStr(message)) ToastUtil.s(message);
        // Status 10089 goes to onSendRestricted, and 10088 or 601014 open recharge. Every other
        // code is reported to tracking instead.
        if (statusCode == 10089) {
            onSendRestricted();
        } else if (statusCode == 10088 || statusCode == 601014) {
            openRecharge("送礼充值");
        } else {
            // If room info or the room is missing, 0 is reported as the receiver id.
            long noble = (getRoomInfo() == null || getRoomInfo().getRoom() == null) ? 0 : getRoomInfo().getRoom().getId();
            String typeName = "";
            // Only types 1, 2, 101 and 102 get a name. Any other type is tracked with an empty
            // type name.
            switch (type) {
                case 1:
                    typeName = "文字";
                    break;
                case 2:
                    typeName = "表情";
                    break;
                case 101:
                    typeName = "送礼";
                    break;
                case 102:
                    typeName = "背包";
                    break;
            }
            EventTracker tracker = new EventTracker();
            tracker.setEvent("IMMsgSendFailureError");
            tracker.put("conTpye", "聊天室");
            tracker.put("msgTpye", typeName);
            tracker.put("senderId", UserSession.getUserId());
            tracker.put("receiverId", String.valueOf(noble));
            tracker.put("content", content);
            // The error code is always sent as "400", whatever the status code is. The server
            // message goes in errorDes.
            tracker.put("errorCode", "400");
            tracker.put("errorDes", message);
            tracker.put("netType", NetworkUtils.getNetworkType(getContext()));
            tracker.track();
        }
    }

    @Override
    public void onOtherPlatformJoinIn(final ChatRoomOtherPlatformJoinIn bean) {
        // The dialog is built once and then reused. The bean is checked only on first creation;
        // later events just show the same dialog again if it is hidden.
        if (commonDialog == null) {
            // Nothing is shown for a missing bean, a zero room id, or the room the manager already
            // holds.
            if (bean == null || bean.getCurrentRoomID() == 0 || ChatRoomManager.getInstance().getRoomId() == bean.getCurrentRoomID())
                return;
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(ResUtil.getString(R.string.a_0112));
            builder.setMessage(ResUtil.getString(R.string.chat_room_other_platfrom_join_in));
            builder.setPositiveButton(ResUtil.getString(R.string.a_0173), v -> onOtherPlatformJoinConfirm(bean, v));
            commonDialog = builder.show();
        } else {
            if (!commonDialog.isShowing()) {
                commonDialog.show();
            }
        }

    }

    @Override
    public void onGiftLevelUpgrade(GiftLevel level) {
        GiftPanelStateManager.getInstance().setGiftLevel(level);
        GiftPanelStateManager.getInstance().showLevelUpgrade(getContext());
        BroadcastCenter.getInstance().action("GiftLevelUpgrade").broadcast();
    }

    @Override
    public void onRoomPk(RoomPKInfo mRawData) {
        LogUtils.e("=========chatRoomPk==========");
        showPkView(mRawData, false);
    }

    @Override
    public void onBigGiftAnimationEnd() {
        canShowAnimation = true;
        LogUtils.e("特大礼物动效播放==========animationEnd==========");
        // The listener is detached before dismissing, so the dialog's callbacks no longer reach
        // this fragment. The reference is then cleared and set to null, so later calls skip this
        // block.
        if (dearGiftDialogRef != null) {
            if (dearGiftDialogRef.get() != null) {
                if (dearGiftDialogRef.get().isShowing()) {
                    dearGiftDialogRef.get().setListener(null);
                    dearGiftDialogRef.get().dismissAllowingStateLoss();
                }
            }
            dearGiftDialogRef.clear();
            dearGiftDialogRef = null;
        }
    }

    @Override
    public void onRoomStateChanged() {
        UIHandler.run(() -> refreshRoomState());
    }

    public void postHideCornerImages() {
        // Hiding is posted to the root view, so it runs later rather than inside the current call.
        getRootView().post(() -> hideCornerImages());
    }

    public boolean isShowIdMismatch() {
        // An empty room id is used when the entity is missing, so any non-empty showId then counts
        // as a mismatch. For example, showId "1234" with room id 1234 gives false.
        if (getRoomInfo() != null) {
            ChatRoomEntity entity = getRoomInfo().getRoom();
            String id = "";
            if (null != entity)
                id = entity.getId() + "";
            String showId = getRoomInfo().getShowId();
            // The comparison ignores case. An empty or null showId never counts as a mismatch.
            if (!StringUtils.isEmptyOrNullStr(showId) && !showId.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * hasLoaded is set and hasAtMsg is cleared even on the early return below.
     */
    public void handleRoomMessageSync() {
        hasLoaded = true;
        hasAtMsg = false;
        ChatMessageManager msgManager = ChatMessageManager.getInstance();
        if (msgManager.hasPendingAtMessage()) {
            ChatRoomListMsgBean msgBean = msgManager.getPendingAtMessage();
            if (msgBean != null) {
                int position = msgManager.indexOf(msgBean);
                // The pending @ message is only scrolled to if it is in the manager's list and
                // within the adapter's item count. Otherwise the sync falls back to the bottom.
                if (position != -1) {
                    if (rv_msg_list != null
                            && rv_msg_list.getAdapter() != null
                            && rv_msg_list.getAdapter().getItemCount() > position) {
                        // This early return leaves autoScrollEnabled and the new-message tip as
                        // they were. Only the fallback paths scroll to the bottom and reset them.
                        rv_msg_list.postDelayed(() -> scrollToMessage(position), 50);
                        return;
                    }
                }
                scrollToBottom();
                autoScrollEnabled = true;
                if (this.newMsgTipView != null) {
                    this.newMsgTipView.setVisibility(View.GONE);
                }
            } else {
                scrollToBottom();
                autoScrollEnabled = true;
                if (this.newMsgTipView != null) {
                    this.newMsgTipView.setVisibility(View.GONE);
                }
            }
        } else {
            scrollToBottom();
            autoScrollEnabled = true;
            if (this.newMsgTipView != null) {
                this.newMsgTipView.setVisibility(View.GONE);
            }
        }
    }

    public final void updateOperateView() {
        if (hatFightView != null && hatFightView.getVisibility() == View.VISIBLE) {
            hatFightView.updateOperateView(roomId, ChatRoomManager.getInstance().isGameOwner());
        }
    }

    public void reportGiftEvent(long roomId, int type, String content) {
        presenter.reportGiftEvent(roomId, type, content);
    }

    public void finish() {
        Activity activity = getActivity();
        // Only a ChatRoomActivity host is finished; any other host is left open.
        if (activity instanceof ChatRoomActivity) {
            activity.finish();
        }
    }

    @Override
    public void focusonOnClick(boolean completion) {
        onFollowClick(completion);
    }

    @Override
    public void onSeatHotNumber(SeatHotNumber model) {
        ChatRoomManager.getInstance().updateSeatHotNumber(model);
        // The seat views are redrawn after the hot number is stored, so they show the new value.
        if (seatAdapter != null) {
            seatAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onApplySeatClick() {
        if (!isAlived()) {
            return;
        }
        hideInputPanel();
        if (getRoomInfo() != null) {
            roomEntity = getRoomInfo().getRoom();
            // The dialog is suppressed on a fast double click or when there is no room. The apply
            // list refresh and click tracking below still run in those cases.
            if (roomEntity != null && !DoubleClickCheck.isFastDoubleClick()) {
                // Play mode 19 opens the auction dialog; every other mode opens the seat apply
                // list.
                if (ChatRoomManager.getInstance().getPlayMode() == 19) {
                    auctionDialog = AuctionTakenDialogFragment.newInstance(roomEntity.getId(), 0);
                    auctionDialog.show(getChildFragmentManager(), "takenDialog");
                    auctionDialog.setDismissListener(new AuctionTakenDialogFragment.DismissListener() {
                        @Override
                        public void onDismiss() {
                            ChatRoomFragment.onAuctionTaken(ChatRoomFragment.this);
                        }
                    });
                } else {
                    BottomApplyListDialogFragment dialog = new BottomApplyListDialogFragment();
                    Bundle args = new Bundle();
                    args.putLong("chatRoomId", roomEntity.getId());
                    dialog.setArguments(args);
                    dialog.show(getChildFragmentManager(), "mikeDialog");
                }
            }
        }
        refreshApplyList();
        trackClick("排麦");
    }

    @Override
    public void refreshApplyList() {
        if (getPresenter() == null) {
            return;
        }
        // If no room is known, the last stored roomId field is used for loading.
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            roomId = getRoomInfo().getRoom().getId();
        }
        // In admin mode the admin apply list is loaded instead of the normal one.
        if (ChatRoomManager.isAdminMode())
            getPresenter().loadAdminApplyList(roomId);
        else
            getPresenter().loadApplyList(roomId);
    }

    @Override
    public void onUnderCoverSync(ChatRoomUnderCoverSyncBean data) {
        if (data == null) return;
        int gameType = ChatRoomManager.getInstance().getGameType();
        // For game type 12, every sync closes the panels and rejoins, whatever the joined flag
        // says.
        if (gameType == 12) {
            closePanels();
            joinRoom(data.getRoomId(), true);
        } else {
            // For every game type except 12, a sync is handled once only. The joined flag is set
            // before joining, so a repeated sync is ignored until something clears the flag.
            if (!GameJoinState.getInstance().isJoined()) {
                // The play mode is read before joinRoom, so the switch tip gets the mode the user
                // is leaving.
                int oldGameType = ChatRoomManager.getInstance().getPlayMode();
                dataReady = false;
                GameJoinState.getInstance().setJoined(true);
                closePanels();
                joinRoom(data.getRoomId(), true);
                // This stores the roomId field, not data.getRoomId(). The key is per user: the
                // user id followed by "_GameKey".
                SPHelper.apply(UserSession.getUserId() + "_GameKey", roomId);
                showGameSwitchTip(oldGameType, R.string.chat_room_official_news_4_play);
            }
        }
    }

    public final void handleArguments(Bundle savedInstanceState) {
        // Without a "directly" key, isDirectlyEnter keeps its earlier value. Enter state is
        // cleared only when the entry is neither direct nor password-protected.
        boolean hasPassword = savedInstanceState != null && savedInstanceState.containsKey("password");
        if (savedInstanceState != null && savedInstanceState.containsKey("directly")) {
            isDirectlyEnter = savedInstanceState.getBoolean("directly", false);
        }
        if (!isDirectlyEnter) {
            if (!hasPassword) {
                RoomUtils.clearEnterState();
            }
        }
        // The password is stored and marked verified before reloadRoom, so the reload sees it.
        // Without a password the saved state goes to enterRoom.
        if (savedInstanceState != null && savedInstanceState.containsKey("password")) {
            String password = savedInstanceState.getString("password");
            ChatRoomManager.getInstance().setPassword(password);
            ChatRoomManager.getInstance().setPasswordVerified(true);
            reloadRoom();
        } else {
            enterRoom(savedInstanceState);
        }
        // A direct entry loads the room; otherwise "needRefresh" set to true causes one more
        // reload.
        if (isDirectlyEnter) {
            loadRoom(true);
        } else if (savedInstanceState != null && savedInstanceState.containsKey("needRefresh")
                && savedInstanceState.getBoolean("needRefresh", false)) {
            reloadRoom();
        }
        refreshRoomViews();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room;
    }

    public final void updateSeatViewDefault(View view, boolean toCheck) {
        updateSeatView(view, toCheck, true);
    }

    public final void setNotificationEnabled(boolean completion) {
        NotificationSettings.getInstance().setEnabled(completion);
        if (seatAdapter != null) {
            seatAdapter.notifyDataChanged();
        }
    }

    public void showTouchMeDialog(GameInfoEntity bean) {
        if (!isAdded()) return;
        // The touch-me fragment comes from getInstance and is not shown again while it is already
        // showing. It is shown on the app's top activity, not through this fragment's manager.
        TouchMeModelFragment fragment = TouchMeModelFragment.getInstance();
        if (fragment.isShowing()) return;
        fragment.setOnModelSelectListener(i -> startTouchMeGame(bean, i));
        fragment.show(AppManager.getAppManager().topActivity(), "TouchMeModelFragment");
    }

    @Override
    public void refreshTreasureBox() {
        if (getActivity() == null || getActivity().isDestroyed()) return;
        // The treasure box is looked up in the activity's fragment manager by its simple class
        // name. It is refreshed only while it is alive and showing.
        Fragment fragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(TreasureBoxFragment.class.getSimpleName());
        if (fragment instanceof TreasureBoxFragment) {
            TreasureBoxFragment treasureFragment = (TreasureBoxFragment) fragment;
            if (treasureFragment.isAlived() && treasureFragment.isShowing()) {
                treasureFragment.refreshTreasureBox();
            }
        }

    }

    public final void updateBannerVisibility() {
        // The queue head decides visibility. isInitialized follows whether the banner area is
        // shown.
        ChatRoomCMDBannerBase cmdBannerBase = BannerQueue.getInstance().peek();
        if (cmdBannerBase != null) {
            isInitialized = true;
            if (null != contentView2)
                this.contentView2.setVisibility(View.VISIBLE);
            // The crit banner handler comes first in the chain, with the noble banner handler as
            // its next.
            BannerHandler crBannerAudio = new BannerHandler(this.bannerCritView);
            crBannerAudio.setNext(new NobleBannerHandler(this.bannerNobleView));
            crBannerAudio.handle(cmdBannerBase);
        } else {
            if (null != contentView2)
                this.contentView2.setVisibility(View.GONE);
            isInitialized = false;
        }
    }

    public void refreshPendantVisibility() {
        // When pendants are disabled in the room config, the pendant and combo views are left
        // unchanged.
        if (RoomConfig.isPendantEnabled()) {
            if (getRoomInfo() != null && !ChatRoomManager.getInstance().isPendantHidden()) {
                loadPendants();
                // The pendant page is reloaded only when inputText is non-empty.
                if (!StringUtils.isEmptyOrNullStr(inputText)) {
                    if (pendantsWebView != null)
                        pendantsWebView.reload(getPendantUrl());
                }
                if (comboEffectView != null)
                    comboEffectView.setVisibility(View.VISIBLE);
            } else {
                if (pendantsWebView != null)
                    pendantsWebView.setVisibility(View.GONE);
                if (comboEffectView != null)
                    comboEffectView.setVisibility(View.GONE);
            }
        }
    }

    public void openRoomByLong(long roomId) {
        openRoom(ValueOf.toString(Long.valueOf(roomId)));
    }

    @Override
    public void onMessageItemChanged(int position, String value) {
        if (msgListAdapter != null)
            msgListAdapter.notifyItemChanged(position, value);
    }

    public boolean hasNoPassword() {
        return !ChatRoomManager.getInstance().hasPassword();
    }

    public void refreshMsgList(boolean needRefreshRoom) {
        if (null != msgListAdapter) {
            int size = msgListAdapter.getItemCount();
            // Only the newest 20 rows are refreshed. For example, 35 items give start 15, and 8
            // items give start 0.
            int start = Math.max(size - 20, 0);
            msgListAdapter.notifyItemRangeChanged(start, size);
        }
        if (needRefreshRoom) {
            scrollToBottom();
        }
    }

    public final void resetDldViews() {
        if (null != this.dldStartView2) {
            this.dldStartView2.setVisibility(View.GONE);
            this.dldStartView2.destroyView();
        }

        if (null != this.dldView) {
            this.dldView.setVisibility(View.GONE);
            this.dldView.destoryPKView();
        }

        if (null != this.badgeImage)
            this.badgeImage.setVisibility(View.GONE);

        ChatRoomManager.getInstance();
        // The game state is reset before refreshGameLayout, so the layout is rebuilt from the
        // cleared state.
        ChatRoomManager.dldGameState = 0;
        refreshGameLayout();
    }

    public void joinRoom(long roomId, boolean hasPassword) {
        // Panels are closed before the double-click check, so they close even when the switch is
        // suppressed.
        closePanels();
        // A second call within 800 ms is ignored.
        if (DoubleClickCheck.isDoubleClick(800))
            return;
        FragmentActivity activity = getActivity();
        // The switch only happens when this fragment is hosted by ChatRoomActivity.
        if (activity instanceof ChatRoomActivity) {
            ((ChatRoomActivity) activity).switchRoom(ValueOf.toLong(Long.valueOf(roomId)), hasPassword);
        }
    }

}
