package com.evmebex.chatroom.fragment.chatroom;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import com.evmebex.android.allroomshow.AssembleGiftRecord;
import com.evmebex.android.allroomshow.MargueeGiftBean;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.WeddingEntity;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.pk.PKSnapshot;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomCritNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKStartBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomRankingBean;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.widgets.BannerNobleView;
import com.evmebex.chatroom.widgets.ChatRoomGiftAnimLayout;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.FixedSeatViewCover;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllScreenBrocastingView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.chatroom.widgets.keyboard.ChatRoomInputType;
import com.evmebex.widgets.BadgeView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.valrodex.android.game.pk.room.ChatRoomPk;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import lib.account.LoginManager;
import lib.common.account.AccountStore;
import lib.common.config.ResourceConfig;
import lib.common.download.ResourceDownloader;
import lib.common.game.AppManager2;
import lib.common.game.GameLauncher;
import lib.common.gift.panel.state.GiftPanelStateManager;
import lib.common.gift.panel.state.GiftStateManager;
import lib.common.image.emoji.EmojiLoader;
import lib.common.image.loader.ImageLoadCallback;
import lib.common.image.loader.ImageLoader2;
import lib.common.image.loader.ImageRequestBuilder;
import lib.common.room.api.ChatRoomApi;
import lib.common.room.api.ChatRoomUrls;
import lib.common.room.contract.ChatRoomBasePresenter;
import lib.common.room.contract.ChatRoomPlayView;
import lib.common.room.contract.ChatRoomViewCallback;
import lib.common.room.effect.RoomEffectsLoader;
import lib.common.room.game.play.engine.RoomGameManager;
import lib.common.room.gift.GiftViewCallback;
import lib.common.room.input.InputCallback;
import lib.common.room.manager.ChatMessageManager;
import lib.common.room.manager.ChatRoomManager;
import lib.common.room.manager.RankingCache;
import lib.common.room.manager.strategy.RoomPullStrategy;
import lib.common.room.marquee.queue.MarqueeQueue;
import lib.common.room.marquee.view.MarqueeCallback;
import lib.common.room.presenter.ChatRoomPresenter;
import lib.common.room.repository.ApiRequestHelper;
import lib.common.room.repository.GiftRepository;
import lib.common.room.seat.SeatPanelCallback;
import lib.common.room.seatview.SeatClickListeners;
import lib.common.room.seatview.SeatGroupView;
import lib.common.room.show.GiftShowManager;
import lib.common.room.show.KeyboardCallback;
import lib.common.room.util.ChatRoomMessageSender;
import lib.common.room.util.KeyboardHeightUtil;
import lib.common.ui.emoticon.EmoticonsBinder;
import lib.common.ui.keyboard.SoftKeyboardUtil;
import lib.common.user.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat room screen and view of the MVP pair; createPresenter always supplies a ChatRoomPresenter.
 * It also takes seat, gift, marquee, keyboard and input callbacks, so most methods run from
 * outside events rather than from the fragment lifecycle.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.MessageListener, ChatMessageManager.StateListener, ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, GiftShowManager.ShowListener, ChatRoomViewCallback, SubscribedItemOnClick, GiftShowManager.QueueListener, GiftShowManager.AssembleListener, GiftViewCallback, KeyboardCallback, MarqueeCallback, SeatPanelCallback, InputCallback {
    public View topLayerView;
    public BannerNobleView bannerNobleView;
    public View bottomPanelView;
    public ChatRoomGiftAnimLayout giftAnimLayout;
    public FixedSeatViewCover seatCoverView;
    public long roomId;
    public MP4View mp4View;
    public boolean isMicOpen;
    public EditText inputEditText;
    public ViewStub giftStub;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public ChatRoomBottomToolsView bottomToolsView;
    public ViewStub pkStub;
    public View pkContainer;
    public SeatGroupView seatGroupView;
    public boolean pkStarted;
    public ChatRoomPKStartBean pkStartBean;
    public SeatClickListeners seatAdapter;
    public BarrierBufView barrierBufView;
    public ViewStub barrierStub;
    public ImageButton giftButton;
    public GamePlayView gamePlayView;
    public Seat seat;
    public View micView;
    public boolean hasMic;
    public BottomGameCommonlyDialog bottomGameCommonlyDialog;
    public long lastEnterTime;
    public ViewStub gameStub;
    public AuctionTakenDialogFragment auctionDialog;
    public String pendingNotice;
    public BadgeView badgeView;
    public BadgeView badgeView2;
    public ViewStub auctionStub;
    public boolean isFront;
    public BadgeView stickerBadge;
    public View rootContentView;
    public ImageView roomBackground;
    public GiftAllSeatView giftAllSeatView;
    public GiftAllAssembleView giftAllAssembleView;
    public ChatRoomPk pkRoomView;
    public Button sendButton;
    public ImageButton closeButton2;
    public GiftAllScreenBrocastingView giftAllScreenBrocastingView;
    public ViewStub weddingStub;
    public TextView tipView;
    public TextView applyListWaitTextView;
    public TextView titleView;
    public View headerView;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public ImageView iconView;
    public boolean isLoaded = false;
    /**
     * Concurrent map because entries may be touched off the main thread.
     */
    public ConcurrentHashMap<Long, Long> pendingRdNums = new ConcurrentHashMap<>();
    public RoomPullStrategy animHolder = null;
    public WeakReference<BottomDialogApplySeatQueue> applySeatQueueRef = null;
    public boolean autoScrollEnabled = true;
    public List<GiftEntity> giftEntities = null;

    public void showPkStrategy(long mId, int pos) {
        // Ids of zero or below are ignored, and a fast repeat tap is dropped as well.
        if (mId <= 0L) {
            return;
        }
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        LogUtils.e("开启聊天室推拉策略实现 ");
        // The strategy is built once, on the first valid call with a context. Later calls reuse it
        // with only the new position, so a different mId is not applied after that.
        if (this.animHolder == null && getContext() != null) {
            this.animHolder = new RoomPullStrategy(getContext(), mId, this);
        }
        RoomPullStrategy strategy = this.animHolder;
        if (strategy != null) {
            strategy.start(pos);
        }
    }


    /**
     * One-shot message: it is cleared right after showing, so a stored toast appears at most once.
     * An empty value means nothing is pending.
     */
    public final void showSavedToast() {
        String download_msg = SPHelper.readString("chatroom_cmd_toast_msg", "");
        if (!StringUtils.isEmptyOrNullStr(download_msg)) {
            ToastUtil.s(download_msg);
            SPHelper.apply("chatroom_cmd_toast_msg", "");
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialogSafely();
    }

    @Override // com.evmebex.base.fragment.BaseMvpFragment
    public ChatRoomBasePresenter createPresenter() {
        return new ChatRoomPresenter();
    }

    /**
     * No-op until the seat adapter exists. The relation icon must be registered as a child click
     * target, or the child click listener below never fires for it.
     */
    public void bindSeatListeners() {
        SeatClickListeners seatClickListeners = this.seatAdapter;
        if (seatClickListeners == null) {
            return;
        }
        seatClickListeners.addOnClickListener4AllSeat(R.id.iv_seat_relation);
        this.seatAdapter.setOnItemChildViewClickListener((view,i,seat) -> showRelationTips(view, i, seat));
        this.seatAdapter.setOnItemLongClickListener((view, position, seat) -> sendAtSeatUser(view, position, seat));
        this.seatAdapter.setOnItemClickListener((view, pos, mSeat) -> onSeatClick(view, pos, mSeat));
    }

    public final void refreshRoomData() {
        if (getPresenter() == null) {
            return;
        }
        if (getRoomInfo() == null || getRoomInfo().getRoom() == null) {
            return;
        }
        // The roomId field is refreshed from the current room info before the detail request, so
        // later calls that read roomId see this room.
        roomId = getRoomInfo().getRoom().getId();
        this.getPresenter().loadRoomDetail(roomId);
    }

    public final void loadPkSnapshot() {
        initPkGame();
        // Starts each snapshot load with an empty list.
        giftEntities = new ArrayList<>();
        ChatRoomApi.getInstance().getPkSnapshot(null, roomId, new Observer<PKSnapshot>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            // Errors are dropped, so a failed request neither hides nor updates the PK view.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PKSnapshot pkSnapshot) {
                if (pkRoomView != null && pkSnapshot != null) {
                    pkRoomView.setVisibility(View.VISIBLE);
                    pkRoomView.pkRoomStart(pkSnapshot);
                    // The snapshot gifts are converted to GiftEntity on the io scheduler. The PK
                    // list is cleared first so gifts from an earlier snapshot never carry over.
                    RxUtils.io(null, new RxUtils.RxSimpleTask() {
                        @Nullable
                        @Override
                        public Object doSth(Object... objects) {
                            if (ChatRoomFragment.getPkGiftList(ChatRoomFragment.this) == null) {
                                ChatRoomFragment.setPkGiftList(ChatRoomFragment.this, new ArrayList<>());
                            }
                            ChatRoomFragment.getPkGiftList(ChatRoomFragment.this).clear();
                            List<PKSnapshot.PKGiftBean> giftList = pkSnapshot.getGiftList();
                            if (giftList != null && giftList.size() > 0) {
                                for (PKSnapshot.PKGiftBean pkGiftBean : giftList) {
                                    GiftEntity bean = new GiftEntity();
                                    bean.setGid(pkGiftBean.getGid());
                                    bean.setName(pkGiftBean.getName());
                                    bean.setGou_liang(pkGiftBean.getGouLiang());
                                    // Display text is the plain number, e.g. a gou liang of 520
                                    // becomes "520".
                                    bean.setGl_text_2("" + pkGiftBean.getGouLiang());
                                    bean.setSl_https(pkGiftBean.getSl_https());
                                    bean.setPrice_type(pkGiftBean.getPriceType());
                                    bean.setPk(true);
                                    bean.setActionList(pkGiftBean.getActions());
                                    bean.setExtList(pkGiftBean.getExt());
                                    bean.setPriceInfo(pkGiftBean.getPriceInfo());
                                    ChatRoomFragment.getPkGiftList(ChatRoomFragment.this).add(bean);
                                }
                                GiftStateManager.getInstance().setPkGifts(ChatRoomFragment.getPkGiftList(ChatRoomFragment.this));
                            } else {
                                // An empty or missing gift list clears the PK gifts (null) rather
                                // than keeping the old ones.
                                GiftStateManager.getInstance().setPkGifts(null);
                            }
                            return super.doSth(objects);
                        }
                    });
                } else {
                    ChatRoomFragment.hidePkRoom(ChatRoomFragment.this);
                }
                // Runs whether the PK room was shown or hidden.
                ChatRoomFragment.loadPkGameSnapshot(ChatRoomFragment.this);
            }
        });
    }

    public void showTipView2() {
        // Only acts while the tip is GONE, so repeated calls during the 3000 ms window do not
        // schedule extra hides.
        if (this.tipView != null && this.tipView.getVisibility() == View.GONE) {
            this.tipView.setVisibility(View.VISIBLE);
            this.tipView.postDelayed(this::hideTipView, 3000L);
        }
    }

    @Override
    public boolean canShowAllRoomGift(ChatRoomAllRoomShowGiftBean bean) {
        // The decision ignores the bean and depends only on whether gift display is busy.
        return (!GiftShowManager.getInstance().isBusy());
    }

    public final void attachSeatViews() {
        // Seat mode 20 without fixed seats passes the cover as the second attach argument. In
        // every other mode the cover is bound to the adapter first, and the layout gets null in
        // that slot.
        boolean isWarriorMode = ChatRoomManager.getInstance().getSeatMode() == 20 && !ChatRoomManager.getInstance().isFixedSeatEnabled();
        if (isWarriorMode) {
            if (this.giftAnimLayout != null) {
                this.giftAnimLayout.attach(this.seatAdapter, this.seatCoverView, this.mp4View);
            }
        } else {
            if (this.seatCoverView != null && this.seatAdapter != null) {
                this.seatCoverView.attach(this.seatAdapter);
            }
            if (this.giftAnimLayout != null) {
                this.giftAnimLayout.attach(this.seatAdapter, null, this.seatCoverView, this.mp4View);
            }
        }
        refreshRollingView();
        requestCloseRoom();
        // Effects, seat frames, config, the enter report (event 1) and resource download run on
        // the io scheduler. The unread count they return decides the panels below.
        RxUtils.io(null, new RxUtils.RxSimpleTask<Integer>() {
            @Nullable
            @Override
            public Integer doSth(Object... params) {
                RoomEffectsLoader.getInstance().loadEffects();
                RoomEffectsLoader.getInstance().loadSeatFrames();
                ApiRequestHelper.getInstance().loadConfig(getContext(), true, true);
                ApiRequestHelper.getInstance().reportRoomEvent(getContext(), 1, roomId);
                ResourceDownloader.download(ChatRoomUrls.getResourceUrl(), null);
                return AccountStore.getInstance().getUnreadCount();
            }

            @Override
            public void onNext(Integer integer) {
                // Room info is refreshed on every completion. The mic and bottom panel are only
                // ever made visible here, when the unread count is above zero, and never hidden.
                ChatRoomFragment.refreshRoomInfo(ChatRoomFragment.this);
                if (integer != null && integer.intValue() > 0) {
                    View micLocal = micView;
                    if (micLocal != null) {
                        micLocal.setVisibility(View.VISIBLE);
                    }
                    View bottomPanelLocal = bottomPanelView;
                    if(bottomPanelLocal != null){
                        bottomPanelLocal.setVisibility(View.VISIBLE);
                    }
                }
                if (giftAnimLayout != null) {
                    giftAnimLayout.notifySeatPositions();
                }
            }
        });
    }

    public void loadImage(String url, ImageView view) {
        EmojiLoader.load(view, url, result -> onImageLoaded(view, result));
    }

    public void showTipText(String text) {
        // Each call posts its own hide after 3000 ms. A hide left over from an earlier call can
        // therefore end a newer text early.
        if (this.tipView != null) {
            this.tipView.setVisibility(View.VISIBLE);
            this.tipView.setText(text);
            this.tipView.postDelayed(this::hideTipView, 3000L);
        }
    }

    @Override
    public void onAssembleGiftRecords(List<AssembleGiftRecord> records) {
        if (records != null && !records.isEmpty()) {
            RxUtils.io(null, new RxUtils.RxSimpleTask() {
                @Nullable
                @Override
                public Object doSth(Object... objects) {
                    // keep only the records sent recently
                    List<AssembleGiftRecord> recentRecords = new ArrayList<>();
                    for (AssembleGiftRecord record : records) {
                        // Elapsed is service time / 1000 minus send_time. Only values strictly
                        // between 0 and 300000 pass, so a record stamped at or after now is
                        // dropped. Example: 1,700,000,000,000 / 1000 = 1,700,000,000, and a
                        // send_time of 1,699,999,940 gives 60, which passes.
                        long elapsed = TimeManager.getInstance().getServiceTime() / 1000L - record.getSend_time();
                        if (elapsed > 0L && elapsed < 300000L) {
                            recentRecords.add(record);
                        }
                    }
                    for (int i = 0; i < recentRecords.size(); i++) {
                        AssembleGiftRecord record = recentRecords.get(i);
                        GiftEntity gift = GiftRepository.getInstance().findGift(record.getId());
                        // Records whose gift is unknown or has no marquee text are skipped. Every
                        // queued marquee gets the same 300000 duration.
                        if (gift != null && !StringUtils.isEmptyOrNullStr(gift.getMarquee())) {
                            MargueeGiftBean bean = new MargueeGiftBean();
                            bean.setWhere(1);
                            bean.setGift(gift);
                            bean.setDuration(300000L);
                            MarqueeQueue.getInstance().add(bean);
                        }
                    }
                    return null;
                }
            });
        }
    }

    public final boolean isNormalRoom() {
        // Seat mode 12 is the only mode treated as not normal.
        return ChatRoomManager.getInstance().getSeatMode() != 12;
    }

    public final void showCritAnimation(ChatRoomCritNotify notify) {
        // The sender's own crits are not animated here.
        if (UserSession.getUserId().equals(notify.getsUserId())) {
            return;
        }
        Seat seat2 = (Seat) ChatRoomManager.getInstance().getSeatMap().get(notify.getsUserId());
        int critValue = notify.getMultiple();
        if (seat2 != null) {
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
            int position2 = ChatRoomManager.getInstance().indexOf(seat2);
            if (position2 >= 0) {
                ImageView ivAvatar = seatAdapter.findView(position2).getAvatar();
                int[] location = new int[2];
                ivAvatar.getLocationOnScreen(location);
                // Centres a 104 dp image over the avatar and lifts it by half of 40 dp. Example at
                // density 2: avatar at x=100, 200 px wide, gives x = 100 + (200 - 208) / 2 = 96,
                // and an avatar top of 500 gives y = 500 - 40 = 460.
                int x = location[0] + ((ivAvatar.getWidth() - DensityUtil.dip2px(104.0f)) / 2);
                int y = (location[1] - (DensityUtil.dip2px(40.0f) / 2));
                if (iconView != null) {
                    iconView.setX(x);
                    iconView.setY(y);
                }
                // The image name is built from the crit multiple, e.g. multiple 10 gives prefix +
                // "10_b.webp".
                String url = ResourceConfig.getCritImageUrlPrefix() + critValue + "_b.webp";
                if (!StringUtils.isEmpty(url)) {
                    ImageRequestBuilder builder = ImageLoader2.with(url).asAnimated();
                    // Plays once; onFinish hides the icon again, and a failure leaves it as it is.
                    builder.loopCount(1);
                    builder.build().into(iconView, new ImageLoadCallback() {
                        @Override
                        public void onFinish(Drawable drawable) {
                            super.onFinish(drawable);
                            if (iconView != null) {
                                iconView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailed(String url) {
                            super.onFailed(url);
                        }
                    });
                }
            }
        }
    }

    public void sendRoomMessage(String content) {
        if (!StringUtils.isEmpty(content)) {
            // Uses the room id held by ChatRoomManager, not the roomId field. Empty content sends
            // nothing.
            ChatRoomMessageSender.getInstance().sendText("" + ChatRoomManager.getInstance().getRoomId(), "" + content, true, false);
        }
    }

    @Override
    public void onApplySeat() {
        // The queue check comes first, so a user who is both queued and seated gets the queue
        // message.
        if (ChatRoomManager.getInstance().isInApplyQueue()) {
            ToastUtil.s(R.string.chat_room_pd_in_apply_seat_queue);
            return;
        }
        if (ChatRoomManager.getInstance().isOnSeat()) {
            ToastUtil.s(R.string.chat_room_tips_do_sth_after_leave_seat);
        } else if (getPresenter() != null) {
            // hasMic is set and the selected seat cleared before the request, so the apply is not
            // tied to a specific seat.
            hasMic = true;
            seat = null;
            getPresenter().applySeat(roomId);
        }
    }

    @Override
    public void onWeddingChanged(WeddingEntity weddingEntity) {
        // Any wedding change rejoins the current room instead of patching local state.
        rejoinRoomById(ChatRoomManager.getInstance().getRoomId());
    }

    @Override
    public void onRankingChanged() {
        // The ranking text replaces the notice only while the mic is closed. The cache key is
        // "<userId>_<roomId>".
        if (!isMicOpen) {
            ChatRoomRankingBean roomNoticeEntity = RankingCache.getInstance().get(UserSession.getUserId() + "_" + roomId);
            if (roomNoticeEntity != null) {
                onRoomNoticeChanged(roomNoticeEntity.getText());
            }
        }
    }

    public void hideHintText() {
        if (applyListWaitTextView != null && applyListWaitTextView.getVisibility() == View.VISIBLE) {
            applyListWaitTextView.setVisibility(View.GONE);
        }
    }

    public boolean canUseMic() {
        return ChatRoomManager.getInstance().isMicAvailable();
    }

    public void refreshRoomBadges(boolean mCancelDialog) {
        String roomType = "" + ChatRoomManager.getInstance().getRoomType();
        // Room types 12, 1031, 201 and 202 query new gifts as type "102" when in guest mode.
        if (ChatRoomManager.getInstance().getRoomType() == 12 || ChatRoomManager.getInstance().getRoomType() == 1031 || ChatRoomManager.getInstance().getRoomType() == 201 || ChatRoomManager.getInstance().getRoomType() == 202) {
            if (ChatRoomManager.getInstance().isGuestMode()) {
                roomType = "102";
            }
        }

        GiftStateManager.getInstance().checkNewGifts(getContext(), roomType, "" + roomId, new GiftStateManager.NewGiftCallback(){
            @Override
            public void onHasNewGift() {
                UIHandler.run(new Runnable() {
                    @Override
                    public void run() {
                        // Without a gift button every badge is hidden and released. With one,
                        // fresh badges are created on each new-gift callback.
                        if (giftButton != null) {
                            badgeView = new BadgeView(getActivity());
                            badgeView.setTargetView(giftButton);
                            badgeView.showRightTopDot();
                            if (chatButton != null) {
                                badgeView2 = new BadgeView(getActivity());
                                badgeView2.setTargetView(chatButton);
                                badgeView2.showRightTopDot();
                            }
                            if (closeButton2 != null) {
                                stickerBadge = new BadgeView(getActivity());
                                stickerBadge.setTargetView(closeButton2);
                                stickerBadge.showRightTopDot();
                            }

                        } else {
                            if (badgeView != null) {
                                badgeView.hidden();
                                badgeView = null;
                            }
                            if (badgeView2 != null) {
                                badgeView2.hidden();
                                badgeView2 = null;
                            }
                            if (stickerBadge != null) {
                                stickerBadge.hidden();
                                stickerBadge = null;
                            }
                        }
                        if (bottomToolsView != null) {
                            bottomToolsView.refreshGiftRedPoint();
                        }
                    }
                });
            }

            @Override
            public void onNoNewGift() {
                UIHandler.run(new Runnable() {
                    @Override
                    public void run() {
                        // Only the gift button badge is cleared here; the other two badges stay.
                        if (badgeView != null) {
                            badgeView.hidden();
                            badgeView = null;
                        }
                        if (bottomToolsView != null) {
                            bottomToolsView.refreshGiftRedPoint();
                        }
                    }
                });
            }
        });
        // When true, the panel state and the room gift list are reloaded too. The gifts-refreshed
        // callback is skipped in guest mode.
        if (mCancelDialog) {
            GiftPanelStateManager.getInstance().refresh(getContext());
            GiftStateManager.getInstance().loadRoomGifts(getContext(), "" + roomId, null);
            if (roomCallback != null && !ChatRoomManager.getInstance().isGuestMode()) {
                roomCallback.onGiftsRefreshed(roomId);
            }
        }
    }


    /**
     * show gift layers without animation
     */
    public final void showGiftLayers() {
        if (seatCoverView != null) {
            seatCoverView.setVisibility(View.VISIBLE);
        }
        if (mp4View != null) {
            mp4View.setVisibility(View.VISIBLE);
        }
        if (giftAnimLayout != null) {
            giftAnimLayout.setVisibility(View.VISIBLE);
            // Marks the layout as not under the keyboard while the layers are shown again.
            giftAnimLayout.setTag(R.id.isKeyboardShowing, Boolean.FALSE);
        }
    }

    @Override
    public void onSendFinished() {
        // The input is always cleared. Only voice, suona and brocast modes also reset the keyboard
        // and layout; text mode stays open for the next message.
        if (inputEditText != null) {
            inputEditText.setText("");
        }
        if (keyBoardWidgets != null) {
            keyBoardWidgets.hiddenReplyLayout();
            ChatRoomInputType inputType = keyBoardWidgets.getInputType();
            if (inputType == ChatRoomInputType.VOICE || inputType == ChatRoomInputType.SUONA
                    || inputType == ChatRoomInputType.BROCAST) {
                keyBoardWidgets.reset();
                restoreLayout();
                postRefresh();
            }
        }
    }

    @Override
    public void onGiftButtonClick() {

        // Logged-out users are sent to login and the panel is not opened.
        if (!LoginManager.getInstance().isLogin()) {
            LoginManager.getInstance().login();
            return;
        }
        try {
            // Opening the gift panel clears all three new-gift badges.
            if (badgeView != null) {
                badgeView.hidden();
                badgeView = null;
            }
            if (badgeView2 != null) {
                badgeView2.hidden();
                badgeView2 = null;
            }
            if (stickerBadge != null) {
                stickerBadge.hidden();
                stickerBadge = null;
            }
            // Online users are read on the io scheduler and then passed to the panel with zero
            // target and amount. The try only guards the synchronous part.
            RxUtils.io(null, new RxUtils.RxSimpleTask<List<ChatRoomUserEntity>>() {
                @Nullable
                @Override
                public List<ChatRoomUserEntity> doSth(Object... objects) {
                    return ChatRoomManager.getInstance().getOnlineUsers();
                }

                @Override
                public void onNext(List<ChatRoomUserEntity> entities) {
                    ChatRoomFragment.this.showGiftPanel(entities, 0, 0L, "礼物");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInputClick() {
        // Room type 19 stops the running game and goes on to the keyboard. Type 1031 opens the
        // game launcher and never shows the keyboard.
        if (19 == ChatRoomManager.getInstance().getRoomType()) {
            RoomGameManager.getInstance().setPlaying(false);
        } else if (1031 == ChatRoomManager.getInstance().getRoomType()) {
            GameLauncher launcher = AppManager2.getInstance().getLauncher();
            if (launcher != null) {
                launcher.open(getContext());
            }
            return;
        }
        onRoomEventResult(2);
        sendChatMessage();
        if (keyBoardWidgets != null) {
            keyBoardWidgets.setVisibility(View.VISIBLE);
            keyBoardWidgets.showKeyboardView();
        }

        // Lays out for the last known keyboard height before the soft input opens. Auto-scroll is
        // turned back on for the new input.
        onKeyBoardShow(KeyboardHeightUtil.getKeyboardHeight());
        SoftKeyboardUtil.showSoftInput(inputEditText);
        autoScrollEnabled = true;
    }

    @Override
    public void onDeleteText(int i, int i2) {
        // The exclusive end is i + i2 - 1. For i=3 and i2=2 this removes only the character at
        // index 3. It needs i2 >= 1, since Editable.replace rejects an end before the start.
        int replaceIndex = i2 + i - 1;
        if (inputEditText != null) {
            inputEditText.getEditableText().replace(i, replaceIndex, "");
        }
    }
}
