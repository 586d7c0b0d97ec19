package com.evmebex.chatroom.fragment.chatroom;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.effect.HitAnimView;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.events.EventTcpReconnect;
import com.evmebex.android.leonids.ParticleView;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.relation.RelationRequestBean;
import com.evmebex.android.relation.RelationSeatLineBean;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.dialog.SwitchGameModeLoadingDialog;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.epf.ApproachAnimView;
import com.evmebex.chatroom.fragment.ChatRoomCannotInFragment;
import com.evmebex.chatroom.view.allroomshow.RoomAssembleMarqueeView;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.barrier.GiftBufView;
import com.evmebex.chatroom.view.brocastview.CmdBrocastView;
import com.evmebex.chatroom.view.nobilityview.NobilityTagView;
import com.evmebex.chatroom.view.pendants.GamePendantsView;
import com.evmebex.chatroom.widgets.BannerCritView;
import com.evmebex.chatroom.widgets.BannerNobleView;
import com.evmebex.chatroom.widgets.ChatRoomGiftAnimLayout;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.FixedSeatViewCover;
import com.evmebex.chatroom.widgets.MySurfaceView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.htextview.RainbowTextView;
import com.valrodex.android.game.danmu.room.RoomDanmuView;
import com.valrodex.android.game.hatfight.HatFightView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.valrodex.android.game.pk.ting.ChatRoomPkProgress;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.core.chatroom.adapter.ExpressionPagerAdapter;
import app.core.chatroom.adapter.ImageLoader2;
import app.core.chatroom.broadcast.marquee.MarqueeManager;
import app.core.chatroom.broadcast.track.TrackEvent;
import app.core.chatroom.callback.ChatRoomCallback;
import app.core.chatroom.data.state.RoomState;
import app.core.chatroom.manager.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.core.chatroom.mvp.ChatRoomPlayView;
import app.core.chatroom.mvp.GameModeView;
import app.core.chatroom.relation.RelationManager;
import app.core.chatroom.room.RoomViewCallback;
import app.core.chatroom.router.UrlRouter;
import app.core.chatroom.seat.ComboCoverLayer;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatLineLayer;
import app.core.common.UserSession;
import app.core.common.observer.LoadingObserver;
import app.core.emoticon.binder.EmoticonsBinder;
import app.game.engine.logic.hatfight.HatFightManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat room screen. One fragment backs the plain, "1" and "2" variants of the bottom bar, so many
 * controls exist in three copies and share the same click handling.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements
        ChatMessageManager.MessageCallback,
        ChatMessageManager.MessageListener,
        ChatRoomPlayView, EmoticonsBinder.EmoticonsListener,
        ExpressionPagerAdapter.IUserHeadIcon2, GameModeView, SubscribedItemOnClick,
        ExpressionPagerAdapter.ItemClickListener,
        ExpressionPagerAdapter.ItemLongClickListener, ChatRoomCallback,
        ImageLoader2,
        TrackEvent, RoomViewCallback, UrlRouter {

    public BannerCritView bannerCritView;
    public ImageView backgroundImage;
    public View titleLayout;
    public ImageButton toolMenuButton1;
    public BannerNobleView bannerNobleView;
    public ImageView loadingBackground;
    public View pkPointView1;
    public RoomAssembleMarqueeView marqueeView;
    public Button applySeatButton1;
    public ChatRoomCannotInFragment cannotInFragment;
    public ChatRoomGiftAnimLayout chatRoomGiftAnimLayout;
    public Button applyListButton1;
    public FixedSeatViewCover seatCoverView;
    public long roomId;
    public Button applySortButton1;
    public HatFightView hatFightView;
    public MP4View mp4View;
    public View bottomPanel;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public ApproachAnimView approachAnimView;
    public NobilityTagView nobilityTagView;
    public RecyclerView recyclerView;
    public ImageButton micButton;
    public ImageButton collapseButton;
    public ImageButton closeButton;
    public ParticleView particleView;
    public ImageButton chatButton;
    public View contentView;
    public TextView newMsgTipView;
    public ComboCoverLayer comboCoverLayer;
    public TextView firstChargeTextView;
    public RelativeLayout seatsLayoutPlace;
    public SeatClickListeners seatAdapter;
    public TextView rdNumView;
    public BarrierBufView barrierBufView;
    public ImageButton giftButton;
    public GiftBufView giftBufView;
    public ImageButton bigEmojiButton;
    public GamePendantsView gamePendantsView;
    public ImageButton toolMenuButton;
    public GamePlayView gamePlayView;
    public ImageButton shareButton;
    public HitAnimView hitAnimView;
    public ImageButton topMoreButton;
    public SeatLineLayer seatLineLayer;
    public boolean isTipShown;
    public View pkPointView;
    public BottomGameCommonlyDialog gameDialog;
    public Button subscribeButton;
    public long lastActionTime;
    public ViewStub floatStub;
    public ImageView heatImageView;
    public AuctionTakenDialogFragment auctionDialog;
    public TextView reconnectingView;
    public ChatRoomPkProgress pkProgress;
    public String anchorUserId;
    public RainbowTextView rainbowTextView;
    public ImageView prettyIdIcon;
    public Button applyListButton;
    public Button applySortButton;
    public ImageButton chatButton2;
    public Button applySeatButton;
    public ImageButton micButton2;
    public GiftAllRoomNofityView giftAllRoomNotifyView;
    public Button applyBossSeatButton;
    public ImageButton giftButton2;
    public TextView titleTextView;
    public GiftBufView giftBufView2;
    public ViewStub viewStub;
    public RoomDanmuView danmuView;
    public TextView noticeTextView;
    public ImageButton chatButton1;
    public CmdBrocastView brocastView;
    public TextView seatWaitView;
    public ImageButton micButton1;
    public TextView applyListWaitTextView;
    public ImageButton bigEmojiButton1;
    public View toolbarBackground;
    public ImageView animLoadingImage;
    public ImageButton giftButton1;
    public View nobleBroadcastLayout;
    public RelativeLayout containerLayout;
    public ImageView critResultMsgImage;
    public GiftBufView giftBufView1;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public MySurfaceView surfaceView;
    public ImageView critResultSetImage;
    public Button applyBossSeatButton1;
    public boolean isInitialized = false;
    public RoomState roomState = null;
    public WeakReference<SwitchGameModeLoadingDialog> loadingDialogRef = null;

    /**
     * Assignment order matters here. resetRoomBackground and initToolbarBackground run only after
     * backgroundImage, containerLayout and toolbarBackground are found. The shared click wiring
     * runs only after initMessageList and initKeyBoard. Every findViewById result may be null, so
     * each use below is guarded.
     */
    @Override
    public void initWidgets() {
        initBaseViews();
        chatButton2 = findViewById(R.id.tvChat2);
        micButton2 = findViewById(R.id.ibMic2);
        giftButton2 = findViewById(R.id.ibGift2);
        RelativeLayout giftLayout2 = findViewById(R.id.gift_layout2);
        giftBufView2 = findViewById(R.id.ibGiftBuf2);
        particleView = findViewById(R.id.pinball_layout);
        chatButton1 = findViewById(R.id.tvChat1);
        micButton1 = findViewById(R.id.ibMic1);
        bigEmojiButton1 = findViewById(R.id.ibBigEmoji1);
        giftButton1 = findViewById(R.id.ibGift1);
        RelativeLayout giftLayout1 = findViewById(R.id.gift_layout1);
        giftBufView1 = findViewById(R.id.ibGiftBuf1);
        applyBossSeatButton1 = findViewById(R.id.btnApplyBossSeat1);
        RelativeLayout menuLayout1 = findViewById(R.id.menu_layout1);
        toolMenuButton1 = findViewById(R.id.ibToolMenu1);
        pkPointView1 = findViewById(R.id.viewPKPoint1);
        RelativeLayout sortLayout1 = findViewById(R.id.sort_layout1);
        applySeatButton1 = findViewById(R.id.btnApplySeat1);
        applyListButton1 = findViewById(R.id.btnApplyList1);
        applySortButton1 = findViewById(R.id.btnApplySort1);
        surfaceView = findViewById(R.id.surfaceView);
        backgroundImage = findViewById(R.id.background);
        containerLayout = findViewById(R.id.container);
        toolbarBackground = findViewById(R.id.background4Toolbar);
        resetRoomBackground();
        initToolbarBackground();
        chatButton = findViewById(R.id.tvChat);
        collapseButton = findViewById(R.id.ibCollapse);
        closeButton = findViewById(R.id.ibClose);

        titleLayout = findViewById(R.id.titleLayout);
        if (titleLayout != null) {
            titleLayout.setOnClickListener(v -> onTitleLayoutClicked(v));
        }
        //设置聊天室公告视图和布局
        marqueeView = findViewById(R.id.all_room_marquee_view);
        if (marqueeView != null) {
            MarqueeManager.getInstance().bindView(marqueeView);
        }
        nobleBroadcastLayout = findViewById(R.id.layoutNobleBroadcast);
        if (titleLayout != null) {
            titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Returning here leaves the listener registered, so the margin is retried on
                    // the next layout pass until both the title and the content view exist.
                    if (titleLayout == null || getContentView(ChatRoomFragment.this) == null) return;

                    // Removed before measuring so the margin is applied once, not on every later
                    // layout pass.
                    titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = titleLayout.getHeight();

                    // The cast requires the content view to sit in a RelativeLayout parent; any
                    // other parent throws ClassCastException.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getContentView(ChatRoomFragment.this).getLayoutParams();
                    // Content starts below the notch, a 10dp gap and the title. For example, an
                    // 80px notch, 10dp at density 3 (30px) and a 150px title give a 260px top
                    // margin.
                    layoutParams.topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity()) + DensityUtil.dip2px(10f) + height;

                }
            });

        }
        bannerNobleView = findViewById(R.id.mBannerNobleView);
        bannerCritView = findViewById(R.id.mBannerCritView);
        if (bannerNobleView != null) bannerNobleView.setBannerAnimListener(() -> ChatRoomFragment.this.onBannerAnimEnd());
        if (bannerCritView != null) bannerCritView.setmBannerAnimListener(() -> ChatRoomFragment.this.onBannerAnimEnd());

        ImageView ivHeaderOfGiftAllRoomShow = findViewById(R.id.ivHeaderOfGiftAllRoomShow);
        // 过场动画
        chatRoomGiftAnimLayout = findViewById(R.id.giftAnimLayout);
        if (chatRoomGiftAnimLayout != null) chatRoomGiftAnimLayout.setChatRoomGiftAnimLayoutListener(this);

        mp4View = findViewById(R.id.mp4GiftBig);

        // the big gift video keeps a 414:852 aspect ratio at full screen width
        if (mp4View != null) {
            // Multiplying before dividing keeps integer precision. A 1080px wide screen gives 1080
            // * 852 / 414 = 2222px high.
            mp4View.getLayoutParams().height = DeviceUtils.getScreenWidth(getActivity()) * 852 / 414;
        }

        seatCoverView = findViewById(R.id.fixedSeatViewCover);
        micButton = findViewById(R.id.ibMic);
        applyListButton = findViewById(R.id.btnApplyList);
        applySortButton = findViewById(R.id.btnApplySort);
        applySeatButton = findViewById(R.id.btnApplySeat);
        applyBossSeatButton = findViewById(R.id.btnApplyBossSeat);
        applyListWaitTextView = findViewById(R.id.btnApplyListWait);
        if (applyListWaitTextView != null)
            applyListWaitTextView.setVisibility(View.GONE);
        seatWaitView = findViewById(R.id.tvSeatWait);
        firstChargeTextView = findViewById(R.id.firstcharge_view);
        newMsgTipView = findViewById(R.id.new_tip_text);
        if (newMsgTipView != null)
            newMsgTipView.setOnClickListener(view -> onNewTipClicked(view));
        seatsLayoutPlace = findViewById(R.id.seatsLayoutPlace);
        titleTextView = findViewById(R.id.tvTitle);
        if (titleTextView != null)
            titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        noticeTextView = findViewById(R.id.tvNotice);
        rainbowTextView = findViewById(R.id.tvId);
        prettyIdIcon = findViewById(R.id.tvId_lianghao);
        reconnectingView = findViewById(R.id.tvReConnecting);
        if (reconnectingView != null) {
            reconnectingView.setOnClickListener(v -> {
                EventBus.getDefault().post(new EventTcpReconnect());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        rdNumView = findViewById(R.id.tvNum);
        heatImageView = findViewById(R.id.ivHeat);
        subscribeButton = findViewById(R.id.btn);

        if (subscribeButton != null) {
            subscribeButton.setOnClickListener(view -> onRoomClicked(view));
        }
        giftButton = findViewById(R.id.ibGift);
        giftBufView = findViewById(R.id.ibGiftBuf);
        bigEmojiButton = findViewById(R.id.ibBigEmoji);
        toolMenuButton = findViewById(R.id.ibToolMenu);
        pkPointView = findViewById(R.id.viewPKPoint);
        shareButton = findViewById(R.id.ibShare);
        topMoreButton = findViewById(R.id.ibTopMore);
        if (topMoreButton != null) {
            topMoreButton.setOnClickListener(view -> onTopMoreClicked(view));
        }
        critResultMsgImage = findViewById(R.id.iv_crit_result_msg);
        critResultSetImage = findViewById(R.id.iv_crit_result_set);
        nobilityTagView = findViewById(R.id.nobility_tag_view);
        if (heatImageView != null) {
            heatImageView.setImageResource(R.drawable.chatroom_title_fire);
        }
        if (critResultMsgImage != null) {
            critResultMsgImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ImageView resultImage = critResultMsgImage;
                    // This stays registered until recyclerView has been assigned, because the
                    // position is taken from the message list on screen.
                    if (resultImage != null && recyclerView != null) {
                        resultImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        recyclerView.getLocationOnScreen(location);
                        // The image is fixed at 176dp by 65dp.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(176.0F),
                                DensityUtil.dip2px(65.0F));
                        critResultMsgImage.setLayoutParams(params);
                        // centered horizontally, just below the top of the message list
                        int posX = (DeviceUtils.getScreenWidth(getContext()) - DensityUtil.dp2px(176.0F)) / 2;
                        int posY = location[1] + DensityUtil.dp2px(20.0F);
                        critResultMsgImage.setX(posX);
                        critResultMsgImage.setY(posY);
                    }
                }
            });
        }
        initMessageList();
        initKeyBoard();
        setOnClickListener(titleTextView, bottomPanel, keyBoardWidgets, chatButton, micButton, collapseButton, closeButton, applyListButton, giftButton, bigEmojiButton, shareButton, toolMenuButton, rainbowTextView, applySortButton, applySeatButton, applyBossSeatButton, noticeTextView, nobilityTagView);
        setOnClickListener(chatButton1, chatButton2, micButton1, micButton2, applyListButton1, giftButton1, giftButton2, bigEmojiButton1, toolMenuButton1, applySortButton1, applySeatButton1, applyBossSeatButton1);
        animLoadingImage = findViewById(R.id.ivAnimLoading);
        loadingBackground = findViewById(R.id.loadingBackground);

        danmuView = findViewById(R.id.speaker_danmuku);
        brocastView = findViewById(R.id.cmd_brocast_view);
        initComboEffect();
        barrierBufView = findViewById(R.id.ivBarrierBufView);
        gamePendantsView = findViewById(R.id.gamePendantView);
        gamePlayView = findViewById(R.id.rNGamePlayView);
        hitAnimView = findViewById(R.id.hitanimview);
        initDrawerLayout();
    }

    @Override
    public void showEmoji(String userId, ChatRoomMsgBean bean) {
        // A null or empty userId does nothing at all, not even the RN notification. For any other
        // id, bean must be non-null, because its content is read below.
        if (!StringUtils.isEmptyOrNullStr(userId)) {
            Seat seat = ChatRoomManager.getInstance().getSeatByUserId(userId);
            int i = ChatRoomManager.getInstance().getSeatIndex(seat);
            // comboCoverLayer is read only after this call.
            inflateCoverFaceAnim();
            if (comboCoverLayer != null) {
                ImageView imageView = (ImageView) comboCoverLayer.findView(i);
                // The seat image only appears when the layer has a view at that seat index. The RN
                // notification below is sent either way.
                if (imageView != null) {
                    comboCoverLayer.attach(seatAdapter);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setVisibility(View.VISIBLE);
                    loadSeatImage(bean.getContent(), imageView);
                }
            }

            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            params.put("url", bean.getContent());
            sendRnNotification("emitterUserEmoji", params);
        }
    }

    @Override
    public void dismissLoading2() {
        // Skipped when the fragment is detached. The reference is cleared and nulled, so repeated
        // calls are no-ops. dismissAllowingStateLoss avoids the IllegalStateException a plain
        // dismiss throws after state has been saved.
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

    @Override
    public void showReconnecting() {
        if (reconnectingView != null)
            reconnectingView.setVisibility(View.VISIBLE);
    }

    /**
     * The leave is recorded in UserSession before the seat is released. A user on a seat leaves it
     * through the presenter. Otherwise the mike buttons are switched directly.
     */
    public final void leaveRoom() {
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            UserSession.onLeaveRoom(getRoomInfo().getRoom().getId());
        }

        if (ChatRoomManager.getInstance().shouldShowLeaveToast()) {
            ToastUtil.s(R.string.a_1000207);
        }
        onPresenterRefresh();

        if (ChatRoomManager.isOnSeat()) {
            getPresenter().leaveSeat(roomId);
        } else {
            updateMikeButtons(View.GONE, View.VISIBLE);
        }
        refreshInUi();
        // Seat views are reattached one second later rather than immediately.
        UIHandler.get().postDelayed(() -> {
            attachSeatViews();
        }, 1000L);
    }

    public boolean isSeatWaiting() {
        // A missing wait view counts as not waiting.
        return seatWaitView != null && seatWaitView.getVisibility() == View.VISIBLE;
    }

    /**
     * The manager is released even when hatFightView was never set.
     */
    public final void releaseHatFight() {
        if (hatFightView != null) {
            hatFightView.destroyView();
            hatFightView.setVisibility(View.GONE);
        }
        HatFightManager.getInstance().release();
    }

    public void openRoomById(String roomId) {
        dismissMenus();

        openRoomActivity(roomId);

    }

    @Override
    public void onGameError(int type) {

        // Same dialog teardown as dismissLoading2. The error type switch below still runs when the
        // fragment is detached.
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

        switch (type) {
            // Only this type triggers a follow-up command; every other type is ignored after the
            // dialog is closed.
            case 11001:
                delayedCommand("游戏充值");
                break;

            default:
                break;
        }

    }

    @Override
    public void showSpeakerDanmu(RoomSpeakerShowBean roomSpeakerShowBean) {
        // Null speaker beans are dropped.
        if (roomSpeakerShowBean == null) {
            return;
        }
        if (danmuView != null) {
            danmuView.setVisibility(View.VISIBLE);
            danmuView.addDanmu(roomSpeakerShowBean);
        } else {
            if (danmuView != null) {
                danmuView.setVisibility(View.GONE);
                danmuView.destroy();
            }
        }
    }

    public final void refreshRoom() {
        refreshEffectServiceStatus();
    }

    public void requestSeatRelations() {
        int roomType = ChatRoomManager.getInstance().getRoomType();
        // Seat lines are requested only for these room types; all other types skip the request
        // entirely.
        if (roomType == 3 || roomType == 5 || roomType == 7 || roomType == 14 || roomType == 15 || roomType == 16) {
            RxUtils.computation(null, new RxUtils.RxSimpleTask<List<RelationRequestBean>>() {
                @Nullable
                @Override
                public List<RelationRequestBean> doSth(Object... objects) {
                    // Building the request list off the UI thread. Returning null when there is no
                    // room info or no seats makes onNext stop without a network call.
                    if (getRoomInfo() == null) {
                        return null;
                    }
                    List<Seat> seatList = getRoomInfo().getSeats();
                    if (seatList == null || seatList.isEmpty()) {
                        return null;
                    }
                    List<RelationRequestBean> newSeatList = new ArrayList<>();
                    for (Seat seat : seatList) {
                        RelationRequestBean relationRequestBean = new RelationRequestBean();
                        relationRequestBean.setSeatId(seat.getId());
                        relationRequestBean.setSeatNum(seat.getSeatNum());
                        // One entry per seat, whether or not a guest is seated; the user id is
                        // whatever getGuest returns.
                        relationRequestBean.setUserId(seat.getGuest());
                        newSeatList.add(relationRequestBean);
                    }
                    return newSeatList;
                }

                @Override
                public void onNext(List<RelationRequestBean> result) {
                    if (result == null) {
                        return;
                    }
                    // roomId is read when the result arrives, not when the request was started.
                    RelationManager.getInstance().requestSeatLines(null, roomId, result, new LoadingObserver<RelationSeatLineBean>(null, data -> {
                        // The loaded callback fires only for a non-empty line list.
                        if (data != null && data.getSeat_lines() != null && !data.getSeat_lines().isEmpty()) {
                            onSeatLinesLoaded(ChatRoomFragment.this);
                        }
                        // The layer is still notified when the list is empty, as long as data
                        // itself is non-null.
                        if (seatLineLayer != null && data != null && seatAdapter != null) {
                            seatLineLayer.attach(seatAdapter);
                            seatLineLayer.notifyDataChanged(data);
                        }
                    }, e -> {

                    }));
                }
            });
        }
    }

    public void removeCannotInFragment() {
        // The field is not cleared after removal, so later calls try to remove the same fragment
        // again.
        if (cannotInFragment == null) return;
        if (isAlived()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(cannotInFragment);
            // commitAllowingStateLoss lets removal run after state has been saved, at the cost of
            // the change not being restored.
            ft.commitAllowingStateLoss();
        }
    }

    public void openRoomActivity(String roomId) {
        // Taps within 800ms of the previous one are dropped, so a double tap does not switch rooms
        // twice.
        if (DoubleClickCheck.isDoubleClick(800L)) {
            return;
        }

        FragmentActivity activity = getActivity();
        // Switching only happens when hosted by ChatRoomActivity; in any other host the call does
        // nothing.
        if (activity instanceof ChatRoomActivity) {
            ((ChatRoomActivity) activity).switchRoom(ValueOf.toLong(roomId));
        }
    }

    @Override
    public void refreshInUi() {
        // Goes through UIHandler.run rather than calling refreshNobilityTag directly.
        UIHandler.run(() -> refreshNobilityTag());
    }
}
