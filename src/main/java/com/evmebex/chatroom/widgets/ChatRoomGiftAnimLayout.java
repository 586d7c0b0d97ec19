/*
 * Plays chat-room gift effects over the seat layout: small path flights, in which a gift icon
 * grows at the screen center and flies between seats, and full-screen MP4 effects played one at a
 * time. It also covers box gifts, which open and reveal an inner gift, a fans-purchase APNG, gift
 * sounds and combo-number pop-ups. play() drives two pipelines fed by GiftManager. playPath
 * replays path gifts, using a 100 ms RxJava interval in normal mode or a single worker thread that
 * posts to the UI thread in simple mode. playBig takes one big gift at a time behind
 * isBigGiftPlaying, and every outcome ends in continuePlay, which pulls the next one. attach must
 * run first, because it sets centerPosition and starts the off-thread read of seat centers into
 * positions, and every flight reads both.
 */
package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.MaterialEntity;
import com.evmebex.android.gift.MaterialExt;
import com.evmebex.android.gift.anim.GiftAnimLayout;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.thread.LYGThread;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.Prometheus;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.download.MaterialManager;
import com.evmebex.chatroom.epf.GiftAnimDialog;
import com.evmebex.chatroom.widgets.boxgif.BoxGiftDialogView;
import com.evmebex.chatroom.widgets.gift.ChatRoomGiftEmitter;
import com.evmebex.widgets.NumberToImageView;
import com.evmebex.widgets.surfaceview.AnimSurfaceView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import j.u.a1.AudioPlayer;
import app.common.chat.helper.ExpressionPagerAdapter;
import lib.app.media.player.PlayerListener;
import app.ui.chat.emoticon.EmoticonsBinder;
import app.ui.chat.emoticon.TweenAnimator;
import j.u.e.v.AnimState;
import j.u.e.x.AnimCallback;
import j.u.e.x.TrackEvent;
import j.u.i.UserSession;
import j.u.k.ApngPathHelper;
import j.u.k.j0.GiftAnimLayoutListener;
import j.u.k.k.GiftManager;
import j.u.k.k0.GiftBoard;
import app.core.chatroom.seat.SeatClickListeners;
import j.u.k.k0.TopPageHolder;
import j.u.k.k0.UserState;
import j.u.k.o.ApngDownloader;
import j.u.k.o.GiftRepository;
import app.core.chatroom.manager.ChatRoomManager;
import shared.core.mode.ChatRoomModeUtil;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implements UserState so the room can call play(), and ItemResetListener so the seat cover can
 * tell it when a combo number view is reset and its tagged bean must be cleared.
 */
public class ChatRoomGiftAnimLayout extends FrameLayout implements UserState, FixedSeatViewCover.ItemResetListener {
    /**
     * Source of seat center points for notifySeatPositions, and the key that FixedSeatViewCover
     * uses to find a seat's number view.
     */
    private SeatClickListeners seatsLayout;
    /**
     * Supplies the gift panel point used as the flight start when the current user is the sender;
     * while it is null, selectedGiftPosition falls back to bottom center.
     */
    private GiftBoard giftBoard;
    /**
     * Draws combo numbers over seats; every checkShowNumberForItems variant returns without
     * calling back while this is null.
     */
    private FixedSeatViewCover fixedSeatViewCover;
    /**
     * Told onGiftShow when an MP4 with a non-empty super image starts, and onGiftEnd when it ends,
     * fails or throws.
     */
    private GiftAnimLayoutListener chatRoomGiftAnimLayoutListener = null;

    /**
     * Surface that every EmoticonsBinder flight attaches to. It is a child of this layout, or of
     * giftAnimLayout while the box-gift dialog owns it, and is null after destory.
     */
    private AnimSurfaceView animSurfaceView;//礼物路径特效
    /**
     * Gate that keeps big effects one at a time. playBig() sets it before dispatching and returns
     * while it is set; continuePlay, stop and the effects-off branch clear it.
     */
    private boolean isBigGiftPlaying = false;//大礼物是否在播放中

    /**
     * Seat center points indexed by seat index, replaced on an io thread by notifySeatPositions.
     * It is null until the first read, so the flight methods return early until then.
     */
    public ArrayList<int[]> positions;
    /**
     * Holds the normal-mode interval subscription. playPath clears it before each new run, while
     * clearPath and stop set it to null so playPath creates a fresh one.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Result of the takeWhile check in playPath4Normal; it turns false once the interval index
     * reaches the list size, or when the simple-mode worker exits.
     */
    private boolean isPathLoop = true;
    /**
     * Stops simple-mode playPath from starting a second worker loop. continuePathPlay clears it
     * after each finished flight, and it is also cleared when a list is exhausted and by stop.
     */
    private boolean isPathPlaying = false;
    /**
     * Last bean the simple-mode worker handed to the UI thread, compared by isChangeGiftObject to
     * choose a long or short pause. It is volatile because the worker thread writes it and the UI
     * side resets it.
     */
    private volatile ChatRoomReceiveGiftBean mPreviousBean = null;
    /**
     * Single worker thread for the simple-mode queue. destory calls shutdownNow, which interrupts
     * its sleep, and playPath4Play recreates it when it finds it shut down.
     */
    private ExecutorService service = Executors.newSingleThreadExecutor();
    /**
     * Concurrent queue so the worker thread can poll it while a later playPath4Play call replaces
     * the reference with a new list.
     */
    private Queue<ChatRoomReceiveGiftBean> currentQueue = null;//当前要执行的队列
    private BoxGiftDialogView boxGiftDialogView = null;
    /**
     * Local MP4 path of the download currently awaited. onMp4Downloaded compares it with the
     * finished path, so completions that arrive after a timeout or after a newer download are
     * dropped.
     */
    private String zippath = "";
    /**
     * Posted with a 10 s delay when an MP4 download starts and removed when the download callback
     * fires, so a stalled download cannot block the big-gift queue.
     */
    private Runnable downRunnable = () -> onDownloadTimeout();

    /**
     * Number in/out animator sets that are still running, kept so destory can cancel them; each
     * set removes itself on end or cancel.
     */
    private CopyOnWriteArrayList<AnimatorSet> animatorSets;//组合动画

    /**
     * All four constructors call init after the super call, so the same children exist whether the
     * view is built in code or inflated from XML.
     */
    public ChatRoomGiftAnimLayout(Context context) {
        super(context);
        init();
    }

    public ChatRoomGiftAnimLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatRoomGiftAnimLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChatRoomGiftAnimLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Adds children in draw order: the flight surface first (giftAnimLayout is still null here, so
     * it goes into this layout), then the center number view, the inflated fans-purchase layout,
     * and last the gift emitter, which draws on top.
     */
    public void init() {
        addAnimSurfaceView();
        if (numberToImageView == null) {
            numberToImageView = new NumberToImageView(getContext());
        }
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        numberToImageView.setLayoutParams(params);
        addView(numberToImageView);
        // Places the number just below the center-resting icon. For example, a 2000 px screen at
        // density 3 gives 1000 + (120 × 1.8 / 2 = 108) + 60 = 1168 px.
        numberToImageView.setY(DeviceUtils.getScreenHeight(getContext()) / 2
                + DensityUtil.dip2px(sizeOfFlyView) * SCALE_MAX_OF_ANIM / 2.0F + DensityUtil.dip2px(20.0F));
        setNumberToImageView();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_buy_fans_4_radio, this, true);
        layoutBuyFansSuccess = findViewById(R.id.layoutBuyFansSuccess);
        layoutBuyFansText = findViewById(R.id.layoutBuyFansText);
        tvBuyFansSuccess = (TextView) findViewById(R.id.tvBuyFansSuccess);
        tvBuyFansName = (TextView) findViewById(R.id.tvBuyFansName);
        aivBuyFansSuccessAnim = (ApngImageView) findViewById(R.id.aivBuyFansSuccessAnim);
        addGiftEmitterView();
    }

    /**
     * Body of the runnable that playNumberOut posts; it starts the shrink-out of the number view
     * after the delay.
     */
    private void playNumberOutDelayed(NumberToImageView numberToImageView, long value) {
        ChatRoomGiftAnimLayout.this.playNumberOutAnim(numberToImageView, value);
    }

    /**
     * takeWhile predicate for playPath4Normal. With three beans the interval emits 0, 1 and 2, and
     * index 3 equals the size, so the stream ends and both path flags are cleared.
     */
    private boolean shouldContinuePath(List finalBeanList, Long index) throws Exception {
        if (index == finalBeanList.size()) {
            isPathPlaying = false;
            isPathLoop = false;
        } else {
            isPathLoop = true;
        }
        return isPathLoop;
    }

    /**
     * Emitter used in simple mode. It gives the sender's center point and the number views for the
     * emitter and the sender, and it is null after destory.
     */
    private ChatRoomGiftEmitter mGiftEmitter;

    private void addGiftEmitterView() {
        ChatRoomGiftEmitter emitter = new ChatRoomGiftEmitter(getContext());
        addView(emitter);
        mGiftEmitter = emitter;
    }

    /**
     * Shifts a seat's y for flights. Room types 3, 9 and 8 subtract 40 dp, other rooms subtract 60
     * dp unless in simple mode, and simple mode keeps y. At density 3 a y of 900 becomes 780, 720
     * or 900.
     */
    private int PositionToY(int y) {
        int offsetY = y - DensityUtil.dip2px(60);
        int roomType = ChatRoomManager.getInstance().getRoomType();
        if (roomType == 3 || roomType == 9 || roomType == 8) {
            y -= DensityUtil.dip2px(40);
        } else if (!ChatRoomManager.getInstance().isSimpleMode()) {
            y = offsetY;
        }

        return y;
    }

    /**
     * 添加礼物特效view
     */
    private void addAnimSurfaceView() {
        if (animSurfaceView == null) {
            animSurfaceView = new AnimSurfaceView(getContext());
        }
        LayoutParams params = new LayoutParams(-1, -1);
        animSurfaceView.setLayoutParams(params);
        if (giftAnimLayout != null) {
            giftAnimLayout.addView(animSurfaceView);
        } else {
            this.addView(animSurfaceView);
        }
    }


    /**
     * While the box-gift dialog is shown, this is its layout and the flight surface lives inside
     * it; null means the surface lives in this view.
     */
    private GiftAnimLayout giftAnimLayout = null;

    /**
     * Schedules the number fade-out 2500 ms ahead. Each call cancels the pending runnable, so a
     * burst of combos keeps the number up until 2.5 s after the last one starts.
     */
    private synchronized void playNumberOut(NumberToImageView numberToImageView, long value) {
        if (numberOutRunnable != null) {
            UIHandler.get().removeCallbacks(numberOutRunnable);
        }
        numberOutRunnable = () -> playNumberOutDelayed(numberToImageView, value);
        UIHandler.get().postDelayed(numberOutRunnable, 2500);
    }

    /**
     * Start point for gifts the current user sends. It uses the gift panel position when the board
     * gives one, otherwise bottom center; for example, a 1080 × 2340 screen gives {540, 2340}.
     */
    private int[] selectedGiftPosition() {
        int[] position = null;
        if (giftBoard != null) {
            position = giftBoard.getGiftPosition();
        }

        if (position == null) {
            position = new int[]{
                    DeviceUtils.getScreenWidth(getContext()) / 2,
                    DeviceUtils.getScreenHeight(getContext())};
        }
        return position;
    }

    /**
     * Treats seat positions as loaded once the first or second seat point has a non-zero
     * coordinate. attach uses this to skip recomputing the center and the seat positions after a
     * real layout has been read.
     */
    public boolean isAttached() {
        return this.positions != null && !this.positions.isEmpty() && (this.positions.get(0)[0] != 0 || this.positions.get(0)[1] != 0 || this.positions.get(1)[0] != 0 || this.positions.get(1)[1] != 0);
    }

    //组合动画lager放大为原来的倍数
    private static final float SCALE_MAX_OF_ANIM = 1.8f;
    /**
     * The flying icon grows to 1.8× at the center and shrinks to 0.6× on reaching a seat; then it
     * tilts by ANGLE_OF_OUT and back before shrinking to 0.
     */
    private static final float SCALE_SMALL_OF_ANIM = 0.6f;
    //倾斜角度
    private static final int ANGLE_OF_OUT = 15;

    /**
     * The first animator holds alpha at 0 for 300 ms, then the second fades to 1 over duration.
     * The text is made visible at start, so it stays hidden for those first 300 ms. The set is
     * kept so destory can cancel it.
     */
    private void buyFansTextAnim(View text, long duration) {
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(text, "alpha", 0, 0)
                .setDuration(300);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(text, "alpha", 0f, 1f)
                .setDuration(duration);
        buyFansAnimSet = new AnimatorSet();
        buyFansAnimSet.playSequentially(animator2, animator1);
        buyFansAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                text.setVisibility(View.VISIBLE);
            }
        });

        buyFansAnimSet.start();
    }

    private AnimatorSet buyFansAnimSet;
    private AnimatorSet numberInAnimatorSet;//数字动画
    private AnimatorSet numberOutAnimatorSet;//数字动画
    /**
     * Set while the shrink-out set runs; playNumberOutAnim returns early while it is true, and end
     * or cancel clears it.
     */
    private boolean isnNumberInAnimatorSetRunning;
    /**
     * Pending fade-out posted by playNumberOut, and removed by the next playNumber or
     * playNumberOut call.
     */
    private Runnable numberOutRunnable = null;

    //小礼物停留时长
    private int stayTimeSmallGift = 500;


    /**
     * Gets the seat's number view and skips the callback when that view is tagged with an equal
     * bean whose combo is higher. For example, tagged combo 5 and incoming combo 3 is dropped, so
     * a late lower count never overwrites a higher one. The callback may receive null when the
     * seat has no number view.
     */
    private void checkShowNumberForItems(SeatClickListeners seatsLayout, int seatIndex, ChatRoomReceiveGiftBean bean, Callback<NumberToImageView> callback) {
        FixedSeatViewCover fixedSeatViewCover = this.fixedSeatViewCover;
        if (fixedSeatViewCover == null) {
            return;
        }
        LinearLayout numberView = fixedSeatViewCover.getNumberView(seatsLayout, seatIndex);
        if (numberView != null) {
            Object object = numberView.getTag(R.id.numberToImageViewGiftBean);
            if (object != null && object instanceof ChatRoomReceiveGiftBean) {
                ChatRoomReceiveGiftBean bean1 = (ChatRoomReceiveGiftBean) object;
                //判空 是否正在播放中  如果当前的combo大于现在播放中combo 不播
                if (bean1.equals(bean) && bean1.getGiftEntity() != null && bean1.getCombo() > bean.getCombo()) {
                    return;
                }
            }
        }
        if (callback != null) {
            ((Callback) callback).call(numberView);
        }
    }

    /**
     * Same higher-combo rule as the seat variant, applied to a given number view; the callback
     * receives the holder itself.
     */
    private void checkShowNumberForItems(@NonNull NumberToImageView holder, ChatRoomReceiveGiftBean bean, Callback<NumberToImageView> callback) {
        if (fixedSeatViewCover == null) {
            return;
        }
        if (holder != null) {
            Object object = holder.getTag(R.id.numberToImageViewGiftBean);
            if (object != null && object instanceof ChatRoomReceiveGiftBean) {
                ChatRoomReceiveGiftBean bean1 = (ChatRoomReceiveGiftBean) object;
                //判空 是否正在播放中  如果当前的combo大于现在播放中combo 不播
                if (bean1.equals(bean) && bean1.getGiftEntity() != null && bean1.getCombo() > bean.getCombo()) {
                    return;
                }
            }
        }
        if (callback != null) {
            callback.call(holder);
        }
    }

    /**
     * Emitter variant: checks the emitter's own number view with the same rule, and does nothing
     * when the emitter has none.
     */
    private void checkShowNumberForItems(@NonNull ChatRoomGiftEmitter holder, ChatRoomReceiveGiftBean bean, Callback<NumberToImageView> callback) {
        if (fixedSeatViewCover == null) {
            return;
        }
        NumberToImageView numberView = holder.getNumberView();
        if (numberView != null) {
            checkShowNumberForItems(numberView, bean, callback);
        }
    }

    /**
     * Point where icons rest. attach sets it to the screen center, or to half the width and a
     * fixed dimension in the person-cover layout; the flight methods read it without a null check.
     */
    private int[] centerPosition;

    /**
     * Flying icon size in dp, passed to setSize; init also uses it to place the center number
     * view.
     */
    private int sizeOfFlyView = 40;

    /**
     * 从中心飞向各个麦位
     *
     * @param position    麦位坐标集合
     * @param receiverSet 可见的麦位集合
     */
    private synchronized void flyAllSeatOut(ChatRoomReceiveGiftBean bean, ArrayList<Integer[]> position, HashMap<Integer, String> receiverSet) {
        for (Integer[] point : position) {
            Integer[] integers = point;

            List<TweenAnimator> mAnimations = new ArrayList<>();

            // Animators 1–4 start and end on the same value, so the icon stays pinned at the
            // center at full size for the whole rest period.
            TweenAnimator ver1 = TweenAnimator.ofProperty("scaleX", SCALE_MAX_OF_ANIM, SCALE_MAX_OF_ANIM);
            ver1.setDuration(stayTimeSmallGift);

            TweenAnimator ver2 = TweenAnimator.ofProperty("scaleY", SCALE_MAX_OF_ANIM, SCALE_MAX_OF_ANIM);
            ver2.setDuration(stayTimeSmallGift);

            TweenAnimator ver3 = TweenAnimator.ofProperty("translationX", centerPosition[0], centerPosition[0]);
            ver3.setDuration(stayTimeSmallGift);

            TweenAnimator ver4 = TweenAnimator.ofProperty("translationY", centerPosition[1], centerPosition[1]);
            ver4.setDuration(stayTimeSmallGift);

            TweenAnimator ver5;
            TweenAnimator ver6;
            TweenAnimator ver7;
            TweenAnimator ver8;
            if (integers != null) {
                ver5 = TweenAnimator.ofProperty("translationX", centerPosition[0], integers[0]);
                ver5.setInterpolator(new LinearInterpolator());
                ver5.setStartDelay(stayTimeSmallGift);
                ver5.setDuration(500);

                // Only y goes through PositionToY, so the icon lands above the seat center while x
                // is used as is.
                ver6 = TweenAnimator.ofProperty("translationY", centerPosition[1], PositionToY(integers[1]));
                ver6.setInterpolator(new LinearInterpolator());
                ver6.setStartDelay(stayTimeSmallGift);
                ver6.setDuration(500);

                ver7 = TweenAnimator.ofProperty("scaleX", SCALE_MAX_OF_ANIM, SCALE_SMALL_OF_ANIM);
                ver7.setInterpolator(new LinearInterpolator());
                ver7.setStartDelay(stayTimeSmallGift);
                ver7.setDuration(500);

                ver8 = TweenAnimator.ofProperty("scaleY", SCALE_MAX_OF_ANIM, SCALE_SMALL_OF_ANIM);
                ver8.setInterpolator(new LinearInterpolator());
                ver8.setStartDelay(stayTimeSmallGift);
                ver8.setDuration(500);
            } else {
                ver5 = null;
                ver6 = null;
                ver7 = TweenAnimator.ofProperty("scaleX", SCALE_MAX_OF_ANIM, 0);
                ver7.setInterpolator(new LinearInterpolator());
                ver7.setStartDelay(stayTimeSmallGift);
                ver7.setDuration(500);

                ver8 = TweenAnimator.ofProperty("scaleY", SCALE_MAX_OF_ANIM, 0);
                ver8.setInterpolator(new LinearInterpolator());
                ver8.setStartDelay(stayTimeSmallGift);
                ver8.setDuration(500);
            }

            TweenAnimator ver9 = TweenAnimator.ofProperty("rotation", 0, -ANGLE_OF_OUT);
            ver9.setInterpolator(new LinearInterpolator());
            ver9.setStartDelay(stayTimeSmallGift + 500);
            ver9.setDuration(300);

            TweenAnimator ver10 = TweenAnimator.ofProperty("rotation", -ANGLE_OF_OUT, 0);
            ver10.setInterpolator(new LinearInterpolator());
            ver10.setStartDelay(stayTimeSmallGift + 800);
            ver10.setDuration(300);

            TweenAnimator ver11 = TweenAnimator.ofProperty("scaleX", SCALE_SMALL_OF_ANIM, 0);
            ver11.setInterpolator(new LinearInterpolator());
            ver11.setStartDelay(stayTimeSmallGift + 1100);
            ver11.setDuration(300);

            TweenAnimator ver12 = TweenAnimator.ofProperty("scaleY", SCALE_SMALL_OF_ANIM, 0);
            ver12.setInterpolator(new LinearInterpolator());
            ver12.setStartDelay(stayTimeSmallGift + 1100);
            ver12.setDuration(300);

            // With no target the list leaves out the moves, wobble and final shrink, because the
            // icon has already shrunk to 0 at the center.
            if (ver5 != null && ver6 != null) {
                mAnimations.add(ver1);
                mAnimations.add(ver2);
                mAnimations.add(ver3);
                mAnimations.add(ver4);
                mAnimations.add(ver5);
                mAnimations.add(ver6);
                mAnimations.add(ver7);
                mAnimations.add(ver8);
                mAnimations.add(ver9);
                mAnimations.add(ver10);
                mAnimations.add(ver11);
                mAnimations.add(ver12);
            } else {
                mAnimations.add(ver1);
                mAnimations.add(ver2);
                mAnimations.add(ver3);
                mAnimations.add(ver4);
                mAnimations.add(ver7);
                mAnimations.add(ver8);
            }

            EmoticonsBinder builder = EmoticonsBinder.create();

            builder.setSource(getSource(bean));
            builder.setAnimationList(mAnimations);
            builder.setPosition(centerPosition[0], centerPosition[1]);
            builder.setKeepOnTop(false);
            builder.setSize(sizeOfFlyView, sizeOfFlyView);
            builder.setDuration(stayTimeSmallGift + 1400);
            builder.setListener(new TweenAnimator.TweenListener() {
                @Override
                public void onStart(boolean mTimer) {
                    // Each icon's start schedules a seat number for every receiver. Keys below 0,
                    // null values and receivers whose combo is missing or 0 in the bean's map are
                    // skipped.
                    if (receiverSet != null) {
                        for (Map.Entry<Integer, String> entry : receiverSet.entrySet()) {
                            //判空
                            if (entry == null) {
                                continue;
                            }
                            if (entry.getKey() < 0 || entry.getValue() == null) {
                                continue;
                            }
                            Long value = 0L;
                            if (bean.getGiftComboMap() != null) {
                                // The combo map is keyed by the seat-map key string, the same
                                // value stored in receiverSet.
                                value = bean.getGiftComboMap().get(entry.getValue());
                            }
                            if (value == null || value == 0) {
                                continue;
                            }
                            int combo = ValueOf.toInt(value);
                            // Cloned per seat so each number view's tag keeps its own combo for
                            // later higher-combo checks instead of sharing one mutated bean.
                            ChatRoomReceiveGiftBean comboBean = bean.clone();
                            comboBean.setCombo(combo);
                            // Delay of rest + 500 ms matches the moment the icon reaches the seat;
                            // simple mode uses a flat 200 ms.
                            int delay = stayTimeSmallGift + 500;
                            if (ChatRoomManager.getInstance().isSimpleMode()) {
                                delay = 200;
                            }
                            LYGThread.uiThread(aBoolean -> {
                                if (!ChatRoomManager.getInstance().isSimpleMode()) {//音波模式没有监听数字
                                    checkShowNumberForItems(seatsLayout, entry.getKey(), comboBean, view -> {
                                        if (fixedSeatViewCover != null) {
                                            fixedSeatViewCover.showNumber(seatsLayout, entry.getKey(), combo);
                                            ChatRoomGiftAnimLayout.this.setNumberToImageViewTagBean(view, comboBean);
                                        }
                                    });
                                }
                            }, delay);
                        }
                    }
                }

                @Override
                public void onFinish(boolean mTimer) {
                    // Each finished icon calls continuePathPlay, which re-enters playPath for the
                    // next path gift.
                    continuePathPlay();
                }
            });
            builder.attachTo(animSurfaceView);
        }


    }


    /**
     * 飞出去
     *
     * @param seatFrom 发送者位置
     */
    public synchronized void flyAllSeatPath(ChatRoomReceiveGiftBean bean, int seatFrom) {
        Map<String, Seat> mapSeat = ChatRoomManager.getInstance().getSeatMap();
        if (mapSeat == null) {
            continuePathPlay();
            return;
        }
        if (this.positions == null) {
            return;
        }
        int[] point = null;
        // The start point is overridden in order: the seat point, then the emitter's sender center
        // in simple mode, then the gift panel for the current user, so a self-sent gift always
        // starts at the panel.
        if (this.positions.size() > seatFrom && seatFrom >= 0) {
            point = this.positions.get(seatFrom);
        }
        if (ChatRoomManager.getInstance().isSimpleMode()) {
            if (mGiftEmitter != null) {
                point = mGiftEmitter.getSenderCenterPosition();
            }
        }
        TweenAnimator twsm = null;
        TweenAnimator twsm1 = null;
        if (UserSession.isSelf(bean.getSender_id())) {//是自己
            point = selectedGiftPosition();
        }
        //seatIds Seat号
        ArrayList<Integer[]> positions = new ArrayList<>(10);
        //有效的seatIds
        HashMap<Integer, String> seatIdsRight = new HashMap<>(10);
        HashMap<Integer, String> seatIds = new HashMap<>(10);
        //遍历mapSeat 放入相应数据
        for (Map.Entry<String, Seat> entry : mapSeat.entrySet()) {
            //判空
            if (StringUtils.isEmptyOrNullStr(entry.getKey())) {
                continue;
            }
            if ("0".equals(entry.getKey().trim())) {
                continue;
            }
            if (entry.getKey().equals(ValueOf.toString(bean.getSender_id()))) {
                continue;
            }
            int roomType = ChatRoomManager.getInstance().getRoomType();
            if (roomType == 5 || roomType == 15 || roomType == 16 || roomType == 98 || roomType == 3 || roomType == 20) {
                if (entry.getValue() != null && !entry.getValue().isNoUser() && entry.getValue().getType() == 2) {
                    continue;
                }
            }
            Seat seat = entry.getValue();
            int value = ChatRoomManager.getInstance().getSeatIndex(seat);
            // seatIds holds every remaining seat for number display, while seatIdsRight holds only
            // visible seats and drives the fan-out numbers.
            seatIds.put(value, ValueOf.toString(entry.getKey()));
            if (seat.isSeatVisible()) {
                seatIdsRight.put(value, ValueOf.toString(entry.getKey()));
                if (this.positions.size() > value && value >= 0) {
                    int[] seatPoint = this.positions.get(value);
                    if (seatPoint != null) {
                        positions.add(new Integer[]{seatPoint[0], seatPoint[1]});
                    }
                }
            }
        }

        // Without a sender point no move is added; the icon appears at the center and only scales
        // in from 0.
        if (point != null) {
            twsm = TweenAnimator.ofProperty("translationX", point[0], centerPosition[0]);
            twsm.setInterpolator(new LinearInterpolator());
            twsm.setDuration(500);

            twsm1 = TweenAnimator.ofProperty("translationY", point[1], centerPosition[1]);
            twsm1.setInterpolator(new LinearInterpolator());
            twsm1.setDuration(500);
        } else {
            point = new int[]{centerPosition[0], centerPosition[1]};
        }
        TweenAnimator scaleXTo = TweenAnimator.ofProperty("scaleX", 0, SCALE_MAX_OF_ANIM);
        scaleXTo.setInterpolator(new LinearInterpolator());
        scaleXTo.setDuration(500);

        TweenAnimator scaleYTo = TweenAnimator.ofProperty("scaleY", 0, SCALE_MAX_OF_ANIM);
        scaleYTo.setInterpolator(new LinearInterpolator());
        scaleYTo.setDuration(500);
        final int[] pointFrom = point;

        EmoticonsBinder builder = EmoticonsBinder.create();
        if (twsm != null && twsm1 != null) {
            builder.setAnimations(scaleXTo, scaleYTo, twsm, twsm1);
        } else {
            builder.setAnimations(scaleXTo, scaleYTo);
        }
        //判断在座位展示数字
        playAllSeatNumber4Play(seatIds, bean);
        // The flight runs only when isPlayPath allows it, and never for the current user's own
        // gift in theater mode.
        if (isPlayPath() && (((!ChatRoomManager.getInstance().isTheaterMode()) || (!UserSession.isSelf(bean.getSender_id()))))) {
            builder.setSource(getSource(bean));
            builder.setPosition(pointFrom[0], pointFrom[1]);
            builder.setKeepOnTop(false);
            builder.setSize(sizeOfFlyView, sizeOfFlyView);
            builder.setDuration(500);
            builder.setStartDelay(20);
            builder.setListener(new TweenAnimator.TweenListener() {
                @Override
                public void onStart(boolean mTimer) {
                }

                @Override
                public void onFinish(boolean mTimer) {
                    flyAllSeatOut(bean, positions, seatIdsRight);
                }
            });
            builder.attachTo(animSurfaceView);
        }
        // Also pops the large center number for this gift.
        setNumberToImageView(bean);

    }

    /**
     * Shows one sender-side number per all-seat gift. It takes the first entry, in the map's
     * iteration order, that has a non-zero combo, writes that combo into the bean itself,
     * schedules the display and stops.
     */
    private void playAllSeatNumber4Play(HashMap<Integer, String> seatIds, ChatRoomReceiveGiftBean bean) {
        if (seatIds != null) {
            for (Map.Entry<Integer, String> entry : seatIds.entrySet()) {
                //判空
                if (entry == null) {
                    continue;
                }
                if (entry.getKey() < 0 || entry.getValue() == null) {
                    continue;
                }
                Long value = 0L;
                if (bean.getGiftComboMap() != null) {
                    value = bean.getGiftComboMap().get(entry.getValue());
                }
                if (value == null || value == 0) {
                    continue;
                }
                bean.setCombo(ValueOf.toInt(value));
                int delay = stayTimeSmallGift + 500;
                if (ChatRoomManager.getInstance().isSimpleMode()) {
                    delay = 200;
                }
                int finalDelay = delay;
                // Delay of rest + 500 ms, or 200 ms in simple mode; the displayed combo is the one
                // written into the bean just above.
                LYGThread.uiThread(aBoolean -> showSenderGiftNumbers(bean, aBoolean), finalDelay);
                //只展示一个数字就行了
                break;
            }
        }
    }

    /**
     * Shows the combo on the emitter's number view. It also shows it on the sender's own number
     * view when the current user sent the gift, the combo is above 1 and the combo differs from
     * gift_num; gift_num 10 with combo 10 is skipped.
     */
    private void showSenderGiftNumbers(ChatRoomReceiveGiftBean bean, Boolean aBoolean) {
        ChatRoomGiftEmitter emitter = this.mGiftEmitter;
        if (emitter != null) {
            checkShowNumberForItems(emitter, bean, view -> showEmitterGiftNumber(emitter, bean, view));
            NumberToImageView senderNumberView = emitter.findSenderNumberView();
            if (senderNumberView != null && UserSession.isSelf(bean.getSender_id()) && bean.getCombo() > 1 && bean.getCombo() != ValueOf.toInt(bean.getGift_num())) {
                checkShowNumberForItems(senderNumberView, bean, view -> showGiftComboNumber(bean, view));
            }
        }
    }

    /**
     * Icon URL for a flight. It uses the bean's own gift entity when GiftManager says it has one,
     * otherwise the repository entry for the bean's mid. A missing gift or material falls back to
     * the default gift drawable.
     */
    private String getSource(ChatRoomReceiveGiftBean bean) {
        GiftEntity giftEntity;
        if (GiftManager.getInstance().hasOwnGiftEntity(bean)) {
            giftEntity = bean.getGiftEntity();
        } else {
            giftEntity = GiftRepository.getInstance().getGift(bean.getMid());
        }
        if (giftEntity != null) {
            MaterialEntity materialEntity = MaterialManager.getInstance().getMaterial(giftEntity.getMid());
            if (materialEntity != null) {
                return materialEntity.getSl_https();
            }
        }
        return SourceWrapper.res(R.drawable.icon_gift_default);
    }

    /**
     * Attach for a room layout. A null seatsLayout leaves all state unchanged. Seat positions and
     * the screen-center rest point are only recomputed while isAttached is false, and the
     * positions arrive asynchronously.
     */
    public void attach(SeatClickListeners seatsLayout, GiftBoard giftBoard, FixedSeatViewCover fixedSeatViewCover, MP4View mp4WrapperView) {
        if (seatsLayout == null) return;
        isPersonGiftCover = false;
        this.seatsLayout = seatsLayout;
        this.giftBoard = giftBoard;
        this.fixedSeatViewCover = fixedSeatViewCover;
        if (fixedSeatViewCover != null) {
            fixedSeatViewCover.setListener(this);
        }
        this.mp4GiftBig = mp4WrapperView;
        if (!isAttached()) {
            centerPosition = new int[2];
            centerPosition[0] = DeviceUtils.getScreenWidth(getContext()) / 2;
            centerPosition[1] = DeviceUtils.getScreenHeight(getContext()) / 2;
            notifySeatPositions();
        }
    }

    /**
     * Attach for the person-cover layout. giftBoard is not touched, and isPersonGiftCover makes
     * MP4 plays darken the cover. The rest point's y is a fixed dimension instead of half the
     * screen.
     */
    public void attach(SeatClickListeners seatsLayout, FixedSeatViewCover fixedSeatViewCover, MP4View mp4WrapperView) {
        isPersonGiftCover = true;
        this.seatsLayout = seatsLayout;
        this.fixedSeatViewCover = fixedSeatViewCover;
        if (fixedSeatViewCover != null) {
            fixedSeatViewCover.setListener(this);
        }
        this.mp4GiftBig = mp4WrapperView;
        if (!isAttached()) {
            centerPosition = new int[2];
            centerPosition[0] = DeviceUtils.getScreenWidth(getContext()) / 2;
            centerPosition[1] = ResUtil.getDimens(R.dimen.lyg_dp_253);
            notifySeatPositions();
        }
    }

    /**
     * Set only by the person-cover attach; playMp4Gift then gives the seat cover a translucent
     * black background during the MP4.
     */
    private boolean isPersonGiftCover = false;
    private MP4View mp4GiftBig;

    /**
     * Clears GiftManager's syncing flag when the room has no head bean, or when the head bean's
     * gift has no super image. Otherwise the flag stays as onMp4AnimationStart left it.
     */
    private void isSyncExector() {
        ChatRoomReceiveGiftBean headBean = GiftManager.getInstance().getHeadBean(ChatRoomManager.getInstance().getCurrentRoomId());
        if (headBean == null) {
            LogUtils.e(() -> "是否需要阻塞下一个横幅动画1:====================");
            GiftManager.getInstance().setSyncing(false);
            return;
        } else {
            GiftEntity giftEntity = headBean.getGiftEntity();
            if (giftEntity == null || StringUtils.isEmptyOrNullStr(giftEntity.getSuper_img_https())) {
                LogUtils.e(() -> "是否需要阻塞下一个横幅动画2:********************");
                GiftManager.getInstance().setSyncing(false);
            }
        }
        LogUtils.e(() -> "是否需要阻塞下一个横幅动画:");

    }

    /**
     * 监听全麦结束
     */
    public AnimCallback listenerAllSeatBigLoop = null;

    /**
     * Number of finished plays of the current all-seat MP4; it resets to 0 when it reaches
     * sendToNumbers.
     */
    private int allSeatGiftPlayLoop = 0;

    /**
     * Outside switch for path flights, read last by isPlayPath.
     */
    private boolean canPlayPath = true;

    public void setCanPlayPath(boolean canPlayPath) {
        this.canPlayPath = canPlayPath;
    }

    public boolean isCanPlayPath() {
        return canPlayPath;
    }

    public GiftAnimLayoutListener getChatRoomGiftAnimLayoutListener() {
        return chatRoomGiftAnimLayoutListener;
    }

    public void setChatRoomGiftAnimLayoutListener(GiftAnimLayoutListener chatRoomGiftAnimLayoutListener) {
        this.chatRoomGiftAnimLayoutListener = chatRoomGiftAnimLayoutListener;
    }

    /**
     * Only an Activity context is checked; any other context counts as alive. Every play entry
     * point returns or cancels on false.
     */
    public boolean isAlive() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }


    private GiftAnimDialog giftAnimDialog = null;

    /**
     * 展示大动画
     *
     * @param beanReceive
     */
    private void playBig(ChatRoomReceiveGiftBean beanReceive, AnimCallback callback) {
        ChatRoomReceiveGiftBean bean = beanReceive;
        if (bean == null || bean.getGiftEntity() == null) {
            if (callback != null) {
                callback.onAnimationCancel(null);
            }
            return;
        }
        long mid = bean.getGiftEntity().getMid();
        ExpressionPagerAdapter.log("\n\n=====礼物播放效果=======>" + bean.getGiftEntity().getName() + "\n>>>>>>获取素材id=" + mid);
        LogUtils.e("礼物播放效果============>" + mid);
        MaterialEntity materialEntity = MaterialManager.getInstance().getMaterial(mid);
        if (materialEntity == null) {
            ExpressionPagerAdapter.log(">>>>>>素材为空");
            Prometheus.INSTANCE.log("9010 playBig====>未找到对应的素材 mid:" + mid);
            if (callback != null) {
                callback.onAnimationCancel(null);
            }
            return;
        }
        ExpressionPagerAdapter.log(">>>>>>素材名=" + materialEntity.getMp4() + "====素材https=" + materialEntity.getMp4_https());
        if (StringUtils.isEmptyOrNullStr(materialEntity.getMp4()) || StringUtils.isEmptyOrNullStr(materialEntity.getMp4_https())) {
            Prometheus.INSTANCE.log("9010 playBig====>对应的素材 mp4名称为空 或 mp4_https 为空: mid" + mid);
            if (callback != null) {
                callback.onAnimationCancel(null);
            }
            return;
        }
        String itempath = MaterialManager.getMaterialDir(materialEntity.getId()) + materialEntity.getMp4();
        zippath = itempath;
        ExpressionPagerAdapter.log(">>>>>>素材本地地址====" + zippath);
        // An empty result means the file is not usable locally, which sends the gift to the
        // download branch.
        String path = MaterialManager.getValidPath(itempath);
        if (!StringUtils.isEmptyOrNullStr(path)) {

            playMp4Gift(this, SourceWrapper.file(path), bean, bean.getGiftEntity().getSuper_img_https(), materialEntity, callback);

        } else {
            String down = materialEntity.getMp4_https();
            ExpressionPagerAdapter.log(">>>>>>素材本地没有进入下载====" + down);
            // The download callback goes through onMp4Downloaded, which checks the path against
            // zippath before playing.
            MaterialManager.downloadMaterial(mid, itempath, down, path1 -> onMp4Downloaded(callback, bean, materialEntity, path1));
            //如果网络异常 10s停止
            UIHandler.get().postDelayed(downRunnable, 10 * 1000);
        }


    }

    /**
     * Digit images for the center number view. As a field initializer it runs right after the
     * super call, before the init that reads it in setNumberToImageView.
     */
    private int[] numberImageResIds = ResUtil.getResArray(R.array.number_images);


    /**
     * 播放飞机大战路径
     */
    public synchronized void playPath() {
        if (!isAlive()) {
            return;
        }
        if (ChatRoomManager.getInstance().isSimpleMode() && isPathPlaying) {
            return;
        }
        if (ChatRoomManager.getInstance().isMahjongRoom()) {
            //麻将
            if (pathAnimSurfaceViewFinish()) {
                isPathPlaying = false;
                BroadcastCenter.getInstance().action("mahjongPath2Move").broadcast();
            }
            return;
        }

        // Set before fetching, so an empty list clears it again at once and does not leave the
        // simple-mode guard stuck.
        isPathPlaying = true;
        List<ChatRoomReceiveGiftBean> beans = GiftManager.getInstance().getPathGifts(ChatRoomManager.getInstance().getCurrentRoomId());
        if (beans == null || beans.isEmpty()) {
            isPathPlaying = false;
            return;
        } else {
            LogUtils.i(ChatRoomGiftAnimLayout.class.getSimpleName(), "正在播放礼物动画，当前的一波操作涉及到的元素个数: " + beans.size());
        }
        isPathLoop = true;
        // A null composite means clearPath or stop released it, so a new one is made.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        } else {
            compositeDisposable = new CompositeDisposable();
        }
        if (ChatRoomManager.getInstance().isSimpleMode()) {
            playPath4Play(beans);
        } else {
            compositeDisposable.add(playPath4Normal(beans));
        }

    }

    /**
     * Empties the stored path gifts, then disposes and drops the subscription holder so the next
     * playPath builds a new one.
     */
    public void clearPath() {
        GiftManager.getInstance().clearPathGifts();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    /**
     * 音波模式--播放队列
     *
     * @param beans
     */
    private void playPath4Play(List<ChatRoomReceiveGiftBean> beans) {
        // After destory has shut the executor down, a new one is created, so the loop can run
        // again.
        if (service == null || service.isShutdown()) {
            service = Executors.newSingleThreadScheduledExecutor();
        }

        currentQueue = new ConcurrentLinkedQueue<>(beans);

        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    while (currentQueue != null && currentQueue.size() > 0) {
                        ChatRoomReceiveGiftBean bean = pollBean();
                        if (bean == null) {
                            continue;
                        }
                        // Posted before sleeping, so the first bean plays immediately and the
                        // pause only holds back the next one.
                        UIHandler.get().post(() -> playNextGift4Play(bean));
                        //换了礼物对象 等待上一个路径播完
                        if (bean.isChangeGiftObject(mPreviousBean)) {
                            mPreviousBean = bean;
                            TimeUnit.MILLISECONDS.sleep(stayTimeSmallGift + 1900);
                            continue;
                        }
                        mPreviousBean = bean;
                        TimeUnit.MILLISECONDS.sleep(100);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    isPathLoop = false;
                    isPathPlaying = false;
                }
            }

            private ChatRoomReceiveGiftBean pollBean() {
                if (currentQueue == null || currentQueue.size() <= 0) {
                    return null;
                }
                return currentQueue.poll();
            }

        });

    }

    /**
     * 普通模式：每100ms播放一个路径
     *
     * @param beans 礼物路径集合
     */
    private DisposableObserver<Long> playPath4Normal(final List<ChatRoomReceiveGiftBean> beans) {
        return Observable.interval(0, 100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(index -> shouldContinuePath(beans, index))
                .subscribeWith(new DisposableObserver<Long>() {

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.showException(e);
                        isPathPlaying = false;
                        isPathLoop = false;
                    }

                    @Override
                    public void onNext(Long i) {
                        if (!isAlive()) {
                            return;
                        }
                        ChatRoomReceiveGiftBean bean = beans.get(ValueOf.toInt(i));
                        if (bean == null || bean.getSender_id() == 0) {
                            LogUtils.i(ChatRoomGiftAnimLayout.class.getSimpleName(), "正在播放礼物动画，bean sendId == 0");
                            return;
                        }
                        // Box gifts are skipped because playBox flies the inner gift itself when
                        // the box MP4 reaches its trigger frame.
                        if (ChatRoomGiftAnimLayout.this.isBoxGift(bean)) {
                            return;
                        }
                        if (bean.getGiftEntity() == null || bean.getGiftEntity().getActionList() == null || !bean.getGiftEntity().getActionList().contains(1)) {
                            LogUtils.i(ChatRoomGiftAnimLayout.class.getSimpleName(), "正在播放礼物动画，bean action not contains TRAJECTORY");
                            return;
                        }
                        Map<String, Seat> mapSeat = ChatRoomManager.getInstance().getSeatMap();
                        // Both stay -1 when there is no seat map; the flight then has no seat
                        // points apart from the overrides.
                        int form = -1;
                        int to = -1;
                        if (mapSeat != null) {
                            Seat seatFrom = mapSeat.get(ValueOf.toString(bean.getSender_id()));
                            form = ChatRoomManager.getInstance().getSeatIndex(seatFrom);
                            Seat seatTo = mapSeat.get(ValueOf.toString(bean.getReceiver_id()));
                            to = ChatRoomManager.getInstance().getSeatIndex(seatTo);
                            // A missing receiver seat does not stop the flight, which then ends at
                            // the center; only a present but hidden seat skips the bean.
                            if (!bean.isAllSeat() && !(seatTo == null || seatTo.isSeatVisible())) {
                                if (seatTo.getUser() != null) {
                                    LogUtils.i(ChatRoomGiftAnimLayout.class.getSimpleName(), "正在播放礼物动画，seatTo not visible : " + seatTo.getUser().getId());
                                }
                                return;
                            }
                        }
                        if (bean.isAllSeat()) {
                            flyAllSeatPath(bean, form);
                        } else {
                            flyNormalPath(bean, form, to);
                        }
                        // The gift sound plays only when the action list lacks code 2.
                        if (bean.getGiftEntity() == null || bean.getGiftEntity().getActionList() == null || !bean.getGiftEntity().getActionList().contains(2)) {
                            playAudio(bean);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 10s内未完成下载，继续下一个
    private void onDownloadTimeout() {
        String timeoutPath = zippath;
        zippath = "";
        ExpressionPagerAdapter.log(">>>>>>进入下载，阻塞10s 没有下载完 继续下一个");
        continuePlay();
        Prometheus.INSTANCE.log("9010 10s 未完成下载任务 " + timeoutPath);
    }

    /**
     * Removes the pending timeout first. An empty path means the download failed. A path that
     * differs from zippath, such as an empty zippath after a timeout or a newer download's path,
     * is cancelled instead of played.
     */
    private void onMp4Downloaded(AnimCallback callback, ChatRoomReceiveGiftBean gift, MaterialEntity materialEntity, String path1) {
        UIHandler.get().removeCallbacks(downRunnable);
        if (StringUtils.isEmptyOrNullStr(path1)) {
            if (callback != null) {
                callback.onAnimationCancel(null);
            }
            zippath = "";
            ExpressionPagerAdapter.log(">>>>>>下载失败");
            return;
        }
        if (StringUtils.isEmptyOrNullStr(zippath) || !zippath.equalsIgnoreCase(path1)) {
            zippath = "";
            if (callback != null) {
                callback.onAnimationCancel(null);
            }
            return;
        }

        zippath = "";
        playMp4Gift(this, SourceWrapper.file(path1), gift, gift.getGiftEntity().getSuper_img_https(), materialEntity, callback);
    }

    /**
     * Room type 18 with play status 4, and room types 201 and 202, never show flights; every other
     * room follows canPlayPath.
     */
    private boolean isPlayPath() {
        if (ChatRoomManager.getInstance().getRoomType() == 18 &&
                ChatRoomManager.getInstance().getPlayStatus() == 4) {
            return false;
        }

        if (ChatRoomManager.getInstance().getRoomType() == 202
                || ChatRoomManager.getInstance().getRoomType() == 201
        ) {
            return false;
        }

        return isCanPlayPath();
    }

    /**
     * Common end of every big-gift effect. It closes any box dialog, clears zippath and the busy
     * flag, then pulls the next gift. When the context is gone it only clears the flag.
     */
    private synchronized void continuePlay() {
        if (!isAlive()) {
            isBigGiftPlaying = false;
            return;
        }
        dismissBoxGiftDialogView();
        LogUtils.e("playBig===========continuePlay==>" + isBigGiftPlaying);
        zippath = "";
        isBigGiftPlaying = false;
        playBig();
    }

    private void resetAllViews() {
        if (animSurfaceView != null) {
            animSurfaceView.stop();
        }

        if (numberToImageView != null) {
            numberToImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mp4GiftBig != null) {
            mp4GiftBig.destory();
        }
        isBigGiftPlaying = false;
        if (animSurfaceView != null) {
            animSurfaceView.stop();
        }

        //停止所有路径播放
        if (compositeDisposable != null) {
            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
            compositeDisposable.clear();
            compositeDisposable = null;
        }
        mPreviousBean = null;
        isPathPlaying = false;
    }

    /**
     * Resolves the seat points for a single-receiver flight. The start point uses the same order
     * as the all-seat path: seat point, then simple-mode emitter center, then the current user's
     * gift panel. It does nothing while positions is null or flights are off.
     */
    public synchronized void flyNormalPath(ChatRoomReceiveGiftBean bean, int seatFrom, int seatTo) {

        if (animatorSets == null) {
            animatorSets = new CopyOnWriteArrayList<>();
        }

        int[] pointFrom = null;

        if (positions != null && isPlayPath()) {


            if (positions.size() > seatFrom && seatFrom >= 0) {
                pointFrom = positions.get(seatFrom);
            }

            if (ChatRoomManager.getInstance().isSimpleMode()) {
                if (mGiftEmitter != null) {
                    pointFrom = mGiftEmitter.getSenderCenterPosition();
                }
            }
            if (UserSession.isSelf(bean.getSender_id())) {//是自己
                pointFrom = selectedGiftPosition();
            }

            int[] pointTo = null;
            if (positions.size() > seatTo && seatTo >= 0) {
                pointTo = positions.get(seatTo);
            }

            flyNormalPath(bean, seatTo, pointFrom, pointTo, centerPosition, true);
        }
    }


    /**
     * Builds one single-receiver flight. With a rest of 500: over 0–500 it moves from the sender
     * to the center and grows from 0 to 1.8×; it rests until 1000; over 1000–1500 it moves to the
     * receiver and shrinks to 0.6×; it wobbles until 2100 and vanishes by 2400. With no target it
     * shrinks to 0 at the center at 1000–1500.
     */
    public synchronized void flyNormalPath(ChatRoomReceiveGiftBean bean, final int seatTo, int[] fromPoint, int[] toPoint, int[] centerPosition, boolean inScreen) {

        if (!isPlayPath()) {
            return;
        }
        if (animatorSets == null) {
            animatorSets = new CopyOnWriteArrayList<>();
        }

        TweenAnimator twsm = null;
        TweenAnimator twsm1 = null;
        int[] pointFrom;
        if (fromPoint != null) {
            pointFrom = fromPoint;
            twsm = TweenAnimator.ofProperty("translationX", pointFrom[0], centerPosition[0]);
            twsm.setDuration(500);

            // Only the starting y goes through PositionToY; the starting x is used as given.
            twsm1 = TweenAnimator.ofProperty("translationY", PositionToY(pointFrom[1]), centerPosition[1]);
            twsm1.setDuration(500);
        } else {

            pointFrom = new int[]{centerPosition[0], centerPosition[1]};
        }

        TweenAnimator ver3 = TweenAnimator.ofProperty("scaleX", 0, SCALE_MAX_OF_ANIM);
        ver3.setInterpolator(new LinearInterpolator());
        ver3.setDuration(500);

        TweenAnimator ver4 = TweenAnimator.ofProperty("scaleY", 0, SCALE_MAX_OF_ANIM);
        ver4.setInterpolator(new LinearInterpolator());
        ver4.setDuration(500);

        TweenAnimator twsm2 = null;
        TweenAnimator twsm3 = null;
        if (toPoint != null) {
            twsm2 = TweenAnimator.ofProperty("translationX", centerPosition[0], toPoint[0]);
            twsm2.setInterpolator(new LinearInterpolator());
            twsm2.setStartDelay(stayTimeSmallGift + 500);
            twsm2.setDuration(500);

            twsm3 = TweenAnimator.ofProperty("translationY", centerPosition[1], PositionToY(toPoint[1]));
            twsm3.setInterpolator(new LinearInterpolator());
            twsm3.setStartDelay(stayTimeSmallGift + 500);
            twsm3.setDuration(500);
        }

        TweenAnimator ver5 = null;
        TweenAnimator ver6 = null;

        if (toPoint != null) {
            ver5 = TweenAnimator.ofProperty("scaleX", SCALE_MAX_OF_ANIM, SCALE_SMALL_OF_ANIM);
            ver5.setInterpolator(new LinearInterpolator());
            ver5.setStartDelay(stayTimeSmallGift + 500);
            ver5.setDuration(500);

            ver6 = TweenAnimator.ofProperty("scaleY", SCALE_MAX_OF_ANIM, SCALE_SMALL_OF_ANIM);
            ver6.setInterpolator(new LinearInterpolator());
            ver6.setStartDelay(stayTimeSmallGift + 500);
            ver6.setDuration(500);
        } else {
            ver5 = TweenAnimator.ofProperty("scaleX", SCALE_MAX_OF_ANIM, 0);
            ver5.setInterpolator(new LinearInterpolator());
            ver5.setStartDelay(stayTimeSmallGift + 500);
            ver5.setDuration(500);

            ver6 = TweenAnimator.ofProperty("scaleY", SCALE_MAX_OF_ANIM, 0);
            ver6.setInterpolator(new LinearInterpolator());
            ver6.setStartDelay(stayTimeSmallGift + 500);
            ver6.setDuration(500);
        }

        TweenAnimator ver7 = TweenAnimator.ofProperty("rotation", 0, -ANGLE_OF_OUT);
        ver7.setInterpolator(new LinearInterpolator());
        ver7.setStartDelay(stayTimeSmallGift + 1000);
        ver7.setDuration(300);

        TweenAnimator ver8 = TweenAnimator.ofProperty("rotation", -ANGLE_OF_OUT, 0);
        ver8.setInterpolator(new LinearInterpolator());
        ver8.setStartDelay(stayTimeSmallGift + 1300);
        ver8.setDuration(300);

        TweenAnimator ver9 = TweenAnimator.ofProperty("scaleX", SCALE_SMALL_OF_ANIM, 0);
        ver9.setInterpolator(new LinearInterpolator());
        ver9.setStartDelay(stayTimeSmallGift + 1600);
        ver9.setDuration(300);

        TweenAnimator ver10 = TweenAnimator.ofProperty("scaleY", SCALE_SMALL_OF_ANIM, 0);
        ver10.setInterpolator(new LinearInterpolator());
        ver10.setStartDelay(stayTimeSmallGift + 1600);
        ver10.setDuration(300);


        EmoticonsBinder builder = EmoticonsBinder.create();
        // Picks one of four timelines by which points exist. The wobble and final shrink are only
        // added when a target exists, since without one the icon is already at scale 0.
        if (twsm != null && twsm1 != null && twsm2 != null && twsm3 != null) {
            builder.setAnimations(twsm, twsm1, ver3, ver4, twsm2, twsm3, ver5, ver6, ver7, ver8, ver9, ver10);
        } else if ((twsm != null && twsm1 != null) && (twsm2 == null || twsm3 == null)) {
            builder.setAnimations(twsm, twsm1, ver3, ver4, ver5, ver6);
        } else if ((twsm == null || twsm1 == null) && (twsm2 != null && twsm3 != null)) {
            builder.setAnimations(ver3, ver4, twsm2, twsm3, ver5, ver6, ver7, ver8, ver9, ver10);
        } else {
            builder.setAnimations(ver3, ver4, ver5, ver6);
        }


        builder.setSource(getSource(bean));
        builder.setPosition(pointFrom[0], pointFrom[1]);
        builder.setKeepOnTop(false);
        builder.setSize(sizeOfFlyView, sizeOfFlyView);
        builder.setDuration(stayTimeSmallGift + 1900);
        builder.setListener(new TweenAnimator.TweenListener() {
            @Override
            public void onStart(boolean mTimer) {


                // Shows the receiver seat's number at rest + 1000 ms, the moment the icon lands,
                // and tags the view so later lower combos are dropped. Simple mode skips it.
                if (!ChatRoomManager.getInstance().isSimpleMode()) {//音波模式没有监听数字
                    UIHandler.get().postDelayed(() -> {
                        checkShowNumberForItems(seatsLayout, seatTo, bean, view -> {
                            if (fixedSeatViewCover != null) {
                                fixedSeatViewCover.showNumber(seatsLayout, seatTo, bean.getCombo());
                                //设置tag内容 用作判断
                                ChatRoomGiftAnimLayout.this.setNumberToImageViewTagBean(view, bean);
                            }
                        });
                    }, stayTimeSmallGift + 1000);
                }


            }

            @Override
            public void onFinish(boolean mTimer) {
                // Every finished flight re-enters the path queue through continuePathPlay.
                continuePathPlay();
            }
        });
        builder.attachTo(animSurfaceView);
    }

    private void dismissGiftAnimDialog() {
        if (giftAnimDialog != null) {
            giftAnimDialog.dismissAllowingStateLoss();
            giftAnimDialog = null;
        }

    }

    /**
     * Replaces any shown overlay dialog. It shows only when the bean, the extension and the bean's
     * position data are all present. The top Activity is used, or the base context of a theme
     * wrapper when that is an Activity, and the time-based tag keeps each show distinct.
     */
    private void showGiftAnimDialog(ChatRoomReceiveGiftBean bean, MaterialExt materialExt) {
        dismissGiftAnimDialog();
        if (bean != null && materialExt != null && bean.getHeaterPositionExt() != null) {
            giftAnimDialog = GiftAnimDialog.newInstance(materialExt,
                    bean.getHeaterPositionExt());
            Activity activity = AppManager.getAppManager().topActivity();
            if (activity != null) {
                if (activity instanceof Activity) {
                    giftAnimDialog.show(activity, System.currentTimeMillis() + "giftAnimDialog");
                } else if ((Object) activity instanceof ContextThemeWrapper) {
                    if (((ContextThemeWrapper) (Object) activity).getBaseContext() instanceof Activity) {
                        giftAnimDialog.show((Activity) ((ContextThemeWrapper) (Object) activity).getBaseContext(), System.currentTimeMillis() + "giftAnimDialog");
                    }
                } else if (activity instanceof android.view.ContextThemeWrapper) {
                    if (activity.getBaseContext() instanceof Activity) {
                        giftAnimDialog.show((Activity) activity.getBaseContext(), System.currentTimeMillis() + "giftAnimDialog");
                    }
                }
            }
        }
    }

    /**
     * 展示mp4礼物动画
     */
    public void playMp4Gift(View target, String path, ChatRoomReceiveGiftBean bean, String superImg, MaterialEntity materialEntity, AnimCallback callback) {
        LogUtils.d(() -> {
            return "ApngImageView playMp4Gift";
        });
        if (!isAlive()) {
            if (callback != null) {
                callback.onAnimationCancel(null);
            }
            return;
        }
        ExpressionPagerAdapter.log(">>>>>>播放礼物mp4动画");
        MP4View mp4WrapperView = mp4GiftBig;
        if (mp4WrapperView == null) {
            if (callback != null) {
                callback.onAnimationCancel(null);
            }
            Prometheus.INSTANCE.log("播放礼物mp4动画 mp4WrapperView==null");
            return;
        }
        try {
            if (target != null && target.getVisibility() != View.VISIBLE) {
                target.setVisibility(View.VISIBLE);
            }
            if (mp4WrapperView != null && mp4WrapperView.getVisibility() != View.VISIBLE) {
                mp4WrapperView.setVisibility(View.VISIBLE);
            }

            // The seat cover is reset to transparent, then darkened only in the person-cover
            // layout; the end and failure handlers restore transparent.
            if (fixedSeatViewCover != null) {
                fixedSeatViewCover.setBackgroundResource(R.color.transparent);
            }
            if (isPersonGiftCover) {
                if (fixedSeatViewCover != null) {
                    fixedSeatViewCover.setBackgroundResource(R.color.alphaBlack);
                }
            }

            // When the current user sent the gift, a broadcast asks the gift panel to hide so the
            // effect is not covered.
            if (bean != null && bean.getSender_id() == UserSession.getUserId()) {
                BroadcastCenter.getInstance().action("giftPannelHidden").broadcast();
            }

            // Repeats the MP4 effect_play_count times when that is above 1; otherwise it plays
            // once.
            int loops = 1;
            if (bean != null && bean.getEffect_play_count() > 1) {
                loops = bean.getEffect_play_count();
            }
            MaterialExt ext = materialEntity.getMaterialExt();

            mp4WrapperView.play(getContext(), loops, false, path, new PlayerListener() {
                @Override
                public void onMp4LoadFail(AnimState state) {
                    ExpressionPagerAdapter.log(">>>>>>播放礼物mp4动画====onMp4LoadFail");
                    mp4WrapperView.setVisibility(GONE);
                    if (callback != null) {
                        callback.onAnimationCancel(null);
                    }
                    if (fixedSeatViewCover != null) {
                        fixedSeatViewCover.setBackgroundResource(R.color.transparent);
                    }
                    if (chatRoomGiftAnimLayoutListener != null && !StringUtils.isEmptyOrNullStr(superImg)) {
                        ChatRoomGiftAnimLayout.this.isSyncExector();
                        chatRoomGiftAnimLayoutListener.onGiftEnd();
                    }
                    dismissGiftAnimDialog();
                    Prometheus.INSTANCE.log("播放礼物mp4动画 onMp4LoadFail");
                }

                @Override
                public void onMp4AnimationEnd() {
                    ExpressionPagerAdapter.log(">>>>>>播放礼物mp4动画====onMp4AnimationEnd");
                    mp4WrapperView.setVisibility(GONE);
                    if (callback != null) {
                        AnimState state = new AnimState();
                        state.tag = bean;
                        state.fromMp4 = true;
                        callback.onAnimationEnd(state);
                    }
                    if (fixedSeatViewCover != null) {
                        fixedSeatViewCover.setBackgroundResource(R.color.transparent);
                    }
                    if (chatRoomGiftAnimLayoutListener != null && !StringUtils.isEmptyOrNullStr(superImg)) {
                        ChatRoomGiftAnimLayout.this.isSyncExector();
                        chatRoomGiftAnimLayoutListener.onGiftEnd();
                    }
                    dismissGiftAnimDialog();
                }

                @Override
                public void onMp4AnimationStart() {
                    ExpressionPagerAdapter.log(">>>>>>播放礼物mp4动画====onMp4AnimationStart");
                    if (target != null && target.getVisibility() != View.VISIBLE) {
                        target.setVisibility(View.VISIBLE);
                    }
                    if (mp4WrapperView != null && mp4WrapperView.getVisibility() != View.VISIBLE) {
                        mp4WrapperView.setVisibility(View.VISIBLE);
                    }
                    if (callback != null) {
                        AnimState state = new AnimState();
                        state.tag = bean;
                        state.fromMp4 = true;
                        callback.onAnimationStart(state);
                    }
                    // Syncing is set before onGiftShow; isSyncExector may clear it again when the
                    // effect ends.
                    if (chatRoomGiftAnimLayoutListener != null && !StringUtils.isEmptyOrNullStr(superImg)) {
                        GiftManager.getInstance().setSyncing(true);
                        chatRoomGiftAnimLayoutListener.onGiftShow(bean, superImg);
                    }
                    if (ext != null) {
                        // A show time of 0 with extension type 1 shows the overlay as the MP4
                        // starts.
                        if (ext.getShowTime() == 0) {
                            if (ext.getExtType() == 1) {
                                showGiftAnimDialog(bean, ext);
                            }
                        }
                    }
                }

                @Override
                public void onMp4NotifyOnLastFrame(int total, int currFrame) {
                    if (callback != null) {
                        AnimState state = new AnimState();
                        state.tag = bean;
                        state.fromMp4 = true;
                        callback.onAnimationFrame(state, total, currFrame);
                    }
                    if (ext != null) {
                        if (ext.getExtType() == 1) {
                            if (ext.getShowTime() > 0) {
                                if ((ext.getShowTime() / 1000) - 1 == currFrame) {//提前1s出现
                                    showGiftAnimDialog(bean, ext);
                                }
                            }
                            if (ext.getShowDuration() > 0) {
                                int showDuration = (ext.getShowTime() + ext.getShowDuration()) / 1000;
                                if (showDuration == currFrame) {
                                    dismissGiftAnimDialog();
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onAnimationCancel(new AnimState());
            }
            if (chatRoomGiftAnimLayoutListener != null && !StringUtils.isEmptyOrNullStr(superImg)) {
                ChatRoomGiftAnimLayout.this.isSyncExector();
                chatRoomGiftAnimLayoutListener.onGiftEnd();
            }

            dismissGiftAnimDialog();
            Prometheus.INSTANCE.error(e);
        }

    }

    /**
     * 展示大动画
     */
    public synchronized void playBig() {
        if (!isAlive()) {
            return;
        }
        if (SPHelper.readBoolean("gift_effectServiceStatus", false)) {
            LogUtils.e("playBig====>礼物特效关闭了");
            GiftManager.getInstance().stopAll();
            dismissBoxGiftDialogView();
            zippath = "";
            isBigGiftPlaying = false;
            return;
        }

        LogUtils.e("playBig=============>" + isBigGiftPlaying);
        if (isBigGiftPlaying) {
            return;
        }

        if (ChatRoomModeUtil.isRestricted() && !ChatRoomModeUtil.hasPermission()) {
            return;
        }

        ChatRoomReceiveGiftBean beanReceive = GiftManager.getInstance().getNextBean(ChatRoomManager.getInstance().getCurrentRoomId());
        if (beanReceive == null || beanReceive.getSender_id() == 0 || beanReceive.getGiftEntity() == null) {
            isBigGiftPlaying = false;
            return;
        }
        isBigGiftPlaying = true;
        LogUtils.e("playBig=============>playBig()====" + isBigGiftPlaying);
        final ChatRoomReceiveGiftBean bean = beanReceive;

        // Dispatch order: box gifts first, then all-seat gifts repeated per recipient, then g_type
        // 101 through the fans APNG, and any other gift as one MP4.
        if (isBoxGift(bean)) {
            //宝盒礼物
            playBox(bean);
        } else {
            if (bean.isAllSeat()) {
                loopAllSeatBigGift(bean);

            } else {
                if (bean.getG_type() == 101) {//购买守护礼物类型
                    playBuyFansAnim(bean);
                } else {
                    playBig(bean, new AnimCallback() {
                        @Override
                        public void onAnimationCancel(AnimState state) {
                            super.onAnimationCancel(state);
                            ChatRoomGiftAnimLayout.this.continuePlay();
                        }

                        @Override
                        public void onAnimationEnd(AnimState state) {
                            super.onAnimationEnd(state);
                            ChatRoomGiftAnimLayout.this.continuePlay();
                        }
                    });
                }
            }
        }
    }

    /**
     * Plays the box's MP4 with a callback that shows the box dialog at start. At the trigger frame
     * it flies the inner gift to its receiver, and at the end it plays the inner gift's own MP4
     * before continuing. A cancel closes the dialog and moves on.
     */
    private void playBox(ChatRoomReceiveGiftBean beanReceive) {
        //宝盒礼物
        playBig(beanReceive, new AnimCallback() {
            @Override
            public void onAnimationCancel(AnimState state) {
                super.onAnimationCancel(state);
                dismissBoxGiftDialogView();
                ChatRoomGiftAnimLayout.this.continuePlay();
            }

            @Override
            public void onAnimationFrame(AnimState state, int total, int currFrame) {
                super.onAnimationFrame(state, total, currFrame);
                LogUtils.e(() -> "ApngImageView onAnimationFrame playBox currFrame:" + currFrame + "--->totalFrameCount:" + total);
                // Frames from playMp4Gift always carry fromMp4, so the inner flight starts at
                // frame 1. The frame-count table serves other sources: a 45-frame effect triggers
                // at frame 15, and exactly 50 matches no range and uses 1.
                int count = 1;
                if (state != null && state.fromMp4) {//mp4
                    count = 1;
                } else {
                    if (total > 40 && total < 50) {
                        count = 15;
                    } else if (total > 30 && total < 40) {
                        count = 16;
                    } else if (total > 50 && total < 60) {
                        count = 10;
                    } else if (total > 60 && total < 70) {
                        count = 61;
                    } else {
                        count = 1;
                    }
                }
                if (currFrame == count && state != null) {
                    if ((state.tag instanceof
                            ChatRoomReceiveGiftBean) && ((ChatRoomReceiveGiftBean) state.tag).getGiftEntity() != null
                            && ((ChatRoomReceiveGiftBean) state.tag).getGiftEntity().getExtInfo() != null && ((ChatRoomReceiveGiftBean) state.tag).getGiftEntity().getExtInfo() instanceof GiftEntity) {
                        // A clone carries the inner gift entity and box id 0, so the flight shows
                        // the inner icon while state.tag stays untouched for the end handler.
                        ChatRoomReceiveGiftBean clone = ((ChatRoomReceiveGiftBean) state.tag).clone();
                        GiftEntity boxEntity = (GiftEntity) ((ChatRoomReceiveGiftBean) state.tag).getGiftEntity().getExtInfo();
                        clone.setBoxId(0);
                        clone.setGiftEntity(boxEntity);
                        final int[] pointFrom;
                        // Start y is the screen height minus 235 dp in total; on a 2340 px screen
                        // at density 3 that is 2340 − 1905 + 1200 = 1635.
                        pointFrom = new int[]{centerPosition[0], DeviceUtils.getScreenHeight(getContext()) - DensityUtil.dip2px(635) + DensityUtil.dip2px(400)};
                        int seatIndex = -1;
                        int[] pointTo = null;
                        Map<String, Seat> mapSeat = ChatRoomManager.getInstance().getSeatMap();
                        if (mapSeat != null) {
                            Seat seatTo = mapSeat.get(ValueOf.toString(clone.getReceiver_id()));
                            seatIndex = ChatRoomManager.getInstance().getSeatIndex(seatTo);
                        }
                        if (positions == null) {
                            return;
                        }
                        if (positions.size() > seatIndex && seatIndex >= 0) {
                            pointTo = positions.get(seatIndex);
                        }
                        // When the receiver has no seat point, the inner icon lands on the start
                        // point's height at the center x.
                        if (pointTo == null) {//麦位不存在 飞向默认位置
                            pointTo = new int[]{centerPosition[0],
                                    DeviceUtils.getScreenHeight(getContext()) - DensityUtil.dip2px(635) + DensityUtil.dip2px(400)};
                        }
                        //飞行动画目标坐标
                        final int[] pointTos = pointTo;
                        // Passing explicit points bypasses the seat and self overrides of the
                        // three-argument flyNormalPath.
                        flyNormalPath(clone, seatIndex, pointFrom, pointTos, centerPosition, false);
                    }
                }

            }

            @Override
            public void onAnimationStart(AnimState state) {
                super.onAnimationStart(state);
                showBoxGiftDialogView();
                LogUtils.e(ChatRoomGiftAnimLayout.class.getSimpleName(), "播放盒子礼物，playBox: " + state.toString());
            }

            @Override
            public void onAnimationEnd(AnimState state) {
                super.onAnimationEnd(state);
                dismissBoxGiftDialogView();
                if (state == null) {
                    ChatRoomGiftAnimLayout.this.continuePlay();
                } else if ((state.tag instanceof
                        ChatRoomReceiveGiftBean) && ((ChatRoomReceiveGiftBean) state.tag).getGiftEntity() != null && ((ChatRoomReceiveGiftBean) state.tag).getGiftEntity().getExtInfo() != null && ((ChatRoomReceiveGiftBean) state.tag).getGiftEntity().getExtInfo() instanceof GiftEntity) {
                    // The bean's gift entity is replaced in place by the inner entity before its
                    // MP4 plays. isBigGiftPlaying stays set while that inner play runs.
                    ChatRoomReceiveGiftBean realBean = (ChatRoomReceiveGiftBean) state.tag;
                    GiftEntity realEntity = (GiftEntity) realBean.getGiftEntity().getExtInfo();
                    realBean.setGiftEntity(realEntity);
                    isBigGiftPlaying = true;
                    playBig(realBean, new AnimCallback() {
                        @Override
                        public void onAnimationCancel(AnimState state) {
                            super.onAnimationCancel(state);
                            ChatRoomGiftAnimLayout.this.continuePlay();
                        }

                        @Override
                        public void onAnimationEnd(AnimState state) {
                            super.onAnimationEnd(state);
                            ChatRoomGiftAnimLayout.this.continuePlay();
                        }
                    });
                } else {
                    ChatRoomGiftAnimLayout.this.continuePlay();
                }
            }
        });
    }

    /**
     * Maps fan levels 1–3 to string resources; any other level keeps the built-in default label.
     */
    private String getFansLevelDesc(long level) {
        String desc = "粉丝";
        switch (ValueOf.toInt(level)) {
            case 1:
                desc = ResUtil.getString(R.string.chat_room_raio_pay_seat_0);
                break;
            case 2:
                desc = ResUtil.getString(R.string.chat_room_raio_pay_seat_1);
                break;
            case 3:
                desc = ResUtil.getString(R.string.chat_room_raio_pay_seat_2);
                break;
        }
        return desc;
    }

    private View layoutBuyFansSuccess;
    private View layoutBuyFansText;
    private TextView tvBuyFansSuccess;
    private TextView tvBuyFansName;
    private ApngImageView aivBuyFansSuccessAnim;

    /**
     * Fans-purchase effect, whose level is the gift's gid. An empty APNG URL continues at once. A
     * missing local file starts a download and skips this gift, so only a later one finds the
     * file. Otherwise it sets the sender and level texts and plays the APNG once from frame 5 to
     * 8.
     */
    public void playBuyFansAnim(ChatRoomReceiveGiftBean bean) {
        String apngUrl = bean.getGiftEntity().getApng();
        long giftLevel = bean.getGiftEntity().getGid();
        if (StringUtils.isEmptyOrNullStr(apngUrl)) {
            continuePlay();
            return;
        }
        String path = ApngPathHelper.getPath(-1, apngUrl, "buy_fans_success_4_radio");
        if (!StringUtils.isEmptyOrNullStr(apngUrl) && !FileUtils.isFileExists(path)) {
            ApngDownloader.getInstance().download(path, apngUrl);
            continuePlay();
            return;
        }
        if (!StringUtils.isEmptyOrNullStr(apngUrl) && FileUtils.isFileExists(path)) {
            String filePath = SourceWrapper.file(path);
            try {
                tvBuyFansName.setText(StringUtils.isEmptyOrNullStr(bean.getSender_name()) ? "" : bean.getSender_name());
                tvBuyFansSuccess.setText(ResUtil.getString(R.string.chat_room_radio_buy_fan_display, getFansLevelDesc(giftLevel)));
                TrackEvent event = TrackEvent.obtain();
                event.setFilePath(filePath);
                event.setLoops(1);
                event.setStartFrame(5);
                event.setEndFrame(8);
                event.playOn(aivBuyFansSuccessAnim, new AnimCallback() {
                    @Override
                    public void onAnimationCancel(AnimState state) {
                        super.onAnimationCancel(state);
                        // On cancel the cached decode of the file is deleted before the layout is
                        // hidden.
                        TrackEvent.deleteCache(SourceWrapper.file(ApngPathHelper.getPath(-1, apngUrl, "buy_fans_success_4_radio")));
                        if (layoutBuyFansSuccess != null) {
                            layoutBuyFansSuccess.setVisibility(GONE);
                        }
                        continuePlay();
                    }

                    @Override
                    public void onAnimationEnd(AnimState state) {
                        super.onAnimationEnd(state);
                        if (layoutBuyFansSuccess != null) {
                            layoutBuyFansSuccess.setVisibility(GONE);
                        }
                        continuePlay();
                    }

                    @Override
                    public void onAnimationLoop(AnimState state, int sum, int currIndex) {
                        super.onAnimationLoop(state, sum, currIndex);
                        if (layoutBuyFansSuccess != null) {
                            layoutBuyFansSuccess.setVisibility(VISIBLE);
                        }
                        if (layoutBuyFansText != null) {
                            layoutBuyFansText.setVisibility(GONE);
                        }
                        continuePlay();
                    }

                    @Override
                    public void onAnimationStart(AnimState state) {
                        // The text starts at alpha 0 and buyFansTextAnim fades it in after a 300
                        // ms hold.
                        super.onAnimationStart(state);
                        if (layoutBuyFansSuccess != null) {
                            layoutBuyFansSuccess.setVisibility(VISIBLE);
                        }
                        if (layoutBuyFansText != null) {
                            layoutBuyFansText.setAlpha(0f);
                        }
                        buyFansTextAnim(layoutBuyFansText, 300);
                    }
                });
            } catch (Exception e) {
                continuePlay();
            }
        }

    }

    /**
     * 全麦礼物 按发送人数循环播放大动画
     *
     * @param bean
     */
    private AnimCallback loopAllSeatBigGift(final ChatRoomReceiveGiftBean bean) {
        AnimCallback callback = new AnimCallback() {
            @Override
            public void onAnimationCancel(AnimState state) {
                super.onAnimationCancel(state);
                ChatRoomGiftAnimLayout.this.countAllSeatBigLoop(bean);
            }

            @Override
            public void onAnimationEnd(AnimState state) {
                super.onAnimationEnd(state);
                ChatRoomGiftAnimLayout.this.countAllSeatBigLoop(bean);
            }
        };


        playBig(bean, callback);
        return callback;

    }

    /**
     * Example: with sendToNumbers 3 the first two counts replay the MP4 and the third resets the
     * counter and continues the queue. A value of 0 or 1 finishes after the first play.
     */
    private synchronized void countAllSeatBigLoop(ChatRoomReceiveGiftBean bean) {
        ++allSeatGiftPlayLoop;
        if (allSeatGiftPlayLoop >= bean.getSendToNumbers()) {//已播放次数达到发送人数 播放完成 重置变量
            allSeatGiftPlayLoop = 0;
            listenerAllSeatBigLoop = null;
            continuePlay();
        } else {
            listenerAllSeatBigLoop = loopAllSeatBigGift(bean);
        }
    }

    /**
     * Room entry point. If the top page is not ready, GiftManager pauses all queues and nothing
     * plays. Otherwise the path pipeline runs first, then the big-gift pipeline.
     */
    @Override
    public synchronized void play() {
        if (!isAlive()) {
            return;
        }
        TopPageHolder topPage = ChatRoomManager.getInstance().getTopPage();
        if (topPage != null) {
            if (!topPage.isReady()) {//这里暂停路径就行了
                GiftManager.getInstance().pauseAll();
                return;
            }
        }
        this.playPath();
        this.playBig();
    }

    /**
     * False when the surface is null, so mahjong rooms never broadcast before a surface exists.
     */
    public boolean pathAnimSurfaceViewFinish() {
        return animSurfaceView != null ? animSurfaceView.isFinish() : false;
    }

    /**
     * Runs when the emitter animation of another user's gift ends in simple mode. All-seat gifts
     * fan out; single gifts fly only to a visible receiver seat, and the emitter numbers show
     * either way. The Unit return lets it serve directly as the body of the emitter's completion
     * lambda.
     */
    private Unit dispatchGiftFlight(ChatRoomReceiveGiftBean bean, int senderSeat, Map map, int receiverSeat) {
        if (bean.isAllSeat()) {
            flyAllSeatPath(bean, senderSeat);
        } else {//两个单麦位直接小礼物
            final Seat seatTo = (Seat) map.get(ValueOf.toString(bean.getReceiver_id()));

            if (seatTo != null && seatTo.isSeatVisible()) {
                flyNormalPath(bean, senderSeat, receiverSeat);
            }
            playNormalNumber4Play(bean);
        }

        //礼物音效
        if (bean.getGiftEntity() == null || bean.getGiftEntity().getActionList() == null || !bean.getGiftEntity().getActionList().contains(2)) {
            playAudio(bean);
        }
        return null;
    }

    /**
     * Shows the emitter number after 200 ms. The sender's own number also shows, under the same
     * rule as showSenderGiftNumbers: self-sent, combo above 1 and different from gift_num.
     */
    private void playNormalNumber4Play(ChatRoomReceiveGiftBean bean) {
        ChatRoomGiftEmitter emitter = this.mGiftEmitter;
        if (emitter != null) {
            UIHandler.get().postDelayed(() -> {
                checkShowNumberForItems(emitter, bean, view -> {
                    showEmitterGiftNumber(emitter, bean, view);
                });

            }, 200);
            NumberToImageView senderNumberView = emitter.findSenderNumberView();
            if (senderNumberView != null && UserSession.isSelf(bean.getSender_id()) && bean.getCombo() > 1 && bean.getCombo() != ValueOf.toInt(bean.getGift_num())) {
                UIHandler.get().postDelayed(() -> {
                    checkShowNumberForItems(senderNumberView, bean, view -> {
                        showGiftComboNumber(bean, view);
                    });

                }, 200);

            }
        }
    }

    /**
     * Room type 18 always allows it; elsewhere only a gift the current user sends to themselves
     * returns false.
     */
    private boolean isMeCanReceiveGiftIfMeSend(ChatRoomReceiveGiftBean bean, String receiverId) {
        if (ChatRoomManager.getInstance().getRoomType() == 18) {
            return true;
        } else if (UserSession.isSelfKey(receiverId) && UserSession.isSelf(bean.getSender_id())) {//自己给自己不展示礼物
            return false;
        } else {
            return true;
        }
    }

    /**
     * 音波模式
     *
     * @param bean
     */
    private void playNextGift4Play(ChatRoomReceiveGiftBean bean) {
        if (!isAlive()) {
            return;
        }

        if (bean == null || bean.getSender_id() == 0) {
            return;
        }

        if (bean.getGiftEntity() == null || bean.getGiftEntity().getActionList() == null || !bean.getGiftEntity().getActionList().contains(1)) {
            return;
        }

        Map mapSeat = ChatRoomManager.getInstance().getSeatMap();
        int senderSeat = -1;
        int receiverSeat = -1;
        if (mapSeat != null) {
            final Seat seatFrom = (Seat) mapSeat.get(ValueOf.toString(bean.getSender_id()));
            senderSeat = ChatRoomManager.getInstance().getSeatIndex(seatFrom);
            final Seat seatTo = (Seat) mapSeat.get(ValueOf.toString(bean.getReceiver_id()));
            receiverSeat = ChatRoomManager.getInstance().getSeatIndex(seatTo);
        }

        if (mGiftEmitter != null) {
            if (ChatRoomManager.getInstance().isSimpleMode()) {
                if (UserSession.isSelf(bean.getSender_id())) {
                    if (bean.isAllSeat()) {
                        flyAllSeatPath(bean, senderSeat);
                    } else {//两个单麦位直接小礼物
                        //剧场模式下自己发送的礼物不飞行
                        if ((!ChatRoomManager.getInstance().isTheaterMode() || !UserSession.isSelf(bean.getSender_id())) && mapSeat != null) {
                            final Seat seatTo = (Seat) mapSeat.get(ValueOf.toString(bean.getReceiver_id()));

                            if (seatTo != null && seatTo.isSeatVisible()) {
                                flyNormalPath(bean, senderSeat, receiverSeat);
                            }
                        }
                        playNormalNumber4Play(bean);
                    }
                    //礼物音效
                    if (bean.getGiftEntity() == null || bean.getGiftEntity().getActionList() == null || !bean.getGiftEntity().getActionList().contains(2)) {
                        playAudio(bean);
                    }
                } else {
                    mGiftEmitter.setEmitterDuration(3000);

                    final int form = senderSeat;
                    final int to = receiverSeat;
                    mGiftEmitter.emitterGiftAnim(bean, () -> dispatchGiftFlight(bean, form, mapSeat, to));
                }
            }
        }

    }

    /**
     * 播放礼物音效
     */
    public synchronized void playAudio(ChatRoomReceiveGiftBean bean) {
        if (!isAlive()) {
            return;
        }

        if (bean == null || bean.getGiftEntity() == null || StringUtils.isEmptyOrNullStr(bean.getGiftEntity().getAudio())) {
            return;
        }
        final long mid = bean.getGiftEntity().getMid();
        LogUtils.e("播放音频============>" + mid);
        MaterialEntity materialEntity = MaterialManager.getInstance().getMaterial(mid);
        if (materialEntity == null) {
            return;
        }

        if (StringUtils.isEmptyOrNullStr(materialEntity.getAudio()) || StringUtils.isEmptyOrNullStr(materialEntity.getAudio_https())) {
            return;
        }

        String audioPath = MaterialManager.getMaterialDir(materialEntity.getId()) + materialEntity.getAudio();
        String audioFile = MaterialManager.getValidPath(audioPath);

        if (StringUtils.isEmptyOrNullStr(audioFile)) {
            //下载 回调播放
            MaterialManager.downloadMaterial(mid, audioPath, materialEntity.getAudio_https(), url -> playAudioFile(url));
        } else {
            playAudioFile(audioFile);
        }
    }

    /**
     * An empty path, as from a failed download, is ignored, and player errors are only printed.
     */
    private void playAudioFile(String aUrl) {
        if (!StringUtils.isEmptyOrNullStr(aUrl)) {
            try {
                AudioPlayer audioPlayer = AudioPlayer.create(getContext());
                audioPlayer.setLooping(Boolean.FALSE);
                audioPlayer.setSource(SourceWrapper.file(aUrl));
                audioPlayer.start(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 飞机大战 下一个路径动画
     */
    public synchronized void continuePathPlay() {
        if (!isAlive()) {
            return;
        }
        ChatRoomGiftAnimLayout.this.isPathPlaying = false;
        dismissBoxGiftDialogView();
        playPath();
    }

    /**
     * Final teardown. It stops and drops the surface, disposes the path subscription without
     * dropping it, unhooks the seat cover, cancels the fans and number animations, releases the
     * emitter and interrupts the simple-mode worker. Flights cannot draw afterwards, since the
     * surface is null.
     */
    public synchronized void destory() {
        isPersonGiftCover = false;
        if (animSurfaceView != null) {
            animSurfaceView.stop();
            animSurfaceView = null;
        }

        if (compositeDisposable != null) {
            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
            compositeDisposable.clear();
        }
        mPreviousBean = null;
        if (fixedSeatViewCover != null) {
            fixedSeatViewCover.setListener(null);
            fixedSeatViewCover = null;
        }
        if (buyFansAnimSet != null) {
            buyFansAnimSet.removeAllListeners();
            buyFansAnimSet.cancel();
            buyFansAnimSet = null;
        }
        if (aivBuyFansSuccessAnim != null) {
            aivBuyFansSuccessAnim.destory();
            aivBuyFansSuccessAnim = null;
        }
        if (animatorSets != null) {
            for (AnimatorSet animatorSet :
                    animatorSets) {
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
            }
            animatorSets.clear();
            animatorSets = null;
        }
        if (giftAnimLayout != null) {
            giftAnimLayout.removeAllViews();
        }
        if (mGiftEmitter != null) {
            mGiftEmitter.release();
            mGiftEmitter = null;
        }
        if (service != null) {
            service.shutdownNow();
        }
    }

    public AnimSurfaceView getAnimSurfaceView() {
        return animSurfaceView;
    }

    /**
     * Replaces any previous box dialog and shows the new one on the top Activity, or on an
     * Activity wrapped in a theme wrapper. It then moves the flight surface into the dialog's
     * layout, so the inner-gift flight draws there.
     */
    private void showBoxGiftDialogView() {
        if (boxGiftDialogView != null) {
            boxGiftDialogView.destory();
            boxGiftDialogView = null;
        }
        boxGiftDialogView = BoxGiftDialogView.newInstance();
        boxGiftDialogView.setListener(new BoxGiftDialogView.OnCloseListener() {
            @Override
            public void onClose() {
                dismissBoxGiftDialogView();
            }
        });
        Activity activity = AppManager.getAppManager().topActivity();
        if (activity != null) {
            if (activity instanceof Activity) {
                boxGiftDialogView.show(activity, System.currentTimeMillis() + "boxGiftDialogView");
            } else if ((Object) activity instanceof ContextThemeWrapper) {
                if (((ContextThemeWrapper) (Object) activity).getBaseContext() instanceof Activity) {
                    boxGiftDialogView.show((Activity) ((ContextThemeWrapper) (Object) activity).getBaseContext(), System.currentTimeMillis() + "boxGiftDialogView");
                }
            } else if (activity instanceof android.view.ContextThemeWrapper) {
                if (activity.getBaseContext() instanceof Activity) {
                    boxGiftDialogView.show((Activity) activity.getBaseContext(), System.currentTimeMillis() + "boxGiftDialogView");
                }
            }
        }
        setGiftAnimLayout(boxGiftDialogView.getGiftAnimLayout());
    }

    /**
     * Acts only while the dialog is showing. It releases the dialog and moves the flight surface
     * back into this view.
     */
    private void dismissBoxGiftDialogView() {
        if (boxGiftDialogView != null) {
            if (boxGiftDialogView.isShowing()) {
                boxGiftDialogView.setListener(null);
                boxGiftDialogView.destory();
                boxGiftDialogView = null;
                setGiftAnimLayout(null);
            }
        }
    }

    /**
     * A gift counts as a box when its action list holds code 6 or 22; a missing bean, entity or
     * list means no.
     */
    public boolean isBoxGift(ChatRoomReceiveGiftBean bean) {
        if (bean == null || bean.getGiftEntity() == null || bean.getGiftEntity().getActionList() == null) {
            return false;
        }
        if (bean.getGiftEntity().getActionList().contains(6) || bean.getGiftEntity().getActionList().contains(22)) {
            return true;
        }
        return false;
    }

    /**
     * Detaches the surface from its current parent, the dialog layout or this view, and builds a
     * new one in whichever parent giftAnimLayout now names.
     */
    public void refresh() {
        try {
            if (giftAnimLayout != null) {
                giftAnimLayout.removeView(animSurfaceView);
            } else {
                this.removeView(animSurfaceView);
            }
            animSurfaceView = null;
            addAnimSurfaceView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the old dialog layout first so the old surface leaves it, then switches parents and
     * rebuilds the surface through refresh.
     */
    public void setGiftAnimLayout(GiftAnimLayout giftAnimLayout) {
        try {
            if (this.giftAnimLayout != null) {
                this.giftAnimLayout.removeAllViews();
            }
            this.giftAnimLayout = giftAnimLayout;
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The seat cover calls this when it resets a number view. Clearing the tag lets the next combo
     * on that view pass the higher-combo check.
     */
    @Override
    public void onFixedSeatViewCoverNumberToImageViewItemReset(NumberToImageView numberToImageView) {
        setNumberToImageViewTagBean(numberToImageView, null);
    }

    /**
     * The tag is stored under a resource id key, so it does not clash with the view's plain tag; a
     * null bean clears it.
     */
    private void setNumberToImageViewTagBean(NumberToImageView numberToImageView, ChatRoomReceiveGiftBean bean) {
        if (numberToImageView != null) {
            numberToImageView.setTag(R.id.numberToImageViewGiftBean, bean);
        }
    }

    private NumberToImageView numberToImageView;

    /**
     * Loads the digit images at 34 dp in pixels and caps the displayed value at 999999.
     */
    private void setNumberToImageView() {
        if (numberToImageView == null) {
            return;
        }
        numberToImageView.setNumberImageResIds(DensityUtil.dp2px(34.0F), numberImageResIds);
        numberToImageView.setMax(999999L);
    }

    /**
     * Large center number. It is hidden when gift_num is below 1 and in simple mode, and otherwise
     * shows the larger of combo and gift_num: combo 3 with gift_num 10 shows 10, and combo 12
     * shows 12.
     */
    private void setNumberToImageView(ChatRoomReceiveGiftBean bean) {
        if (numberToImageView != null && bean != null) {
            if (ValueOf.toInt(bean.getGift_num()) < 1) {
                numberToImageView.setVisibility(View.GONE);
                return;
            }
            if (ChatRoomManager.getInstance().isSimpleMode()) {
                numberToImageView.setVisibility(View.GONE);
                return;
            }
            int combo = bean.getCombo();
            int giftNum = ValueOf.toInt(bean.getGift_num());
            //展示combo与礼物数量中较大的值
            long number = combo <= giftNum ? giftNum : combo;
            numberToImageView.show(number);
            numberToImageView.setVisibility(View.VISIBLE);
            playNumber(numberToImageView, number);
        }
    }

    /**
     * Shows the combo on the sender's number view, passing Integer.MIN_VALUE in the seat argument
     * of showNumber, then tags the view.
     */
    private void showGiftComboNumber(ChatRoomReceiveGiftBean bean, NumberToImageView holder) {
        if (fixedSeatViewCover != null) {
            fixedSeatViewCover.showNumber(holder, Integer.MIN_VALUE, bean.getCombo());
            //设置tag内容 用作判断
            setNumberToImageViewTagBean(holder, bean);
        }
    }

    /**
     * Shows the combo on the emitter's number view with Integer.MAX_VALUE in the seat argument;
     * the tag goes on the view the check handed over.
     */
    private void showEmitterGiftNumber(ChatRoomGiftEmitter holder, ChatRoomReceiveGiftBean bean, NumberToImageView view) {
        if (fixedSeatViewCover != null) {
            fixedSeatViewCover.showNumber(holder.getNumberView(), Integer.MAX_VALUE, bean.getCombo());
            //设置tag内容 用作判断
            setNumberToImageViewTagBean(view, bean);
        }
    }

    /**
     * Shrinks the number from 1 to 0 over 500 ms with acceleration, then hides it. A second call
     * while one is running is ignored, and the set is tracked in animatorSets until it ends or is
     * cancelled.
     */
    private synchronized void playNumberOutAnim(NumberToImageView number, long value) {
        if (number == null) {
            isnNumberInAnimatorSetRunning = false;
            return;
        }
        //消失动画正在播放则不重复播放
        if (isnNumberInAnimatorSetRunning) {
            return;
        }
        isnNumberInAnimatorSetRunning = true;
        //消失动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(number, "scaleX", 1F, 0f)
                .setDuration(500);
        animator1.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(number, "scaleY", 1F, 0f)
                .setDuration(500);
        animator2.setInterpolator(new AccelerateInterpolator());
        numberOutAnimatorSet = new AnimatorSet();
        numberOutAnimatorSet.playTogether(animator1, animator2);
        numberOutAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                number.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (animatorSets != null) {
                    animatorSets.remove(numberOutAnimatorSet);
                }
                isnNumberInAnimatorSetRunning = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorSets != null) {
                    animatorSets.remove(numberOutAnimatorSet);
                }
                if (number != null && number.getVisibility() != GONE) {
                    number.setVisibility(GONE);
                }
                isnNumberInAnimatorSetRunning = false;
            }
        });
        numberOutAnimatorSet.start();
        if (animatorSets == null) {
            animatorSets = new CopyOnWriteArrayList<AnimatorSet>();
        }
        animatorSets.add(numberOutAnimatorSet);
    }

    /**
     * Pops the number in from 0.5× to 1× with a bounce over 500 ms, and on start schedules the
     * fade-out 2.5 s later. A call during a running pop is ignored, since show already updated the
     * digits. A pop at t = 0 and another at 1000 moves the fade-out from 2500 to 3500.
     */
    private synchronized void playNumber(NumberToImageView number, long value) {
        if (number == null) {
            return;
        }
        if ((numberInAnimatorSet != null && numberInAnimatorSet.isStarted() && numberInAnimatorSet.isRunning())) {
            return;
        }
        //针对快速发送的情况替换动画
        UIHandler.get().removeCallbacks(numberOutRunnable);
        //出现动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(number, "scaleX", 0.5F, 1f)
                .setDuration(500);
        animator1.setInterpolator(new BounceInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(number, "scaleY", 0.5F, 1f)
                .setDuration(500);
        animator2.setInterpolator(new BounceInterpolator());

        numberInAnimatorSet = new AnimatorSet();
        numberInAnimatorSet.playTogether(animator1, animator2);
        numberInAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (animatorSets != null) {
                    animatorSets.remove(numberInAnimatorSet);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorSets != null) {
                    animatorSets.remove(numberInAnimatorSet);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                number.setVisibility(View.VISIBLE);
                playNumberOut(number, value);
            }
        });
        numberInAnimatorSet.start();
        if (animatorSets == null) {
            animatorSets = new CopyOnWriteArrayList<>();
        }
        animatorSets.add(numberInAnimatorSet);

    }

    /**
     * Reads all seat centers on an io thread and replaces positions with them. Until this
     * finishes, positions stays null and the flight methods return early.
     */
    public void notifySeatPositions() {
        RxUtils.io(null, new RxUtils.RxSimpleTask() {
            @Override
            @Nullable
            public Object doSth(Object... objs) {
                if (seatsLayout != null) {
                    //在io线程获取所有麦位的中心坐标
                    positions = seatsLayout.getItemCenterPositions();
                }
                return super.doSth(objs);
            }
        });
    }
}
