/*
 * Draws one chat-room seat from a bound Seat and several app-wide managers: avatar, name, seat
 * number, role icon, frames, hat, gift mask, hot number, VIP level, PK level and relation icon.
 * bindData stores the zero-based position and the seat, then calls updateSeatView. updateSeatView
 * takes seatType from the seat, clears what the previous bind left and runs each sub-setup in a
 * fixed order. setPosition runs last and labels empty seats. Speaking is shown by ripple and
 * stopRipple, which drive a looping image animation whose running drawable is kept in a field. A
 * voice-change countdown util and a boss-seat rotation animator persist across rebinds until
 * destory releases them.
 */
package com.evmebex.chatroom.widgets;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.RtcChangeBean;
import com.evmebex.android.chatroom.bean.SeatVcBean;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionRelationBean;
import com.evmebex.chatroom.widgets.seat.SeatViewVcProtectCountdownUtil;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.evmebex.role.PermissionTypeEnum;
import com.valrodex.android.game.pk.room.PKLevelView;

import app.module.common.gift.state.GiftSeatStateManager;
import modules.base.config.OrderConfig;
import app.core.vip.resource.BitmapUtils;
import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import modules.base.room.download.CacheManagerHolder;
import app.core.chatroom.manager.ChatRoomManager;
import modules.base.room.manager.VoiceChangerStore;
import modules.base.room.order.countdown.BossCountDownManager;
import app.core.chatroom.voice.AudioManagerHolder;
import modules.base.room.rtc.UserState;
import modules.base.room.voice.VoiceChangeListener;
import modules.plugin.room.seat.headwear.HeadwearManager;

import java.util.List;
import java.util.Map;

public class SeatView extends AbstractSeatView {
    /**
     * Cache of child views by id, filled lazily by getView; it is created in init so it exists
     * before any lookup.
     */
    private SparseArray<View> views;
    public ImageView civAvatar;
    public ImageView ivWearHat;
    public TextView mTvNumber;
    private ImageView mIvSeatRelation;
    public RainbowTextView tvName;
    public ImageView rippleLayout;
    public ImageView ivVipCircle;
    public ImageView ivCp;
    public TextView mTvVCProtectCountdown;
    public PKLevelView pkLevelView;

    public boolean tenSeat;

    public int role;
    /**
     * The bound seat. It is null before the first bind and after clearDataAndRefresh, so every
     * setup method checks it before reading from it.
     */
    public Seat seat;
    public View viewMask;
    public ImageView giftMask;
    public ImageView ivRole;
    /**
     * Zero-based seat index; the number shown on screen is position + 1.
     */
    public int position;
    /**
     * Starts as the layout attribute value and is overwritten with seat.getType() on each
     * updateSeatView while a seat is bound. Values 1, 2, 16 and 99 pick special labels, icons and
     * number rules below.
     */
    public int seatType;
    public int seatStyle;
    /**
     * Default speaking animation, played when the seat has no mic decoration or its mic file is
     * not cached yet.
     */
    public String rippleUri = SourceWrapper.assets("anim_user_speaking_default.webp");
    public TextView tvSeatHotNumber;
    public ImageView ivVoiceFlag;
    private String status;
    /**
     * Rotation animator for the boss-seat background. It is built on the first boss bind and
     * reused, cancelled on every refresh and set to null in destory.
     */
    public ObjectAnimator shineAnim = null;
    public ImageView ivAnim;
    public ImageView ivGameStatus;
    public TextView badge4CountDown;
    /**
     * The animated drawable currently showing the speaking ripple. It is captured when its
     * animation starts, so later calls can tell whether it is running and stop it.
     */
    private WebpDrawable speakingApngAnim;
    /**
     * Built lazily by initVcCountdownUtil. One instance is reused for every countdown this seat
     * starts and is cancelled in destory.
     */
    private SeatViewVcProtectCountdownUtil pCountdownUtil;

    public SeatView(Context context) {
        super(context);
        // Every constructor calls init after super, so the layout is inflated as soon as the view
        // exists; init always receives 0 as defStyle.
        init(null, 0);
    }

