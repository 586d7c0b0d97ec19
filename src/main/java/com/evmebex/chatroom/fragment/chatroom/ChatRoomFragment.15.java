package com.evmebex.chatroom.fragment.chatroom;
import android.content.BroadcastReceiver;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.GsonBuilder;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.effect.ComboEffectView;
import com.evmebex.android.effect.HitAnimView;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.gift.fragments.combine.GiftCombineFragment;
import com.evmebex.android.gift.utils.HitGiftHelper;
import com.evmebex.android.gift.views.GiftDoubleClickDialog;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.leonids.ParticleView;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.at.AtManager;
import com.evmebex.chatroom.dialog.SwitchGameModeLoadingDialog;
import com.evmebex.chatroom.entity.ChatRoomGameEntity;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.TopicEditDialog;
import com.evmebex.chatroom.message.ChatRoomMsgListAdapter2;
import com.evmebex.chatroom.newbigemoj.BigExpressionV2Dialog;
import com.evmebex.chatroom.utils.DispatchTouchHelper;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.barrier.GiftBufView;
import com.evmebex.chatroom.view.brocastview.CmdBrocastView;
import com.evmebex.chatroom.view.followview.CRFollowPopupWindow;
import com.evmebex.chatroom.view.rollingview.ChatRoomRollingView;
import com.evmebex.chatroom.view.valentineview.ValentineView;
import com.evmebex.chatroom.widgets.ChatRoomGiftAnimLayout;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.FixedSeatViewCover;
import com.evmebex.chatroom.widgets.MySurfaceView;
import com.evmebex.chatroom.widgets.deargift.DearGiftDialogView;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.gift.GiftAllScreenBrocastingView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.chatroom.widgets.gift.GiftNewRocketView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.webview.views.PendantsWebView;
import com.evmebex.widgets.EmojiTypeButton;
import com.valrodex.android.game.danmu.room.RoomDanmuView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.shared.emoticon.binder.EmoticonsBinder;
import app.shared.user.UserSession;
import app.shared.chatroom.reply.ReplyListener;
import app.shared.chatroom.reply.ReplyLayoutManager;
import app.shared.chatroom.stat.StatHelper;
import app.shared.chatroom.helper.track.TrackEvent;
import app.shared.chatroom.helper.message.RoomMessageHelper;
import app.shared.chatroom.helper.media.MediaPlayerHelper;
import app.shared.chatroom.seat.SeatStateHolder;
import app.shared.chatroom.giftlist.GiftListListener;
import app.shared.chatroom.expression.ExpressionPagerAdapter;
import app.shared.chatroom.expression.ChatRoomEventListener;
import app.shared.chatroom.layer.SeatClickListeners;
import app.shared.chatroom.layer.ComboCoverLayer;
import app.shared.chatroom.layer.GameRecordView;
import app.shared.chatroom.mvp.ChatRoomBasePresenter;
import app.shared.chatroom.mvp.ChatRoomViewCallback;
import app.shared.chatroom.mvp.ChatRoomPlayView;
import app.shared.chatroom.state.room.RoomStateManager;
import app.shared.chatroom.manager.ChatMessageManager;
import app.shared.chatroom.manager.RoomCacheManager;
import app.shared.chatroom.manager.SeatCacheManager;
import app.shared.chatroom.manager.AppointmentManager;
import app.shared.chatroom.manager.RoomParamsManager;
import app.shared.chatroom.manager.ChatRoomPanelManager;
import app.shared.chatroom.manager.ChatRoomManager;
import app.shared.chatroom.manager.anim.AnimHolder;
import app.shared.chatroom.loader.ImageLoader;
import app.shared.chatroom.decoration.list.SpaceItemDecoration;
import app.shared.chatroom.api.ChatRoomApi;
import app.shared.audio.AudioPlayerManager;
import app.shared.image.loader.ImageLoader2;
import app.shared.gift.state.panel.GiftPanelStateManager;
import app.shared.gift.state.panel.GiftStateManager;
import app.shared.gift.cache.CacheCenter;
import app.shared.gift.image.ImageCacheHelper;
import app.shared.params.ParamsBuilder;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Receives room messages and state changes from ChatMessageManager. destory removes both
 * listeners, clears the shared room, seat, gift and expression singletons, and releases the views
 * this fragment holds.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter>
                implements ChatMessageManager.MessageListener
                , ChatMessageManager.StateListener
                , ChatRoomPlayView
                , EmoticonsBinder.EmoticonsListener
                , ExpressionPagerAdapter.ItemListener
                , ChatRoomViewCallback
                , SubscribedItemOnClick
                , ExpressionPagerAdapter.SelectListener
                , ExpressionPagerAdapter.ClickListener
                , ReplyListener
                    , ChatRoomEventListener
                    , TrackEvent
                    , GiftListListener
                    , SeatStateHolder {

    public ImageView backgroundImage;
    public View dimmerView;
    public String tipText;
    public ChatRoomGiftAnimLayout giftAnimLayout;
    public FixedSeatViewCover seatCoverView;
    public long roomId;
    public MP4View mp4View;
    public PendantsWebView pendantsWebView;
    public View inputContainer;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public EmojiTypeButton emojiButton;
    public ChatRoomMsgListAdapter2 msgListAdapter;
    public RecyclerView recyclerView;
    public ValentineView valentineView;
    public BroadcastReceiver actionReceiver;
    public ParticleView particleView;
    public ViewStub viewStub;
    public WeakReference<BigExpressionV2Dialog> expressionDialogRef;
    public ComboCoverLayer comboCoverLayer;
    public ChatRoomRollingView rollingView;
    public RelativeLayout giftLayout;
    public SeatClickListeners seatAdapter;
    public AtManager atManager;
    public BarrierBufView barrierBufView;
    public ImageButton giftButton;
    public GiftBufView giftBufView;
    public GamePlayView gamePlayView;
    public ViewStub gamePlayStub;
    public HitAnimView hitAnimView;
    public GameRecordView gameRecord;
    public CRFollowPopupWindow followPopup;
    public AuctionTakenDialogFragment auctionTakenDialog;
    public ChatRoomEntity roomEntity;
    public GiftNewRocketView rocketView;
    public String cachedText;
    public GiftAllSeatView allSeatView;
    public GiftAllAssembleView giftAssembleView;
    public GiftAllRoomNofityView giftNotifyView;
    public ImageButton giftButton3;
    public GiftAllScreenBrocastingView screenBroadcastView;
    public TextView titleTextView;
    public GiftBufView giftBufView2;
    public ViewStub bottomViewStub;
    public RoomDanmuView danmuView;
    public CmdBrocastView brocastView;
    public ComboEffectView comboEffectView;
    public ImageButton giftButton2;
    public View contentView;
    public RelativeLayout rootLayout;
    public GiftBufView giftBufView1;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public MySurfaceView surfaceView;
    public ImageView iconView;
    public boolean isInitialized = false;
    // shows the loading view only when the join request takes longer than 300 ms
    public Runnable joinTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("whereFrom=====join 接口超过300ms 展示loading ，否则不展示=================");
            ChatRoomFragment.this.showLoadingImage();
        }
    };
    public WeakReference<TopicEditDialog> topicEditDialogRef = null;
    public AnimHolder animHolder = null;
    public SpaceItemDecoration itemDecoration = null;
    public String currentUrl = "";
    public WeakReference<SwitchGameModeLoadingDialog> loadingDialogRef = null;
    public WeakReference<GiftCombineFragment> combineFragmentRef = null;
    public WeakReference<GiftViewDialog> giftViewDialogRef = null;
    public WeakReference<GiftDoubleClickDialog> doubleClickDialogRef = null;
    public String inputText = "";
    public WeakReference<DearGiftDialogView> dearGiftDialogRef = null;
    public DispatchTouchHelper touchHelper = null;

    /**
     * Leaves the room and releases everything tied to it. Fields are nulled after release, so a
     * second call skips the parts already freed.
     */
    public void destory() {

        {
            // The leave event goes out before the early return, so it is sent on every call,
            // including the ones that skip teardown.
            ParamsBuilder params = ParamsBuilder.create();
            params.put("roomId", roomId);
            NativeCallRn.event("kLYRNEventLeaveRoom", params.build());
        }

        {
            // While the isEnterDispatchOrder flag is set, this method returns here and skips all
            // teardown below. Receivers, listeners, singletons and views stay as they are. The
            // flag is cleared 3000 ms later, so a call after that point runs the full teardown.
            // The leave event above has already been sent either way.
            boolean isEnterDispatchOrder = SPHelper.readBoolean("isEnterDispatchOrder", false);
            if (isEnterDispatchOrder)UIHandler.get().postDelayed(() -> SPHelper.apply("isEnterDispatchOrder", false), 3000L);
            if (isEnterDispatchOrder)return;
        }

        {
            // A join still in flight could otherwise show the loading image after the room was
            // left.
            UIHandler.get().removeCallbacks(joinTimeoutRunnable);
        }

        {
            // Each receiver is unregistered while the field still holds it, and only then nulled.
            // Reversing the order would unregister null.
            ProcessBroadcastCenter.getInstance().unregisterReceiver(getContext(), actionReceiver);
            actionReceiver = null;
            BroadcastCenter.getInstance().unregisterReceiver(actionReceiver2);
            actionReceiver2 = null;
            ChatMessageManager.getInstance().removeMessageListener(this);
            ChatMessageManager.getInstance().removeStateListener(this);

            SeatCacheManager.getInstance().clear();
            AppointmentManager.getInstance().clear();
            RoomParamsManager.getInstance().clear();
            // dismissAllowingStateLoss lets the dialog close even after the fragment state has
            // been saved, where a plain dismiss would throw.
            if (topicEditDialogRef != null) {
                if (topicEditDialogRef.get() != null) {
                    topicEditDialogRef.get().dismissAllowingStateLoss();
                }
                topicEditDialogRef.clear();
                topicEditDialogRef = null;
            }
            if (combineFragmentRef != null) {
                combineFragmentRef.clear();
                combineFragmentRef = null;
            }
            inputText = "";
            currentUrl = "";
            if (pendantsWebView != null) {
                pendantsWebView.destroy();
                pendantsWebView.setVisibility(View.GONE);
                pendantsWebView = null;
            }
        }

        {
        releaseHatFight();
        RoomMessageHelper.getInstance().clear();
        if (mp4View != null) {
            mp4View.destory();
            mp4View = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (giftBufView != null) {
            giftBufView.hiddenGiftBufView();
            giftBufView.setVisibility(View.GONE);
        }
        if (hitAnimView != null){
            hitAnimView.destory();
            hitAnimView.setVisibility(View.GONE);
        }
        if (giftBufView1 != null) {
            giftBufView1.hiddenGiftBufView();
            giftBufView1.setVisibility(View.GONE);
        }
        if (giftBufView2 != null) {
            giftBufView2.hiddenGiftBufView();
            giftBufView2.setVisibility(View.GONE);
        }
        if (barrierBufView != null) {
            barrierBufView.hiddenBufView();
            barrierBufView.setVisibility(View.GONE);
        }
            RoomCacheManager.getInstance().clear();
            ImageLoader.getInstance().release();
            ExpressionPagerAdapter.getInstance().clear();
            CacheCenter.getInstance().clear();
            MediaPlayerHelper.getInstance().release();
            if (allSeatView != null) {
                allSeatView.destroy();
                allSeatView = null;
            }
            if (rocketView != null) {
                rocketView.destroy();
                rocketView = null;
            }
            if (followPopup != null) {
                followPopup.dismiss();
                followPopup = null;
            }
            if (seatCoverView != null) {
                seatCoverView.destory();
                seatCoverView = null;
            }
            if (comboCoverLayer != null) {
                comboCoverLayer.destory();
                comboCoverLayer = null;
            }
            if (gameRecord != null) {
                gameRecord.destory();
                gameRecord = null;
            }
            // The animation listener is detached before destory, so the layout cannot call back
            // into this fragment while it tears down. The adapter release is tied to this branch
            // and is skipped when giftAnimLayout is already null.
            if (giftAnimLayout != null) {
                giftAnimLayout.setChatRoomGiftAnimLayoutListener(null);
                giftAnimLayout.destory();
                giftAnimLayout = null;
                ExpressionPagerAdapter.getInstance().release();
            }
            if (seatAdapter != null) {
                seatAdapter.destory();
                seatAdapter = null;
            }
            if (giftLayout != null) {
                giftLayout.clearAnimation();
                giftLayout.removeAllViews();
                LogUtils.e("seatsLayoutPlace=====destory===>removeAllViews");

            }
            if (particleView != null) {
                particleView.onDestoryParticleView();
            }
            if (giftNumPopup != null && giftNumPopup.isShowing()) {
                giftNumPopup.dismiss();
            }
            if (danmuView != null){
                danmuView.destroy();
            }
            if (brocastView != null){
                brocastView.destory();
            }
            stopRocketStrategy();
            if (rollingView != null){
                rollingView.destory();
            }

            if (touchHelper != null) {
                touchHelper = null;
            }

            StatHelper.getInstance().flush();
            RoomStateManager.getInstance().clear();
            hideGiftDialog();
            GiftStateManager.getInstance().setCallback(null);
            // The shared gift state is reset to 0 and its callbacks are detached, so the next room
            // starts clean and holds no reference to this fragment.
            GiftStateManager.getInstance().setState(0);
            GiftStateManager.getInstance().setListener(null);
            GiftPanelStateManager.getInstance().setPanelVisibleCallback(null);

            // The listener is cleared before dismissing so the dialog does not report back during
            // teardown. Dismissal happens only while the dialog is added, but the reference is
            // cleared in every case.
            if (expressionDialogRef != null) {
                if (expressionDialogRef.get() != null && expressionDialogRef.get().isAdded()) {
                    expressionDialogRef.get().setListener(null);
                    expressionDialogRef.get().dismissAllowingStateLoss();

                }
                expressionDialogRef.clear();
                expressionDialogRef = null;

            }
            if (giftViewDialogRef != null){
                if (giftViewDialogRef.get() != null){
                    giftViewDialogRef.get().setCallback(null);
                    giftViewDialogRef.get().destory();
                }
                giftViewDialogRef.clear();
                giftViewDialogRef = null;
            }
            HitGiftHelper.getInstance().reset();
            if (doubleClickDialogRef != null){
                // The countdown is stopped before dismissing, and only while the dialog is added.
                // The reference is cleared either way.
                if (doubleClickDialogRef.get() != null && doubleClickDialogRef.get().isAdded()){
                    doubleClickDialogRef.get().stopCountDown();
                    doubleClickDialogRef.get().dismissAllowingStateLoss();

                }
                doubleClickDialogRef.clear();
                doubleClickDialogRef = null;
            }
            if (valentineView != null) {
                valentineView.setVisibility(View.GONE);
                valentineView.hiddenValentineView();
            }
            if (gamePlayView != null) {
                gamePlayView.destroyGamePlayView();
            }
            stopPkRoom();

        }

        {
            releaseSeatViews();
            dismissMenus();
        }

        if (dearGiftDialogRef != null) {
            // Unlike the other dialogs, this one is closed only while it is showing. The reference
            // is still cleared afterwards.
            if (dearGiftDialogRef.get() != null && dearGiftDialogRef.get().isShowing()) {
                dearGiftDialogRef.get().setListener(null);
                dearGiftDialogRef.get().dismissAllowingStateLoss();
            }
            dearGiftDialogRef.clear();
            dearGiftDialogRef = null;
        }
        if (comboEffectView != null){
            comboEffectView.destroy();
            comboEffectView.setVisibility(View.GONE);
        }
        if (touchHelper != null) {
            touchHelper.release();
            touchHelper = null;
        }
        if (msgListAdapter != null) {
            msgListAdapter.removeAllHeaderView();
            msgListAdapter.release();
            msgListAdapter = null;
        }
        // The adapter was released above, so the list is detached from it before its children are
        // removed.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.removeAllViews();
            recyclerView = null;
        }

        if (keyBoardWidgets != null) {
            keyBoardWidgets.removeAllViews();
            keyBoardWidgets = null;
        }
        ChatRoomPanelManager.getInstance().setListener(null);
        ReplyLayoutManager.getInstance().release();
        AudioPlayerManager.getInstance().release();
        // This shared singleton is left with the panel visible and no listener for whatever uses
        // it next.
        ChatRoomPanelManager.getInstance().setPanelVisible(true);
        ExpressionPagerAdapter.getInstance().setEnabled(false);
        if (surfaceView != null) {
            surfaceView.destroySurfaceView();
            surfaceView = null;
        }
        if (backgroundImage != null) {
            // Resource id 0 clears both the image and the background drawable.
            backgroundImage.setImageResource(0);
            backgroundImage.setBackgroundResource(0);
            backgroundImage.clearAnimation();
            backgroundImage = null;
        }
        if (inputContainer != null) {
            inputContainer.clearAnimation();
            inputContainer = null;
        }
        if (rootLayout != null) {
            rootLayout.clearAnimation();
            rootLayout.removeAllViews();
            rootLayout = null;
        }
        ImageCacheHelper.clearCache();
    }

    public final void joinRoom(final boolean isReconnect) {
        // Calls inside the 800 ms window reported by DoubleClickCheck return without joining. This
        // applies to reconnect calls too.
        if (DoubleClickCheck.isDoubleClick(800L)) {
            return;
        }
        refreshRoom();
        ChatRoomManager.getInstance().setReconnecting(isReconnect);

        clearAppointment();

        // Each value falls back when roomEntity is null or the field is empty: "" for the string
        // fields and 0 for reid. For example, a recommend_id of "12" becomes 12.
        final String reck = (roomEntity == null || StringUtils.isEmptyOrNullStr(roomEntity.getRecm_uid())) ? "" : roomEntity.getRecm_uid();
        final int reid = (roomEntity == null || StringUtils.isEmptyOrNullStr(roomEntity.getRecommend_id())) ? 0 : ValueOf.toInt(roomEntity.getRecommend_id());
        final String fuid = (roomEntity == null || StringUtils.isEmptyOrNullStr(roomEntity.getFuid())) ? "" : roomEntity.getFuid();
        Map params = null;
        final String extParams = (roomEntity == null || StringUtils.isEmptyOrNullStr(roomEntity.getExtParams())) ? "" : roomEntity.getExtParams();
        if (!StringUtils.isEmptyOrNullStr(extParams)) {
            try {
                // extParams must be a JSON object. If parsing throws, or returns null so
                // containsKey throws, the exception is swallowed and params stays null. That null
                // is then passed to requestJoin as is.
                params = new GsonBuilder().create().fromJson(extParams, Map.class);
                // The greeter flag is set only when both keys are present. One key alone leaves
                // the flag unchanged.
                if (params.containsKey("greeter_id") && params.containsKey("text")) {
                    ChatRoomManager.getInstance().setGreeterFlag(true);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        String param = RoomParamsManager.getInstance().getParam("params");
        //延迟展示进房布局
        UIHandler.get().postDelayed(joinTimeoutRunnable, 300L);
        Observer<ChatRoomInfo> callback = new Observer<ChatRoomInfo>() {

            // The counter is incremented before the check, so the give-up branch runs on the
            // failure that pushes the count above 3. Earlier failures go to showJoinRetry instead.
            // Giving up shows the server message, falling back to the generic reconnect text when
            // it is empty, then resets state and finishes.
            private void onJoinFailed(Throwable e, boolean isReconnect) {
                ChatRoomFragment.incrementJoinRetryCount(ChatRoomFragment.this);
                // gives up after more than three failed attempts
                if (ChatRoomFragment.getJoinRetryCount(ChatRoomFragment.this) > 3) {
                    if (e != null && e instanceof ApiException) {
                        String msg = ((ApiException) e).getErrorMsg();
                        ToastUtil.l(StringUtils.isEmptyOrNullStr(msg) ? ResUtil.getString(R.string.chat_room_error_net_error_reconnect) : msg);
                    } else {
                        ToastUtil.l(R.string.chat_room_error_net_error_reconnect);
                    }
                    ChatRoomFragment.this.getUiHandler().removeCallbacks(null);
                    ChatRoomFragment.this.resetRoomState2();
                    ChatRoomFragment.this.finish();
                } else {
                    ChatRoomFragment.showJoinRetry(ChatRoomFragment.this, isReconnect);
                }
            }

            @Override
            public void onNext(ChatRoomInfo data) {
                // The loading broadcast is hidden both here and in onError, so the loading state
                // ends on success or failure.
                BroadcastCenter.getInstance().action("ACTION_HIDE_LOADING").broadcast();
                UIHandler.get().removeCallbacks(ChatRoomFragment.getJoinTimeoutRunnable(ChatRoomFragment.this));
                // The join event is sent only for a first join, not a reconnect. The leave event
                // in destory has no such check.
                if(!isReconnect){
                    ParamsBuilder builder = ParamsBuilder.create();
                    builder.put("roomId", ChatRoomFragment.this.roomId);
                    NativeCallRn.event("kLYRNEventJoinRoom", builder.build());
                }
                ChatRoomFragment.this.applyRoomInfo(data);
            }

            @Override
            public void onComplete() {
                UIHandler.get().removeCallbacks(ChatRoomFragment.getJoinTimeoutRunnable(ChatRoomFragment.this));
                ChatRoomFragment.this.notifyActivityRoomChanged(true, "");
                ChatRoomFragment.this.afterJoin();
            }

            @Override
            public void onError(Throwable e) {
                // These stored values are cleared on every join error, whatever the app id or
                // error code.
                SPHelper.delete("heart_c_roomid");
                SPHelper.apply("match_state", "");
                UIHandler.get().removeCallbacks(ChatRoomFragment.getJoinTimeoutRunnable(ChatRoomFragment.this));
                BroadcastCenter.getInstance().action("ACTION_HIDE_LOADING").broadcast();
                // Error codes are handled only when the app id is "1003", and that path never
                // retries. For any other app id, every error schedules onJoinFailed after 10000
                // ms, which then counts toward the retry limit.
                if ("1003".equals(AppMaster.getInstance().getAppIdInLyg())) {
                    if (e != null && e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        switch (exception.getErrorCode()) {
                            // Each listed code has its own outcome. 40404 toasts and finishes,
                            // 1111 makes the activity visible, 1112 reports a failed room change
                            // with the server message, and 1 resets the join state and toasts. Any
                            // other code shows the cannot-enter screen and toasts.
                            case 40404:
                                ToastUtil.s(exception.getErrorMsg());
                                ChatRoomFragment.this.getUiHandler().removeCallbacks(null);
                                ChatRoomFragment.this.resetRoomState2();
                                ChatRoomFragment.this.finish();
                                break;
                            case 1111:
                                ChatRoomFragment.this.setActivityVisible(true);
                                break;
                            case 1112:
                                ChatRoomFragment.this.notifyActivityRoomChanged(false, exception.getErrorMsg());
                                break;
                            case 1:
                                ChatRoomFragment.this.resetJoinState();
                                String msg = exception.getErrorMsg();
                                ToastUtil.l(StringUtils.isEmptyOrNullStr(msg) ? ResUtil.getString(R.string.chat_room_error_net_error_reconnect) : msg);
                                break;
                            default:
                                ChatRoomFragment.this.showCannotInFragment();
                                String errorMsg = exception.getErrorMsg();
                                ToastUtil.l(StringUtils.isEmptyOrNullStr(errorMsg) ? ResUtil.getString(R.string.chat_room_error_net_error_reconnect) : errorMsg);
                                break;
                        }
                    } else {
                        ToastUtil.l(R.string.chat_room_error_net_error_reconnect);
                    }
                } else {
                    // The retry keeps the error and the isReconnect value from this join call.
                    ChatRoomFragment.this.getUiHandler().postDelayed(() -> onJoinFailed(e, isReconnect), 10000L);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        };
        // The lock flag is passed inverted. When the room is not locked, true is sent.
        ChatRoomApi.getInstance().requestJoin(this, UserSession.getUserId(), roomId, ChatRoomManager.getInstance().getRoomType(), !ChatRoomManager.getInstance().isLocked(), isReconnect, reck, fuid, reid, cachedText, param, params, callback);
    }

    /**
     * The same asset is loaded into up to three gift buttons, and any button that is null is
     * skipped.
     */
    public void loadGiftIcons() {
        if (giftButton != null) {
            ImageLoader2.load(SourceWrapper.assets("gift_icon.webp")).into(giftButton);
        }
        if (giftButton2 != null) {
            ImageLoader2.load(SourceWrapper.assets("gift_icon.webp")).into(giftButton2);
        }
        if (giftButton3 != null) {
            ImageLoader2.load(SourceWrapper.assets("gift_icon.webp")).into(giftButton3);
        }
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public void ensureBottomView() {
        // Does nothing before contentView exists or once isInitialized is true. Otherwise it
        // builds the bottom views.
        if(contentView == null)
            return;

        if(isInitialized)
            return;
        showBottomViews();
    }


    @Override
    public void onGameModeSwitched(ChatRoomGameEntity entity) {
        // Menus and the loading dialog are touched only while the fragment is attached. A detached
        // fragment keeps loadingDialogRef until a later call or destory.
        if (isAdded()) {
            dismissMenus();
            if (loadingDialogRef != null) {
                if (loadingDialogRef.get() != null) {
                    loadingDialogRef.get().dismissAllowingStateLoss();
                }
                loadingDialogRef.clear();
                loadingDialogRef = null;
            }
        }
    }
}
