/*
 * Draws one microphone seat of an Undercover game room. It inflates its own layout, then places
 * the seat number, seat-role badge, PK badge, small role badge, prepared badge, speaking arc and
 * vote strip on the left or right of the avatar, using the direction attribute read in init.
 * General seat binding goes through the base-class hooks overridden here (avatar, mask, voice
 * flag, seat type, name). bindUndercover then lays the game state on top, taken from an
 * UnderCoverSeat, the viewer's UnderCoverPersonal and UndercoverGameManager. rippleAnim and
 * stopRipple drive a rotating animation through play and stop, which share isPlay, mState and
 * rotateAnimation; VoteAdapter fills the vote strip with avatars looked up by seat number.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.progress.ArcProgressLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.factory.PHPValve;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DrawableUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.UnderCoverPersonal;
import com.evmebex.chatroom.cmd.bean.UnderCoverSeat;
import com.evmebex.widgets.common.ViewDirection;

import app.core.user.UserSession;
import app.common.chatroom.seat.SeatListProvider;
import app.core.chatroom.game.undercover.UndercoverGameManager;
import app.common.chatroom.anim.RotateInterpolator;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.util.ListUtils2;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SeatView4Undercover extends SeatView {
    /**
     * Set by rippleAnim and cleared by every stop call, so repeated rippleAnim calls between two
     * stops start the rotation only once.
     */
    private boolean isPlay;
    /**
     * Created once by play on the first start and kept across pauses, so a resume reuses the same
     * animation object.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Moves from STATE_STOP to STATE_PLAYING on the first play, then toggles between STATE_PLAYING
     * and STATE_PAUSE; nothing in this class sets it back to STATE_STOP.
     */
    public int mState = STATE_STOP;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    /**
     * Read from the direction styleable attribute in init. It stays null when no attributes are
     * supplied, which sends each block of applyViewLayoutParams to its last branch.
     */
    private ViewDirection mViewDirection;
    /**
     * These views are looked up by inflateLayout and must be bound before applyViewLayoutParams or
     * bindUndercover dereferences them.
     */
    private TextView mTvSeatOrder;
    private ImageView mIvSeatRole;
    private ArcProgressLayout mProgressLayout;
    private RecyclerView mVoteRecycler;
    private ImageView mIvUndercoverRole;
    private ImageView mIvUndercoverPrepared;//预备
    private ImageView mIvUndercoverVote;//投票
    private ImageView mIvUndercoverPk;
    private TextView mTvUndercoverState;

    /**
     * Places each game overlay for the current mViewDirection by editing its existing
     * RelativeLayout params, or fresh ones of a fixed dp size when it has none. For left or right,
     * the rule for the opposite side is removed before the new one is added, because the params
     * object is reused and keeping both ALIGN_LEFT and ALIGN_RIGHT to the avatar would stretch the
     * view to the avatar's width. Any other direction hides the overlay or centres it.
     */
    private void applyViewLayoutParams() {
        ViewDirection direction = mViewDirection;
        {
            View view = mTvSeatOrder;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (direction == ViewDirection.left) {
                layoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);
                layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_civAvatar);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_civAvatar);
                // A -4dp top and -8dp left margin push the seat number past the avatar's top-left
                // corner; the right margin is zeroed in case an earlier right layout set it.
                layoutParams.topMargin = DensityUtil.dip2px(-4f);
                layoutParams.leftMargin = DensityUtil.dip2px(-8f);
                layoutParams.rightMargin = 0;
                view.setLayoutParams(layoutParams);
            } else if (direction == ViewDirection.right) {
                layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_civAvatar);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_civAvatar);
                layoutParams.topMargin = DensityUtil.dip2px(-4f);
                layoutParams.rightMargin = DensityUtil.dip2px(-8f);
                layoutParams.leftMargin = 0;
                view.setLayoutParams(layoutParams);
            } else {
                view.setVisibility(GONE);
            }
        }
        {
            ImageView seatRole = mIvSeatRole;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seatRole.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(29), DensityUtil.dip2px(13));
            }
            if (direction == ViewDirection.left) {
                layoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);
                // The seat-role badge is anchored to the seat number's matching edge, inset 6dp,
                // and given a side-specific drawable.
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_seat_order);
                layoutParams.leftMargin = DensityUtil.dip2px(6);
                layoutParams.rightMargin = DensityUtil.dip2px(0);
                seatRole.setImageResource(R.drawable.ic_chatroom_undercover_compere_left);
                seatRole.setLayoutParams(layoutParams);
            } else if (direction == ViewDirection.right) {
                layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_seat_order);
                layoutParams.leftMargin = DensityUtil.dip2px(0);
                layoutParams.rightMargin = DensityUtil.dip2px(6);
                seatRole.setImageResource(R.drawable.ic_chatroom_undercover_compere_right);
                seatRole.setLayoutParams(layoutParams);
            } else {
                seatRole.setVisibility(GONE);
            }
        }
        {//PK图片
            ImageView pkRole = mIvUndercoverPk;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkRole.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(34), DensityUtil.dip2px(21));
            }
            if (direction == ViewDirection.left) {
                // Start/end rules are used here instead of left/right. The -20dp end margin lets
                // the PK badge stick out beyond the avatar's end edge, and the -12dp top margin
                // shifts it up.
                layoutParams.removeRule(RelativeLayout.ALIGN_START);
                layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.iv_civAvatar);
                layoutParams.setMarginEnd(DensityUtil.dip2px(-20));
                layoutParams.setMarginStart(DensityUtil.dip2px(0));
                layoutParams.topMargin = DensityUtil.dip2px(-12f);
                pkRole.setLayoutParams(layoutParams);
            } else if (direction == ViewDirection.right) {
                layoutParams.removeRule(RelativeLayout.ALIGN_END);
                layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.iv_civAvatar);
                layoutParams.setMarginEnd(DensityUtil.dip2px(0));
                layoutParams.setMarginStart(DensityUtil.dip2px(-20));
                layoutParams.topMargin = DensityUtil.dip2px(-12);
                pkRole.setLayoutParams(layoutParams);
            } else {
                pkRole.setVisibility(GONE);
            }
        }
        {
            // The avatar is pinned to the parent's start or end with a 12dp inset, or centred when
            // no side is set; unlike the badges it is never hidden.
            ImageView civAvatar = this.civAvatar;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) civAvatar.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(48), DensityUtil.dip2px(48));
            }
            if (direction == ViewDirection.left) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.setMarginStart(DensityUtil.dip2px(12));
                layoutParams.setMarginEnd(DensityUtil.dip2px(0));
            } else if (direction == ViewDirection.right) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.setMarginStart(DensityUtil.dip2px(0));
                layoutParams.setMarginEnd(DensityUtil.dip2px(12));
            } else {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.setMarginStart(DensityUtil.dip2px(0));
                layoutParams.setMarginEnd(DensityUtil.dip2px(0));
            }
            civAvatar.setLayoutParams(layoutParams);
        }
        {
            // ivAnim and rippleLayout get the same parent-side rule as the avatar so the effects
            // drawn around it stay lined up; they carry no margins.
            ImageView ivAnim = this.ivAnim;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAnim.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(70), DensityUtil.dip2px(78));
            }
            if (direction == ViewDirection.left) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            } else if (direction == ViewDirection.right) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            ivAnim.setLayoutParams(layoutParams);
        }
        {
            ImageView rippleLayout = this.rippleLayout;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rippleLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(70), DensityUtil.dip2px(78));
            }
            if (direction == ViewDirection.left) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            } else if (direction == ViewDirection.right) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            rippleLayout.setLayoutParams(layoutParams);
        }
        {//卧底-小图标
            // The small role badge sits on the avatar's right edge for a left seat and on its left
            // edge for a right seat, overhanging that edge by 10dp.
            ImageView roleView = mIvUndercoverRole;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) roleView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(29), DensityUtil.dip2px(15));
            }
            if (direction == ViewDirection.left) {
                layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.iv_civAvatar);
                layoutParams.rightMargin = DensityUtil.dip2px(-10);
                layoutParams.leftMargin = 0;
                roleView.setLayoutParams(layoutParams);
            } else if (direction == ViewDirection.right) {
                layoutParams.removeRule(RelativeLayout.ALIGN_END);
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_civAvatar);
                layoutParams.leftMargin = DensityUtil.dip2px(-10);
                layoutParams.rightMargin = 0;
                roleView.setLayoutParams(layoutParams);
            } else {
                roleView.setVisibility(GONE);
            }
        }
        {//卧底预备图标
            // The prepared badge is aligned to an edge of the role badge (iv_undercover_role), so
            // it follows wherever the block above placed that badge.
            ImageView preparedView = mIvUndercoverPrepared;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) preparedView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(20), DensityUtil.dip2px(12));
            }
            if (direction == ViewDirection.left) {
                layoutParams.removeRule(RelativeLayout.ALIGN_START);
                layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.iv_undercover_role);
                preparedView.setLayoutParams(layoutParams);
            } else if (direction == ViewDirection.right) {
                layoutParams.removeRule(RelativeLayout.ALIGN_END);
                layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.iv_undercover_role);
                preparedView.setLayoutParams(layoutParams);
            } else {
                preparedView.setVisibility(GONE);
            }
        }

        {
            // The arc layout is given the direction itself before its params are set, then inset
            // 14dp from the avatar's left or right edge.
            ArcProgressLayout arcProgressLayout = mProgressLayout;
            arcProgressLayout.setViewDirection(direction);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arcProgressLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (direction == ViewDirection.left) {
                layoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_civAvatar);
                layoutParams.setMarginStart(DensityUtil.dip2px(14));
                layoutParams.setMarginEnd(DensityUtil.dip2px(0));
                arcProgressLayout.setLayoutParams(layoutParams);
            } else if (direction == ViewDirection.right) {
                layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_civAvatar);
                layoutParams.setMarginStart(DensityUtil.dip2px(0));
                layoutParams.setMarginEnd(DensityUtil.dip2px(14));
                arcProgressLayout.setLayoutParams(layoutParams);
            } else {
                arcProgressLayout.setVisibility(GONE);
            }
        }
        {//卧底，投票显示控件
            // The vote strip goes beside the avatar, 8dp away: to its right for a left seat and to
            // its left for a right seat.
            RecyclerView recyclerView = mVoteRecycler;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (direction == ViewDirection.left) {
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_civAvatar);
                layoutParams.leftMargin = DensityUtil.dip2px(8);
                layoutParams.rightMargin = DensityUtil.dip2px(0);
                recyclerView.setLayoutParams(layoutParams);
            } else if (direction == ViewDirection.right) {
                layoutParams.removeRule(RelativeLayout.RIGHT_OF);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_civAvatar);
                layoutParams.leftMargin = DensityUtil.dip2px(0);
                layoutParams.rightMargin = DensityUtil.dip2px(8);
                recyclerView.setLayoutParams(layoutParams);
            } else {
                recyclerView.setVisibility(GONE);
            }
        }

        // The voice flag is looked up here rather than cached, and is skipped when absent. Unlike
        // the other overlays it is never hidden; any direction other than left aligns it to the
        // avatar's right edge.
        ImageView mIvVoiceFlag = findViewById(R.id.ivVoiceFlag);
        if (mIvVoiceFlag != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvVoiceFlag.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(18), DensityUtil.dip2px(18));
            }
            if (direction == ViewDirection.left) {
                layoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_civAvatar);
                ((View) mIvVoiceFlag).setLayoutParams(layoutParams);
            } else {
                layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_civAvatar);
                mIvVoiceFlag.setLayoutParams(layoutParams);
            }
        }
    }

    public SeatView4Undercover(Context context) {
        this(context, null);
    }

    public SeatView4Undercover(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatView4Undercover(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inflateLayout() {
        // Attaches the undercover seat layout to this view (attachToRoot true), which the
        // findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_undercover, this, true);

        mTvSeatOrder = findViewById(R.id.tv_seat_order);
        mIvSeatRole = findViewById(R.id.iv_seat_role);
        mProgressLayout = findViewById(R.id.arc_progress_layout);
        mIvUndercoverRole = findViewById(R.id.iv_undercover_role);
        mIvUndercoverPrepared = findViewById(R.id.iv_undercover_prepared);
        mIvUndercoverVote = findViewById(R.id.iv_seat_vote);
        mIvUndercoverPk = findViewById(R.id.iv_undercover_pk_view);
        mTvUndercoverState = findViewById(R.id.tv_game_state);
        mVoteRecycler = findViewById(R.id.vote_recycler);
    }

    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        TypedArray array = null;
        if (attrs != null && getContext() != null) {
            array = getContext().obtainStyledAttributes(attrs, R.styleable.SeatView4Undercover);
            mViewDirection = ViewDirection.formatValue(array.getInt(R.styleable.SeatView4Undercover_direction, 0));
            array.recycle();
        }
        applyViewLayoutParams();
    }

    @Override
    public void civAvatarSetImageResource(Seat seat) {
        if (civAvatar != null) {
            ChatRoomUserEntity chatRoomUserEntity = null;
            if (seat != null) {
                chatRoomUserEntity = seat.getUser();
            }
            if (chatRoomUserEntity != null) {
                ImageRequestBuilder builder = ImageLoader2.loadAvatar(chatRoomUserEntity.getAvatar(), chatRoomUserEntity.getId()).newRequest();
                builder.circleCrop();
                builder.placeholder(R.drawable.icon_default_smallavatar1);
                builder.build().into(civAvatar);
            }
        }
    }

    @Override
    public void civAvatarSetDefaultImageResource() {
        if (civAvatar != null) {
            civAvatar.setImageResource(R.drawable.chatroom_undercover_location_start_normal);
        }
    }

    @Override
    public void ivVipCircleSetup() {
        if (UndercoverGameManager.getInstance().isHost()) {
            if (ivVipCircle == null) {
                return;
            }
            ivVipCircle.setVisibility(GONE);
        } else {
            super.ivVipCircleSetup();
        }
    }

    @Override
    public void ivCpSetup() {
        if (ivCp == null) {
            return;
        }
        ivCp.setVisibility(GONE);
    }

    /**
     * 旋转动画
     */
    private void play() {
        if (getAvatar() != null) {
            if ((mState == STATE_STOP) && (rotateAnimation == null)) {
                // 首次播放
                mState = STATE_PLAYING;
                rotateAnimation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(5000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                Interpolator lin = new RotateInterpolator();
                rotateAnimation.setInterpolator(lin);

            } else if ((mState == STATE_PAUSE) && (rotateAnimation != null)) {
                // 暂停后播放
                mState = STATE_PLAYING;
            }
            // This is also reached when mState was already STATE_PLAYING, and startAnimation then
            // restarts the same animation from its beginning.
            if (STATE_PLAYING == mState) {
                getAvatar().startAnimation(rotateAnimation);
            }
        }
    }


    /**
     * 停止旋转
     */
    private void stop() {
        isPlay = false;
        if (getAvatar() != null && (mState == STATE_PLAYING) && (rotateAnimation != null)) {
            // 停止播放
            mState = STATE_PAUSE;
            getAvatar().clearAnimation();
        }
    }


    @Override
    public void updateVoiceFlag() {
        super.updateVoiceFlag();
        if (ivVoiceFlag == null) {
            return;
        }
        if (!UndercoverGameManager.getInstance().isHost()) {
            if (seat != null && seat.getUser() != null) {
                ivVoiceFlag.setVisibility(VISIBLE);
                if (seat.getUser().isSoundOff()) {
                    ivVoiceFlag.setImageResource(R.drawable.chatroom_play_icon_close_voice);
                    // Muting also stops the rotation, through the same stop path that stopRipple
                    // uses.
                    stop();
                } else {
                    ivVoiceFlag.setImageResource(R.drawable.chatroom_play_icon_voice);
                    ivVoiceFlag.setVisibility(GONE);
                }
            } else {
                ivVoiceFlag.setVisibility(GONE);
                ivVoiceFlag.setImageResource(R.drawable.chatroom_play_icon_voice);
            }
        } else {
            ivVoiceFlag.setVisibility(GONE);
        }
    }

    @Override
    public void updateSeatView() {
        super.updateSeatView();
        civAvatar.setBackgroundResource(R.drawable.trans_1px);
        ivRole.setImageResource(R.drawable.trans);
        switch (seatType) {
            case 99:
                //（麦序加号）
                ImageLoader2.load(SourceWrapper.res(R.drawable.btn_chatroom_play_seat_add_selector))
                        .display(civAvatar);
                break;
            case 1:
                //房主
                ivRole.setImageResource(R.drawable.icon_chat_room_undercover_seat_host);
                break;
        }

        // The host seat (type 1) shows the role icon and gives the voice flag a -7dp bottom
        // margin. Every other type hides the icon while keeping its space and restores a 0 margin,
        // so switching types never leaves the offset behind.
        if (seatType == 1) {
            ivRole.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) ivVoiceFlag.getLayoutParams();
            if (l != null) {
                l.bottomMargin = DensityUtil.dip2px(-7);
                ivVoiceFlag.setLayoutParams(l);
            }
        } else {
            ivRole.setVisibility(INVISIBLE);
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) ivVoiceFlag.getLayoutParams();
            if (l != null) {
                l.bottomMargin = DensityUtil.dip2px(0);
                ivVoiceFlag.setLayoutParams(l);
            }
        }
    }

    @Override
    public synchronized void rippleAnim() {
        if (!isPlay) {
            play();
            isPlay = true;
        }
    }

    @Override
    public void bindData(int pos, Seat seat) {
        super.bindData(pos, seat);
    }

    @Override
    public synchronized void stopRipple() {
        stop();
    }

    @Override
    public void setPosition(int pos) {
        if (seat == null || seat.isNoUser()) {
            tvName.setText("");
        } else {
            super.setPosition(pos);
        }
    }

    @Override
    public void setAvatarFrameMask(int resId) {
        if (viewMask == null) {
            return;
        }
        viewMask.setVisibility(VISIBLE);
        if (this.seat != null && !this.seat.isNoUser()) {
            int uid = Integer.parseInt(this.seat.getUser().getId());
            UnderCoverSeat undercoverSeat = UndercoverGameManager.getInstance().getSeatByUid(uid);
            // 状态 2：掉线，3：出局
            if (undercoverSeat == null || (undercoverSeat.getStatus() == 3 || undercoverSeat.getStatus() == 2)) {
                viewMask.setBackgroundResource(R.drawable.chat_room_seat_norm_mask);
                return;
            }
            viewMask.setBackground(
                    DrawableUtils.tintDrawable(ResUtil.getDrawable(R.drawable.shape_circle_1dp),
                            ColorStateList.valueOf(Color.WHITE)));
        } else {
            viewMask.setBackgroundResource(R.drawable.chat_room_seat_norm_mask);
        }

    }

    // 投票显示
    private VoteAdapter mVoteAdapter;

    public void bindUndercover(int pos, Seat seat, @NonNull UnderCoverSeat seatStatus) {
        // Goes on only when the seat is empty or the status belongs to the seat's user. For
        // example, user id "1024" matches getUid() 1024 because the uid is compared as text. A
        // mismatched status leaves every overlay unchanged.
        boolean isSelf = (seat.isNoUser()) || (!seat.isNoUser() && TextUtils.equals(seat.getUser().getId(), String.valueOf(seatStatus.getUid())));
        if (!isSelf) {
            return;
        }
        // Without the current user's personal game record nothing is updated; its fields gate the
        // vote icon and the vote strip below.
        UnderCoverPersonal underCoverPersonal = UndercoverGameManager.getInstance().getPersonal(UserSession.getUserId());
        boolean isHost = UndercoverGameManager.getInstance().isHost();
        if (underCoverPersonal == null) {
            return;
        }
        {//set麦上数字
            TextView textView = mTvSeatOrder;
            textView.setText(String.valueOf(seatStatus.getN()));
            textView.setVisibility(VISIBLE);
        }
        {
            ImageView roleView = mIvSeatRole;
            // The seat-role badge shows when getO() converts to PHPValve.PLUS, but never for the
            // host viewer.
            roleView.setVisibility(PHPValve.ZERO.fromValue(seatStatus.getO())
                    == PHPValve.PLUS && !isHost ? VISIBLE : INVISIBLE);
        }
        {
            TextView stateView = mTvUndercoverState;
            // A status of 1 or below hides the state text, and 2, 3 and 4 show the offline, out
            // and voting strings. A status above 4 makes the view visible but keeps whatever text
            // it last had.
            if (seatStatus.getStatus() <= 1) {
                stateView.setText("");
                stateView.setVisibility(INVISIBLE);
            } else {
                stateView.setVisibility(VISIBLE);
                if (seatStatus.getStatus() == 2) {
                    stateView.setText(ResUtil.getString(R.string.chat_room_undercover_game_outline));
                } else if (seatStatus.getStatus() == 3) {
                    stateView.setText(ResUtil.getString(R.string.chat_room_undercover_game_out));//有人出局了
                } else if (seatStatus.getStatus() == 4) {
                    stateView.setText(ResUtil.getString(R.string.chat_room_undercover_game_voting));//投票中
                }
            }
        }
        {// 预备
            // The prepared badge follows getPd() and the PK badge below follows getPk(); each is
            // visible only on PHPValve.PLUS and otherwise keeps its space as INVISIBLE.
            ImageView prepareView = mIvUndercoverPrepared;
            prepareView.setVisibility(PHPValve.ZERO.fromValue(seatStatus.getPd())
                    == PHPValve.PLUS ? VISIBLE : INVISIBLE);
        }
        {
            ImageView pkView = mIvUndercoverPk;
            pkView.setVisibility(PHPValve.ZERO.fromValue(seatStatus.getPk())
                    == PHPValve.PLUS ? VISIBLE : INVISIBLE);
        }
        {//投票状态
            ImageView voteView = mIvUndercoverVote;
            // The vote icon can show only while the room is in game mode and the viewer's record
            // has getA() equal to 8; getVo() then decides.
            boolean playVoteGame = underCoverPersonal.getA() == 8;
            if (!ChatRoomManager.getInstance().isGameMode() || !playVoteGame) {
                voteView.setVisibility(INVISIBLE);
            } else {
                voteView.setVisibility(PHPValve.ZERO.fromValue(seatStatus.getVo())
                        == PHPValve.PLUS ? VISIBLE : INVISIBLE);
            }
        }
        {
            ImageView roleView = mIvUndercoverRole;
            // An empty role, or any role other than "f" and "s", removes the badge with GONE
            // rather than INVISIBLE.
            if (!TextUtils.isEmpty(seatStatus.getRole())) {
                if ("f".equals(seatStatus.getRole())) { //好人卧底
                    roleView.setImageResource(R.drawable.ic_undercover_normal_role_small);
                    roleView.setVisibility(VISIBLE);
                } else if ("s".equals(seatStatus.getRole())) {//坏人卧底
                    roleView.setImageResource(R.drawable.ic_undercover_bad_role_small);
                    roleView.setVisibility(VISIBLE);
                } else {
                    roleView.setVisibility(GONE);
                }
            } else {
                roleView.setVisibility(GONE);
            }
        }
        {
            ArcProgressLayout progressLayout = mProgressLayout;
            boolean isSaying = PHPValve.ZERO.fromValue(seatStatus.getSaying())
                    == PHPValve.PLUS;
            // isSelf is recomputed with a different meaning here: true only when this seat holds
            // the viewing user (the manager's self uid). So the speaking arc appears only on the
            // viewer's own seat while getSaying() is PLUS, and an empty seat never shows it.
            String selfUid = UndercoverGameManager.getInstance().getSelfUid();
            isSelf = (!seat.isNoUser()) && TextUtils.equals(seat.getUser().getId(), selfUid);
            progressLayout.setVisibility(isSaying && isSelf ? VISIBLE : INVISIBLE);
            if (isSaying && isSelf) {
                // Skipping this while the arc is already animating means repeated binds during one
                // turn do not restart the countdown.
                if (!progressLayout.isSayingAnim()) {//没在闪烁的时候开始闪烁
                    // getEnd() is treated as seconds and the service time as milliseconds; their
                    // difference is rounded back to whole seconds. Example: getEnd() 100.5 and
                    // service time 90000 give endTime 100500 and duration round(10.5) = 11.
                    long endTime = Math.round(seatStatus.getEnd() * 1000.0);
                    double curTime = TimeManager.getInstance().getServiceTime();
                    long duration = Math.round((endTime - curTime) / 1000.0);
                    // A turn that has already ended (duration 0 or below) starts no timer.
                    if (duration > 0) {
                        // loop is the full turn length getD() rounded to whole seconds. delay is
                        // how far the time left exceeds loop, floored at 0, and remaining is loop
                        // minus the seconds left inside the loop window. Example: duration 11 and
                        // loop 15 give delay 0 and remaining 4; duration 20 and loop 15 give delay
                        // 5 and remaining 0.
                        long loop = Math.round(seatStatus.getD());
                        long delay = duration - loop;
                        if (delay <= 0) {
                            delay = 0;
                        }
                        long remaining = loop - (duration - delay);
                        if (remaining < 0) {
                            remaining = loop - duration;
                        }
                        remaining = remaining < 0 ? 0 : remaining;
                        progressLayout.startTimerDown(TimeUnit.SECONDS,
                                remaining,
                                loop,
                                delay);
                        LogUtils.i("ArcProgressLayout", "startTimerDown,duration: " + duration + "delay:" + delay + " remaining:  " + remaining + "loop:  " + loop);
                    }
                }
            } else {
                // When the user is not speaking, or this is not the viewer's seat, any running
                // countdown is interrupted.
                progressLayout.interruptTimeDown();
                LogUtils.i("ArcProgressLayout", "interruptTimeDown");
            }
        }
        {//设置投票的显示
            RecyclerView recyclerView = mVoteRecycler;
            // getVl() holds voters' seat numbers as strings, which VoteAdapter resolves to
            // avatars.
            List<String> voteList = seatStatus.getVl();
            // The first bind sets up a horizontal LinearLayoutManager, the item decoration and the
            // adapter. The decoration is added only here because decorations add up, and adding
            // one on every bind would stack the offsets.
            if (mVoteAdapter == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Items are treated as rows of four: column = position % 4, row = position
                        // / 4. Each column after the first overlaps its neighbour by 4dp: one -4dp
                        // in a LinearLayoutManager, -4dp per column otherwise, so position 6 in
                        // the grid is column 2 and shifts -8dp. Each row after the first gets a
                        // 4dp top gap; position 5 is row 1.
                        int position = parent.getChildLayoutPosition(view);
                        int leeway = position % 4;
                        if (leeway > 0) {
                            // The manager is read at layout time because later binds swap between
                            // linear and grid managers.
                            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                outRect.left = DensityUtil.dip2px(-4);
                            } else {
                                outRect.left = DensityUtil.dip2px(-4) * (parent.getChildLayoutPosition(view) % 4);
                            }
                        }
                        int level = position / 4;
                        if (level > 0) {
                            outRect.top = DensityUtil.dip2px(4);
                        }
                    }
                });
                mVoteAdapter = new VoteAdapter(voteList);
                recyclerView.setAdapter(mVoteAdapter);
            } else {
                // Later binds build a new layout manager each time: more than four votes wrap into
                // a vertical grid of four columns, otherwise one horizontal row. The adapter then
                // receives the new list.
                if (voteList != null && voteList.size() > 4) {//折叠效果 4个头像一行
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                }
                mVoteAdapter.setNewData(voteList);
            }
            // The strip is shown only when the personal record's getS_vl() is 1 and at least one
            // vote exists.
            if (underCoverPersonal.getS_vl() != 1 || ListUtils2.isEmpty(voteList)) {
                recyclerView.setVisibility(INVISIBLE);
            } else {
                recyclerView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * An inner class so that convert can reach this seat view's root to find the seats list; each
     * item is a 1-based seat number string.
     */
    public class VoteAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public VoteAdapter(@Nullable List<String> data) {
            super(R.layout.item_undercover_seatview_vote_layout, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            SeatListProvider seatsLayout = (SeatListProvider) SeatView4Undercover.this.getRootView().findViewById(R.id.seatsLayout);
            ImageView itemView = helper.getView(R.id.iv_avatar);
            if (seatsLayout != null) {
                int seatIndex = Integer.parseInt(item) - 1;
                if (seatIndex >= 0 && seatIndex < seatsLayout.getCount()) {
                    Seat seat = seatsLayout.getData(seatIndex);
                    if (seat != null && !seat.isNoUser()) {
                        ChatRoomUserEntity userEntity = seat.getUser();
                        if (userEntity != null && itemView != null) {
                            itemView.setVisibility(VISIBLE);
                            LogUtils.i(SeatView4Undercover.class.getSimpleName(), "vote avatar : " + userEntity.getAvatar());
                            ImageLoader2.load(userEntity.getAvatar()).display(itemView);
                            return;
                        }
                    }
                }
            }
            // With no seats list, an out-of-range number, an empty seat or a missing user, the
            // cell is hidden as INVISIBLE. A recycled cell therefore shows no earlier avatar and
            // keeps its slot in the row.
            if (itemView != null) {
                itemView.setVisibility(INVISIBLE);
            }

        }
    }
}