    public SeatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, 0);
    }

    public SeatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, 0);
    }

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view and
     * init's findViewById calls can reach them. The method can be overridden to inflate another
     * layout that keeps the same ids.
     */
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view, this, true);
    }

    public void init(AttributeSet attrs, int defStyle) {
        // Created here because init runs from every constructor and getView needs the cache.
        views = new SparseArray<>();

        // Inflation must come before the lookups below. An id missing from the layout leaves its
        // field null, which is why most methods null-check their views.
        inflateLayout();
        civAvatar = (ImageView) findViewById(R.id.iv_civAvatar);
        ivWearHat = (ImageView) findViewById(R.id.ivWearHat);
        tvName = (RainbowTextView) findViewById(R.id.tvName);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        ivRole = (ImageView) findViewById(R.id.ivRole);
        viewMask = findViewById(R.id.viewMask);

        giftMask = (ImageView) findViewById(R.id.gift_mask);
        tvSeatHotNumber = (TextView) findViewById(R.id.tvSeatHotNumber);

        ivVoiceFlag = (ImageView) findViewById(R.id.ivVoiceFlag);
        rippleLayout = (ImageView) findViewById(R.id.rippleLayout);
        ivVipCircle = (ImageView) findViewById(R.id.ivVipCircle);
        ivAnim = (ImageView) findViewById(R.id.ivAnim);
        ivGameStatus = (ImageView) findViewById(R.id.ivGameStatus);
        badge4CountDown = (TextView) findViewById(R.id.badge4CountDown);
        ivCp = (ImageView) findViewById(R.id.ivCp);
        mTvVCProtectCountdown = (TextView) findViewById(R.id.tv_vc_protect_countdown);
        mIvSeatRelation = (ImageView) findViewById(R.id.iv_seat_relation);
        pkLevelView = (PKLevelView) findViewById(R.id.iv_seat_pkLevel);


        // Only XML inflation supplies attributes. A view built in code keeps seatType, role and
        // seatStyle at 0 and status null until updateSeatView reads the seat.
        if (attrs != null) {
            // Load attributes
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.SeatView, defStyle, 0);

            // Defaults when an attribute is absent: seatType 3, role 0, style 0; status stays
            // null.
            seatType = a.getInteger(R.styleable.SeatView_SeatView_seat_type, 3);
            status = a.getString(R.styleable.SeatView_SeatView_status);
            role = a.getInteger(R.styleable.SeatView_SeatView_role, 0);
            seatStyle = a.getInteger(R.styleable.SeatView_SeatView_style, 0);

            // Recycling hands the TypedArray back to the framework, so it must not be read after
            // this line.
            a.recycle();
        }
    }

    /**
     * Checks the cache first, then falls back to findViewById and stores the result. A miss is
     * stored as null and searched again on the next call. The cast is unchecked, so asking for the
     * wrong type fails with ClassCastException where the caller assigns the result.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    @Override
    public void bindData(int position, Seat seat) {
        // The order matters. updateSeatView sets seatType from the new seat, and setPosition reads
        // that seatType, so empty-seat labels follow the new seat. setPosition gets the one-based
        // number: position 0 becomes label 1.
        this.position = position;
        this.seat = seat;
        updateSeatView();
        setAvatarFrameMask(seatType);
        setPosition(position + 1);
    }

    @Override
    public void bindData(int position, Seat seat, boolean tenSeat) {
        // Same steps as the two-argument form, recording tenSeat first.
        this.tenSeat = tenSeat;
        this.position = position;
        this.seat = seat;
        updateSeatView();
        setAvatarFrameMask(seatType);
        setPosition(position + 1);
    }

    public void updateVoiceFlag() {
        if (ivVoiceFlag == null) {
            return;
        }
        // A muted occupant shows the flag only when the user has the MuteIcon permission, and the
        // ripple is stopped either way. An unmuted occupant or an empty seat hides the flag.
        if (seat!=null&&seat.getUser() != null) {
            if (seat.getUser().isSoundOff()) {
                if(ChatRoomManager.hasPermission(PermissionTypeEnum.MuteIcon)){
                    ivVoiceFlag.setVisibility(View.VISIBLE);
                }else{
                    ivVoiceFlag.setVisibility(View.GONE);

                }
                stopRipple();
            } else {
                ivVoiceFlag.setVisibility(View.GONE);
            }
        } else {
            ivVoiceFlag.setVisibility(View.GONE);
        }
    }

    /**
     * 设置头像遮罩背景
     *
     * @param seatType 麦位类型
     */
    public void setAvatarFrameMask(int seatType) {
        if (viewMask == null) {
            return;
        }
        // Every seat type gets the same normal mask background.
        viewMask.setBackgroundResource(R.drawable.chat_room_seat_norm_mask);

    }

    /**
     * 空麦位时显示的名称（主持位、老板位、空缺、加麦或麦位序号）
     */
    public void setPosition(int position) {
        // A seat counts as empty when none is bound or it has no user. Names of occupied seats are
        // set in updateSeatView; this method only labels empty ones.
        boolean isEmpty;
        if (seat == null) {
            isEmpty = true;
        } else {
            isEmpty = seat.isNoUser();
        }
        if (tvName != null) {
            // Empty labels use alpha 0x80, about half-opaque white; occupied names are fully
            // opaque.
            tvName.setTextColor(isEmpty? 0x80FFFFFF: 0xFFFFFFFF);
        }
        if (isEmpty) {
            if (mTvNumber != null)
                mTvNumber.setVisibility(View.GONE);
            // The label follows seatType. 2 puts the boss string into the seat-type template, 16
            // shows vacancy, 99 shows add, and 1 shows the fixed host text. Any other type uses
            // the position template, for example setPosition(4) for a seat bound at position 3.
            switch (seatType) {
                case 2:
                    if (tvName != null) {
                        tvName.setText(ResUtil.getString(R.string.chat_room_seat_type, ResUtil.getString(R.string.chat_room_seat_boss)));
                    }
                    break;
                case 16:
                    if (tvName != null) {
                        tvName.setText(ResUtil.getString(R.string.chat_room_seat_vacancy));
                    }
                    break;
                case 99:
                    if (tvName != null) {
                        tvName.setText(ResUtil.getString(R.string.chat_room_seat_add));
                    }
                    break;
                case 1:
                    if (tvName != null) {
                        tvName.setText("主持位");
                    }
                    break;
                default:
                    if (tvName != null) {
                        tvName.setText(ResUtil.getString(R.string.chat_room_seat_position, position));
                    }
                    break;
            }
        }
    }

    @Override
    public void bossCountDownStart() {
        // Same as the one-argument form, starting from 0 seconds.
        bossCountDownStart(0L);
    }

    @Override
    public void bossCountDownStart(long startSecond) {
        // Nothing starts when the order config turns countdowns off.
        if (!OrderConfig.isCountDownEnabled()) {
            return;
        }
        // 用户处于这两种游戏状态时不显示倒计时
        if (seat!=null && !StringUtils.isEmptyOrNullStr(seat.getPlayStatus()) && (seat.getPlayStatus().equals("1000") || seat.getPlayStatus().equals("1001"))) {
            return;
        }
        if (badge4CountDown == null) {
            return;
        }
        // The shared BossCountDownManager singleton is bound to this seat's badge before start, so
        // its countdown text appears here; startSecond is passed through unchanged.
        BossCountDownManager.getInstance().bindView(badge4CountDown);
        BossCountDownManager.getInstance().start(startSecond);
    }

    @Override
    public void bossCountDownReset() {
        // Resets the shared manager as well as hiding this seat's badge.
        BossCountDownManager.getInstance().reset();
        if (badge4CountDown != null) {
            badge4CountDown.setVisibility(View.GONE);
        }
    }

    public void bossCountDownWhenSeatChanged() {
    }

    public void updateSeatView() {
        // With no seat bound, seatType keeps its last value or the attribute default.
        if (seat != null) {
            this.seatType = seat.getType();
        }
        // Clears what the previous bind left before drawing the new one: the boss rotation is
        // stopped and hidden, the avatar background blanked and the gift mask hidden.
        if (this.shineAnim != null) {
            if (this.ivAnim != null) {
                this.ivAnim.setVisibility(View.GONE);
            }
            this.shineAnim.cancel();
        }
        if (civAvatar != null)
            civAvatar.setBackgroundResource(R.drawable.trans_1px);
        if (giftMask != null) {
            giftMask.setVisibility(View.GONE);
        }
        if (seat!=null&&!seat.isNoUser()) {
            // The gift mask is shown only when the occupant's id, converted to long, is in
            // GiftSeatStateManager's list; an empty or null list leaves it hidden.
            List<Long> giftUidList = GiftSeatStateManager.getInstance().getGiftUidList();
            if (giftUidList != null && !giftUidList.isEmpty()) {
                if (giftUidList.contains(ValueOf.toLong(seat.getUser().getId()))) {
                    if (giftMask != null) {
                        giftMask.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (viewMask != null) {
            viewMask.setVisibility(View.VISIBLE);
        }
        // The view is made visible on every refresh because seat type 99 may have hidden it on an
        // earlier bind. The ripple is stopped so a new occupant starts without a leftover speaking
        // animation.
        this.setVisibility(View.VISIBLE);
        stopRipple();
        if (ivRole != null) {
            // Role icon by seat type: 1 shows the host icon and 2 and others show a transparent
            // icon. Type 99 shows the add icon in the avatar only for users with the
            // OpenOrCloseMic permission and hides the whole seat otherwise.
            switch (seatType) {
                case 1:
                    if (ivRole != null)
                        ivRole.setImageResource(R.drawable.icon_chat_room_seat_host);
                    break;
                case 2:
                    if (ivRole != null)
                        ivRole.setImageResource(R.drawable.trans);
                    break;
                case 99:
                    if (ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) {
                        if (civAvatar != null)
                            ImageLoader2.load(SourceWrapper.res(R.drawable.chatroom_icon_seat_add)).display(civAvatar);
                        if (ivRole != null)
                            ivRole.setImageResource(R.drawable.trans);
                    } else {
                        setVisibility(View.GONE);
                    }
                    break;
                default:
                    if (ivRole != null) {
                        ivRole.setImageResource(R.drawable.trans);
                    }
                    break;
            }
        }

        // Type 99 shows no name at all. Every other type takes avatar, name and number from the
        // occupant, or placeholders when empty.
        if (seatType == 99) {
            if (this.tvName != null) {
                this.tvName.setText("");
            }
            updateRainbowTextView(null, "");
        } else {
            if(seat!=null && !seat.isNoUser()) {
                // An occupant with an empty T gets the current service time as a string. It is
                // written onto the user object itself, so later reads of that user see it.
                if (StringUtils.isEmptyOrNullStr(this.seat.getUser().getT())) {
                    this.seat.getUser().setT("" + TimeManager.getInstance().getServiceTime());
                }
                civAvatarSetImageResource(seat);

                // For an occupied boss seat, ivAnim shows the boss background and spins one full
                // turn every 12000 ms. A repeat count of -1 means it never stops, and the linear
                // interpolator keeps the speed even. The animator is built once and restarted on
                // each refresh.
                if (seatType == 2) {
                    if (this.ivAnim != null) {
                        this.ivAnim.setVisibility(View.VISIBLE);
                        this.ivAnim.setImageResource(R.drawable.chatroom_bg_seat_boss);
                    }
                    if (shineAnim == null) {
                        shineAnim = ObjectAnimator.ofFloat(this.ivAnim, "rotation", 0.0F, 360.0F);
                        shineAnim.setDuration(12000);
                        shineAnim.setInterpolator(new LinearInterpolator());// 不停顿
                        shineAnim.setRepeatCount(-1);
                    }
                    shineAnim.start();
                    if (viewMask != null)
                        viewMask.setVisibility(View.VISIBLE);
                } else {
                    if (this.ivAnim != null)
                        this.ivAnim.setVisibility(View.GONE);
                    if (shineAnim != null)
                        shineAnim.cancel();
                }
            }else{
                // Empty seat: placeholder avatar and no boss rotation.
                civAvatarSetDefaultImageResource();

                if (this.ivAnim != null)
                    this.ivAnim.setVisibility(View.GONE);
                if (shineAnim != null)
                    shineAnim.cancel();
            }

            if (seat!=null&&!seat.isNoUser()) {
                // The number is shown for occupied seats except boss (2) and vacancy (16) seats;
                // position + 1 != 0 leaves out a position of -1. For example, position 3 shows
                // "4".
                if (seatType != 2&&mTvNumber != null&&(position+1 != 0)&&(seatType!=16)) {
                    this.mTvNumber.setVisibility(View.VISIBLE);
                    this.mTvNumber.setText((position + 1) + "");
                }else{
                    if (mTvNumber != null) {
                        this.mTvNumber.setVisibility(View.GONE);
                    }
                }
                // An empty nickname falls back to the a_0127 string with no name colours.
                if (StringUtils.isEmpty(seat.getUser().getNickName())) {
                    if (this.tvName != null) {
                        this.tvName.setText(getContext().getString(R.string.a_0127));
                    }
                    updateRainbowTextView(null, getContext().getString(R.string.a_0127));
                } else {
                    if (this.tvName != null) {
                        this.tvName.setText(seat.getUser().getNickName());
                    }
                    updateRainbowTextView(seat.getDecorateInfo(), seat.getUser().getNickName());
                }
                // INVISIBLE keeps the view's space. updateSeatHotNumber shows it again only if it
                // finds a value.
                if (tvSeatHotNumber != null) {
                    tvSeatHotNumber.setVisibility(INVISIBLE);
                }
                updateSeatHotNumber(seat.getUser().getId());
            } else {
                if (mTvNumber != null) {
                    this.mTvNumber.setVisibility(View.GONE);
                }
                if (this.tvName != null) {
                    this.tvName.setText("");
                }
                updateRainbowTextView(null, "");
                if (tvSeatHotNumber != null) {
                    tvSeatHotNumber.setVisibility(INVISIBLE);
                }
            }
        }

        // These run for every seat type, including 99 and empty seats, and each one checks the
        // seat itself. The vc countdown setup can call back into updateSeatView when a countdown
        // ends.
        updateVoiceFlag();

        ivWearHatSetup();
        ivVipCircleSetup();
        ivCpSetup();
        vcProtectCountdownSetup();
        bossCountDownWhenSeatChanged();
        showFriendRelation();
        showVipCardLevel(seat);
        updatePKLevel(seat);
    }

    @Override
    public ImageView getAvatar() {
        return civAvatar;
    }

    @Override
    public View getNick() {
        return tvName;
    }

    @Override
    public TextView getTvCardCount() {
        // This layout has no card-count view, so callers always get null.
        return null;
    }

    @Override
    public ImageView getRippleLayout() {
        return rippleLayout;
    }

    @Override
    public synchronized void ripple() {
        // Runs when the occupant speaks. With no user or a muted user it stops; otherwise it shows
        // the layout and starts the animation only if none is running, so repeated speaking events
        // do not restart it. All four ripple methods are synchronized on this view; the loader
        // callbacks run later, outside that lock.
        if (seat==null||seat.getUser() == null) {
            stopRipple();
        } else {
            if (seat.getUser().isSoundOff()) {
                stopRipple();
            } else {
                if (rippleLayout != null && rippleLayout.getVisibility() != View.VISIBLE) {
                    rippleLayout.setVisibility(View.VISIBLE);
                }
                if (speakingApngAnim != null && speakingApngAnim.isRunning()) {
                    return;
                }
                rippleAnim();
            }
        }

    }

    @Override
    public synchronized void stopRipple() {
        // INVISIBLE keeps the layout's size. The visibility check avoids redundant changes on
        // frequent calls.
        if (rippleLayout != null && rippleLayout.getVisibility() != View.INVISIBLE) {
            rippleLayout.setVisibility(View.INVISIBLE);
        }
        if (speakingApngAnim != null && speakingApngAnim.isRunning()) {
            speakingApngAnim.stop();
        }
    }

    public synchronized void rippleAnim() {
        if (rippleLayout == null) {
            return;
        }
        if (seat == null || seat.getUser() == null) {
            return;
        }
        LogUtils.e("SEATSPEAKING", "rippleAnim------》");
        // Any running ripple is stopped before the next one is requested.
        if (speakingApngAnim != null && speakingApngAnim.isRunning()) {
            LogUtils.e("SEATSPEAKING", "====" + speakingApngAnim.isRunning() + " ripple running");
            speakingApngAnim.stop();
        }

        // A nonzero mic decoration id has BitmapUtils.loadMicAnim resolve a string that
        // applyRipple turns into a URI. Without one, the default rippleUri plays at once.
        if (seat.getDecorateInfo() != null && seat.getDecorateInfo().getMicId() != 0) {
            BitmapUtils.loadMicAnim(seat.getDecorateInfo().getMicId(), str -> {
                applyRipple(str);
            });
        } else {
            doRipple(rippleUri);
        }
    }

    public synchronized void doRipple(String uri) {
        try {

            // Relies on rippleAnim having checked rippleLayout for null. Any exception thrown
            // while building the request is caught below and only printed.
            if (rippleLayout.getVisibility() != View.VISIBLE) {
                rippleLayout.setVisibility(View.VISIBLE);
            }
            LogUtils.e("doRipple", "doRipple------" + uri);

            ImageRequestBuilder f_ = ImageLoader2.load(uri).builder();
            f_.scaleType(ImageView.ScaleType.FIT_CENTER);
            // The animation plays six times and then onAnimationEnd fires.
            f_.loopCount(6);
            f_.build().intoWithCallback(rippleLayout, new ImageLoadCallback() {
                @Override
                public void onAnimationEnd(Drawable resource) {
                    super.onAnimationEnd(resource);
                    if (rippleLayout != null) {
                        // After the last loop both image and background become the 1px transparent
                        // drawable, so no frozen frame stays on screen.
                        rippleLayout.setImageResource(R.drawable.trans_1px);
                        rippleLayout.setBackgroundResource(R.drawable.trans_1px);
                    }
                    LogUtils.e("doRipple", "onAnimationStop------");
                }

                @Override
                public void onAnimationStart(Drawable resource) {
                    super.onAnimationStart(resource);
                    // Kept so ripple can skip restarting and stopRipple can stop it; the cast
                    // expects the loader to hand over a WebpDrawable.
                    speakingApngAnim = (WebpDrawable) resource;
                    if (rippleLayout.getVisibility() != View.VISIBLE) {
                        rippleLayout.setVisibility(View.VISIBLE);
                    }
                    LogUtils.e("doRipple", "onAnimationStart------");
                }

                @Override
                public void onLoadFailed(String errorMsg) {
                    super.onLoadFailed(errorMsg);
                    if (rippleLayout != null) {
                        // A failed load blanks the view the same way the end of the animation
                        // does.
                        rippleLayout.setImageResource(R.drawable.trans_1px);
                        rippleLayout.setBackgroundResource(R.drawable.trans_1px);

                    }
                    if (seat!=null&&seat.getDecorateInfo() != null) {
                        // Only download the mic animation for next time, do not replay now
                        BitmapUtils.loadMicAnim(seat.getDecorateInfo().getMicId(), str -> {
                            // path is null when str is null; the download runs only for a
                            // non-empty str.
                            String path = str != null ? BitmapUtils.getCachePath(str) : null;
                            if (!StringUtils.isEmptyOrNullStr(str)) {
                                CacheManagerHolder.getInstance().download(path, str);
                            }
                        });
                    }
                    LogUtils.e("doRipple", "onLoadFail------");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cached mic animation file plays in place of rippleUri for this play only; rippleUri keeps
     * the default for seats without a decoration. Without a cached file the download is started and
     * rippleUri plays meanwhile.
     */
    private void applyRipple(String str) {
        String uri = rippleUri;
        String r = null;
        if (str != null) {
            r = BitmapUtils.getCachePath(str);
        }
        // The download is requested only for a non-empty str, so a null or empty result from
        // loadMicAnim just plays rippleUri.
        if (StringUtils.isEmptyOrNullStr(str) || !FileUtils.isFileExists(r)) {
            if (!StringUtils.isEmptyOrNullStr(str)) {
                CacheManagerHolder.getInstance().download(r, str);
            }
        } else {
            uri = SourceWrapper.file(r);
        }
        doRipple(uri);
    }

    @Override
    public void destory() {
        // Teardown order: stop speaking, release the shared boss countdown manager, cancel and
        // drop the vc countdown util, reset the voice change, cancel the boss rotation, stop the
        // speaking drawable, then clear animation and remove every child.
        stopRipple();
        BossCountDownManager.release();
        if (this.pCountdownUtil != null) {
            this.pCountdownUtil.cancelCountdown();
            this.pCountdownUtil = null;
        }
        UserState userState = AudioManagerHolder.getInstance().getUserState();
        if (userState != null) {
            try {
                // resetVoiceChange can throw RemoteException, which is printed and otherwise
                // ignored.
                userState.resetVoiceChange();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (shineAnim != null) {
            if (ivAnim != null) {
                ivAnim.setVisibility(View.GONE);
            }
            shineAnim.cancel();
        }
        shineAnim = null;
        if (speakingApngAnim != null && speakingApngAnim.isRunning()) {
            speakingApngAnim.stop();
        }
        this.speakingApngAnim = null;
        try {
            // Any exception while detaching children is caught and printed so the rest of teardown
            // is not interrupted.
            clearAnimation();
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatePKLevel(Seat mSeat) {
        // The PK level is drawn only for a positive rank, with its formatted value; no seat, no PK
        // data or a rank of 0 or less hides the view.
        if (mSeat != null && mSeat.getSeatPk() != null && mSeat.getSeatPk().getRank() > 0) {
            if (pkLevelView != null) {
                pkLevelView.updatePkLevel(mSeat.getSeatPk().getRank(), mSeat.getSeatPk().getValueFormat());
            }
        } else {
            if (pkLevelView != null) {
                pkLevelView.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void showVipCardLevel(Seat mSeat) {
        // The global VIP-card hidden flag, no seat or an empty seat clears every compound drawable
        // on the name.
        if (ChatRoomManager.getInstance().isVipCardHidden() || mSeat == null || mSeat.isNoUser()) {
            if (tvName != null) {
                tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,0, 0);
            }
            return;
        }
        // Levels 1 to 3 put the matching icon before the name with 5 px padding; level 0 or any
        // other value clears it.
        switch (mSeat.getVipCardLevel()) {
            case 1:
                if (tvName != null) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_chat_room_vip_1);
                    tvName.setCompoundDrawablePadding(5);
                    tvName.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                }
                break;
            case 2:
                if (tvName != null) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_chat_room_vip_2);
                    tvName.setCompoundDrawablePadding(5);
                    tvName.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                }
                break;
            case 3:
                if (tvName != null) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_chat_room_vip_3);
                    tvName.setCompoundDrawablePadding(5);
                    tvName.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                }
                break;
            case 0:
            default:
                if (tvName != null) {
                    tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,0, 0);

                }
        }

    }

    public void ivVipCircleSetup() {
        if (ivVipCircle == null) {
            return;
        }
        if (seat != null) {
            // Frame priority: an active voice change shows its V frame, then an active protect
            // period shows its P frame, and otherwise vipCircleSetup shows the decoration frame.
            // The first two need both a seatVcBean and an RtcChangeBean in VoiceChangerStore for
            // its vcSourceId.
            if (seat.getSeatVcBean() != null && VoiceChangerStore.Companion.getRtcChangeMap() != null && VoiceChangerStore.Companion.getRtcChangeMap().get(seat.getSeatVcBean().getVcSourceId()) != null) {
                SeatVcBean vcBean = seat.getSeatVcBean();
                // End times are compared in seconds, with service time converted from
                // milliseconds. For example, vcEndTime 1000 and a service time of 995500 ms gives
                // 995, so 5 seconds are left.
                long vcLeftTime = vcBean.getVcEndTime() - ServiceTimeManager.getServiceTime() / 1000;
                if (vcLeftTime > 0 && !seat.isNoUser()) {
                    if (ivVipCircle != null) {
                        ivVipCircle.setVisibility(VISIBLE);
                        RtcChangeBean rtcChangeBean = VoiceChangerStore.Companion.getRtcChangeMap().get(vcBean.getVcSourceId());
                        if (rtcChangeBean != null) {
                            long frameId = rtcChangeBean.getVSeatFrameId();
                            // civAvatar is passed when ivVipCircleTag is true; the guest value is
                            // passed as a string.
                            BitmapUtils.showSeatFrame(ivVipCircleTag() ? civAvatar : null, ivVipCircle, frameId, ValueOf.toString(seat.getGuest()));
                        }
                    }
                } else {
                    long protectLeftTime = vcBean.getPEndTime() - ServiceTimeManager.getServiceTime() / 1000;
                    if (protectLeftTime > 0 && !seat.isNoUser()) {
                        if (ivVipCircle != null) {
                            ivVipCircle.setVisibility(VISIBLE);
                            RtcChangeBean rtcChangeBean = VoiceChangerStore.Companion.getRtcChangeMap().get(vcBean.getVcSourceId());
                            if (rtcChangeBean != null) {
                                long frameId = rtcChangeBean.getPSeatFrameId();
                                BitmapUtils.showSeatFrame(ivVipCircleTag() ? civAvatar : null, ivVipCircle, frameId, ValueOf.toString(seat.getGuest()));
                            }
                        }
                    } else {
                        vipCircleSetup();
                    }
                }
            } else {
                vipCircleSetup();
            }
        } else if (ivVipCircle != null) {
            // With no seat bound the frame is hidden and no other frame logic runs.
            ivVipCircle.setVisibility(GONE);
        }
    }

    public boolean ivVipCircleTag() {
        // Always true here, so civAvatar is passed to showSeatFrame. An override returning false
        // makes those calls pass null instead.
        return true;
    }

    private SeatViewVcProtectCountdownUtil initVcCountdownUtil() {
        // Built on first use and reused afterwards, so cancelCountdown always has an instance to
        // act on.
        if (this.pCountdownUtil == null) {
            this.pCountdownUtil = new SeatViewVcProtectCountdownUtil();
        }
        return this.pCountdownUtil;
    }

    private VoiceChangeListener initVoiceChangeListener() {
        // A new listener is made for each countdown. onVoiceChangeEnd resets the voice change and
        // redraws, so the end times are read again and the protect period or normal frame takes
        // over. onProtectEnd drops the seatVcBean so the next redraw hides the countdown and falls
        // back to the decoration frame.
        return new VoiceChangeListener() {
            @Override
            public void onVoiceChangeEnd() {
                LogUtils.e("yusy", "变声期结束");
                UserState userState = AudioManagerHolder.getInstance().getUserState();
                if (userState != null) {
                    try {
                        userState.resetVoiceChange();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateSeatView();
            }

            @Override
            public void onProtectEnd() {
                if (seat != null) {
                    LogUtils.e("yusy", "保护期结束");
                    seat.setSeatVcBean(null);
                    updateSeatView();
                }
            }
        };
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mDetail) {

    }

    @Override
    public Seat getData() {
        return seat;
    }

    @Override
    public int[] getItemPositions() {
        int[] xy = new int[2];
        // Screen coordinates of the avatar's top-left corner.
        getAvatar().getLocationOnScreen(xy);
        return xy;
    }

    @Override
    public int[] getItemCenterPosition() {
        int[] xy = new int[2];
        getAvatar().getLocationOnScreen(xy);
        // Adds half the measured size: an avatar at (100, 200) measuring 80 by 80 gives (140,
        // 240). Before layout the measured size is 0, so the corner is returned.
        xy[0] = xy[0] + getAvatar().getMeasuredWidth() / 2;
        xy[1] = xy[1] + getAvatar().getMeasuredHeight() / 2;

        return xy;
    }

    @Override
    public void clearDataAndRefresh() {
        // Only drops the seat; the views keep their last drawing until updateSeatView runs again.
        this.seat = null;
    }

    /**
     * 变声保护期倒计时的显示或隐藏
     */
    public void setVcProtectCountdownVisibility(boolean isProtectStatus) {
        if (mTvVCProtectCountdown != null) {
            // VISIBLE for a protect period, GONE otherwise; the call does nothing when the
            // countdown view is absent.
            mTvVCProtectCountdown.setVisibility(isProtectStatus ? VISIBLE : GONE);
        }
    }

    /**
     * 聊天室变声保护期
     */
    public void vcProtectCountdownSetup() {
        // With nothing to count, the text is hidden and any running countdown is cancelled.
        if (mTvVCProtectCountdown == null || seat == null || seat.isNoUser() || seat.getSeatVcBean() == null) {
            setVcProtectCountdownVisibility(false);
            initVcCountdownUtil().cancelCountdown();
            return;
        }
        SeatVcBean vcBean = seat.getSeatVcBean();
        long vcLeftTime = vcBean.getVcEndTime() - ServiceTimeManager.getServiceTime() / 1000;
        // During the voice-change period the countdown text stays hidden. Sixteen parameters
        // (pitch, ten EQ bands, dry and wet level, room size, wet delay and strength) are applied
        // to UserState, and a countdown of vcLeftTime starts with no text view. Without material
        // for vcSourceId it only logs and starts nothing.
        if (vcLeftTime > 0) {
            setVcProtectCountdownVisibility(false);
            Map<Long, RtcChangeBean> rtcMap = VoiceChangerStore.Companion.getRtcChangeMap();
            if (rtcMap != null && rtcMap.get(vcBean.getVcSourceId()) != null) {
                RtcChangeBean rtcChangeBean = rtcMap.get(vcBean.getVcSourceId());
                UserState userState = AudioManagerHolder.getInstance().getUserState();
                if (userState != null && rtcChangeBean != null) {
                    try {
                        userState.applyVoiceChange(rtcChangeBean.getPitch(),
                                rtcChangeBean.getBand31(),
                                rtcChangeBean.getBand62(),
                                rtcChangeBean.getBand125(),
                                rtcChangeBean.getBand250(),
                                rtcChangeBean.getBand500(),
                                rtcChangeBean.getBand1k(),
                                rtcChangeBean.getBand2k(),
                                rtcChangeBean.getBand4k(),
                                rtcChangeBean.getBand8k(),
                                rtcChangeBean.getBand16k(),
                                rtcChangeBean.getDry_level(),
                                rtcChangeBean.getWet_level(),
                                rtcChangeBean.getRoom_size(),
                                rtcChangeBean.getWet_delay(),
                                rtcChangeBean.getStrength());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                initVcCountdownUtil().startCountdown(vcLeftTime, null, true, initVoiceChangeListener());
            } else {
                LogUtils.e("yusy", "没找到变声器对应的素材");
            }
        } else {
            // After the voice change ends, the protect period shows its remaining seconds in
            // mTvVCProtectCountdown. Once both periods are over the text is simply hidden.
            long protectLeftTime = vcBean.getPEndTime() - ServiceTimeManager.getServiceTime() / 1000;
            if (protectLeftTime > 0) {
                setVcProtectCountdownVisibility(true);
                initVcCountdownUtil().startCountdown(protectLeftTime, mTvVCProtectCountdown, false, initVoiceChangeListener());
            } else {
                setVcProtectCountdownVisibility(false);
            }
        }
    }

    /**
     * 用户在麦上头像的边框
     */
    private void vipCircleSetup() {
        // Only called from ivVipCircleSetup after seat is known to be non-null.
        // isAvatarFrameEnabled picks avatarFrameId, otherwise seatFrameId is used. An empty seat,
        // no decoration or an id of 0 hides the frame.
        if (ChatRoomManager.getInstance().isAvatarFrameEnabled()) {
            if (seat.isNoUser() || seat.getDecorateInfo() == null || seat.getDecorateInfo().getAvatarFrameId() == 0) {
                if (ivVipCircle != null) ivVipCircle.setVisibility(View.GONE);
            } else {

                if (ivVipCircle != null) {
                    ivVipCircle.setVisibility(View.VISIBLE);
                    if (seat.getDecorateInfo() != null) {
                        long vipCircleId = seat.getDecorateInfo().getAvatarFrameId();
                        BitmapUtils.showSeatFrame(ivVipCircleTag() ? civAvatar : null, ivVipCircle, vipCircleId, ValueOf.toString(seat.getGuest()));
                    }
                }
            }
        } else {
            if (seat.isNoUser() || seat.getDecorateInfo() == null || seat.getDecorateInfo().getSeatFrameId() == 0) {
                if (ivVipCircle != null) ivVipCircle.setVisibility(View.GONE);
            } else {
                if (ivVipCircle != null) {
                    ivVipCircle.setVisibility(View.VISIBLE);
                    if (seat.getDecorateInfo() != null) {
                        long vipCircleId = seat.getDecorateInfo().getSeatFrameId();

                        BitmapUtils.showSeatFrame(ivVipCircleTag() ? civAvatar : null, ivVipCircle, vipCircleId, ValueOf.toString(seat.getGuest()));
                    }
                }
            }
        }

    }

    public void ivCpSetup() {
        if (ivCp == null) {
            return;
        }
        // ivCp is hidden whether or not a seat is bound.
        if (seat == null) {
            ivCp.setVisibility(GONE);
            return;
        } else {
            ivCp.setVisibility(GONE);

        }

    }

    /**
     * 用户在麦上的帽子
     */
    public void ivWearHatSetup() {
        // No view, no seat or an empty seat hides the hat and returns.
        if (this.ivWearHat == null || this.seat == null || seat.isNoUser()) {
            if (ivWearHat != null)
                ivWearHat.setVisibility(View.GONE);
            return;
        }
        if (seat != null && seat.getUser() != null) {
            // The hat URL is looked up by user id. An empty URL hides the hat and clears the tag,
            // so the next hat loads without the upgrade animation.
            final String imgUrl = HeadwearManager.getInstance().getHeadwearUrl(seat.getUser().getId());
            if (StringUtils.isEmptyOrNullStr(imgUrl)) {
                ivWearHat.setVisibility(View.GONE);
                ivWearHat.setTag("");
                return;
            }
            ivWearHat.setVisibility(View.VISIBLE);
            // The tag holds the previously shown hat URL; it is read before being overwritten with
            // imgUrl.
            String tag = "";
            if (ivWearHat.getTag() != null) {
                tag = ivWearHat.getTag().toString();
            }
            ivWearHat.setTag(imgUrl);
            // This condition reduces to: the previous URL is non-empty and differs from imgUrl.
            // Then an upgrade animation plays once and the new hat loads when it ends or fails. A
            // tag of "" loads directly; tag A followed by B animates, then shows B.
            if (!StringUtils.isEmptyOrNullStr(tag) && (StringUtils.isEmptyOrNullStr(tag) || !tag.equals(imgUrl))) {
                ImageRequestBuilder f_ = ImageLoader2.load(SourceWrapper.assets("hatfight_upgrade_anim.webp")).builder();
                f_.loopCount(1);
                f_.build().intoWithCallback(ivWearHat, new ImageLoadCallback() {
                    @Override
                    public void onAnimationEnd(Drawable resource) {
                        super.onAnimationEnd(resource);
                        ImageLoader2.load(imgUrl).builder().build().into(ivWearHat);
                    }

                    @Override
                    public void onLoadFailed(String errorMsg) {
                        super.onLoadFailed(errorMsg);
                        ImageLoader2.load(imgUrl).builder().build().into(ivWearHat);
                    }
                });
            } else {
                ImageLoader2.load(imgUrl).builder().build().into(ivWearHat);
            }
        } else {
            ivWearHat.setVisibility(View.GONE);
        }
    }

    /**
     * 更新聊天室装饰（如昵称发光）
     */
    public void updateRainbowTextView(DecorateInfo decorateInfo, String nickName) {
        if (tvName != null) {
            // Name colours apply only when the list is non-empty; otherwise null is set, and the
            // nickname is applied through setAnimationText.
            if (decorateInfo != null && decorateInfo.getNameColors() != null && decorateInfo.getNameColors().size() != 0) {
                tvName.setListColors(decorateInfo.getNameColors());
            } else {
                tvName.setListColors(null);
            }
            tvName.setAnimationText(nickName);
        }
    }

    /**
     * 更新用户走心值
     */
    public void updateSeatHotNumber(String userId) {
        // An empty id hides the view. With HeadwearManager's hot-number switch on, its value is
        // shown as returned. Otherwise ChatRoomManager's map is used and only a non-empty entry is
        // shown, leaving the view as it was when none is found.
        if (!StringUtils.isEmptyOrNullStr(userId)) {
            if (HeadwearManager.getInstance().isHotNumberOpen()) {
                String hotNumber = HeadwearManager.getInstance().getHotNumber(userId);

                if (tvSeatHotNumber != null) {
                    tvSeatHotNumber.setVisibility(VISIBLE);
                    tvSeatHotNumber.setText(hotNumber);
                }
            } else {
                Map<String, String> hotMsg = ChatRoomManager.getInstance().getHotNumberMap();
                if (hotMsg != null && !hotMsg.isEmpty()) {
                    String hotNumber = hotMsg.get(userId);
                    if (!StringUtils.isEmptyOrNullStr(hotNumber)) {
                        if (tvSeatHotNumber != null) {
                            tvSeatHotNumber.setVisibility(VISIBLE);
                            tvSeatHotNumber.setText(hotNumber);
                        }
                    }
                }
            }
        } else {
            if (tvSeatHotNumber != null) {
                tvSeatHotNumber.setVisibility(GONE);
            }
        }
    }

    /**
     * 更新好友关系图标
     */
    public void showFriendRelation() {
        if (mIvSeatRelation != null) {
            // No seat, no user or no relation hides the icon.
            if (seat == null || seat.getUser() == null || seat.getRelation() == null) {
                mIvSeatRelation.setVisibility(View.GONE);
            } else {
                // The relation type is mapped through AuctionRelationBean. An unmapped type
                // returns null and hides the icon; a mapped one loads its icon1.
                AuctionRelationBean relation = AuctionRelationBean.getRelationByRelType(seat.getRelation().getRelationType());
                if (relation != null) {
                    mIvSeatRelation.setVisibility(View.VISIBLE);
                    ImageLoader2.load(relation.getIcon1()).display(mIvSeatRelation);
                } else {
                    mIvSeatRelation.setVisibility(View.GONE);
                }
            }
        }
    }

    public void civAvatarSetImageResource(Seat mSeat) {
        if (civAvatar != null) {
            ChatRoomUserEntity user = null;
            if (mSeat != null) {
                user = mSeat.getUser();
            }
            // Loads by avatar URL and user id. With no user nothing is loaded, so the previous
            // image stays.
            if (user != null) {
                ImageLoader2.loadAvatar(user.getAvatar(), user.getId()).display(civAvatar);
            }
        }
    }

    public void civAvatarSetDefaultImageResource() {
        if (civAvatar != null) {
            // Placeholder avatar for an empty seat, loaded through the same image loader as real
            // avatars.
            ImageLoader2.load(SourceWrapper.res(R.drawable.chatroom_icon_location_chart)).builder().build().into(civAvatar);
        }
    }
}
