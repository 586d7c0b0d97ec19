/*
 * Host seat view for a mahjong room that shows the host's nickname, a three-step progress bar, the
 * current MVP and a countdown, and reports clicks. bindData fills the nickname and host badge from
 * a Seat, while updateMahjongStatus takes MahjongDetail snapshots and redraws only what changed,
 * compared with the cached currentStatus and currentMvp. Entering status 2 starts one RxTimer
 * countdown, guarded by isXdqxDownTime; any other status and destory cancel it. Clicks on the
 * avatar and on steps 2 and 3 are passed to the OnMeetItemClickListener with the codes 0, 3002 and
 * 3003.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.mahjong.MahJongUser;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.chatroom.R;
import com.evmebex.htextview.RainbowTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.vip.resource.BitmapUtils;
import app.common.image.loader.ImageLoader2;

/**
 * 麻将房主持人麦位控件，显示主持人流程步骤、MVP 及倒计时，并处理点击
 */
public class SeatView4MahjongCompere extends SeatView implements View.OnClickListener {

    /**
     * Callback for the clickable parts of this view; pos is 0 for the avatar, 3002 for step 2 and
     * 3003 for step 3.
     */
    public interface OnMeetItemClickListener {
        void onItemClick(View view, int pos);
    }

    private RelativeLayout mahjong_compere_avatar;
    private RainbowTextView mahjong_nickname;
    /**
     * The two connector images between the three step labels; they switch to the highlighted
     * drawable as the status advances.
     */
    private ImageView mahjong_step_line_1, mahjong_step_line_2;
    private TextView mahjong_step_1, mahjong_step_2, mahjong_step_3, mahjong_downtime;
    private ImageView mvp_icon;
    private TextView mvp_name;
    /**
     * Container of the MVP icon and name; if it is missing, updateMahjongMvp leaves the
     * placeholder text in place.
     */
    private LinearLayout mahjong_compere_mvp;

    // 当前状态
    private int currentStatus = 1;
    // 当前MVP
    private MahJongUser currentMvp = null;

    // 事件监听器
    private OnMeetItemClickListener onMeetItemClickListener = null;
    // 倒计时定时器
    private RxTimer rxTimer = null;

    public SeatView4MahjongCompere(Context context) {
        super(context);
    }

    public SeatView4MahjongCompere(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MahjongCompere(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MahjongCompere(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_mahjong_compere, this, true);
    }

    /**
     * Runs the base setup, then looks up the mahjong views; only the avatar and steps 2 and 3 get
     * this as their click handler, so step 1 never fires a callback.
     */
    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        mahjong_compere_avatar = findViewById(R.id.mahjong_compere_avatar);
        mahjong_compere_avatar.setOnClickListener(this);
        mahjong_nickname = findViewById(R.id.mahjong_nickname);
        // 流程
        mahjong_step_1 = findViewById(R.id.mahjong_step_1);
        mahjong_step_2 = findViewById(R.id.mahjong_step_2);
        // Step 2 also starts disabled in updateMahjongProcedure except in the default branch, so
        // its clicks only reach onClick in statuses other than 2 and 3.
        mahjong_step_2.setOnClickListener(this);
        mahjong_step_3 = findViewById(R.id.mahjong_step_3);
        mahjong_step_3.setOnClickListener(this);
        mahjong_step_line_1 = findViewById(R.id.mahjong_step_line_1);
        mahjong_step_line_2 = findViewById(R.id.mahjong_step_line_2);
        // mvp
        mahjong_compere_mvp = findViewById(R.id.mahjong_compere_mvp);
        mvp_icon = findViewById(R.id.mvp_icon);
        mvp_name = findViewById(R.id.mvp_name);
        // downtime
        mahjong_downtime = findViewById(R.id.mahjong_downtime);
    }

    /**
     * 观察麻将状态变更
     *
     * @param fsmDetail 麻将详情
     */
    @Override
    public void updateMahjongStatus(MahjongDetail fsmDetail) {
        // A null snapshot leaves the status, MVP and countdown as they were.
        if (fsmDetail == null) {
            return;
        }
        int status = fsmDetail.getStatus();
        // currentStatus starts at 1, so a first snapshot with status 1 does not redraw the steps;
        // the layout's own initial styling is what shows until the status becomes something else.
        if (currentStatus != status) {
            // 状态有变更才触发
            updateMahjongProcedure(fsmDetail, status, false);
            currentStatus = status;
        }
        // A snapshot without an MVP does not clear the one already shown; the previous MVP stays
        // until a different non-null one arrives.
        MahJongUser fsmMVPDetail = fsmDetail.getMvp();
        if (fsmMVPDetail != null) {
            // mvp有变更才触发
            if (currentMvp == null || !currentMvp.equals(fsmMVPDetail)) {
                updateMahjongMvp(fsmMVPDetail);
                currentMvp = fsmMVPDetail;
            }
        }
    }

    @Override
    public void bindData(int accountType, Seat seat) {
        // If the new seat matches the bound one by equalMahjong, the whole bind is skipped,
        // including super.bindData, the nickname and showVipCard.
        if (this.seat != null && seat != null) {
            if (this.seat.equalMahjong(seat)) {
                return;
            }
        }
        super.bindData(accountType, seat);
        if (seat != null) {
            // Seat type 1 is treated as the host, so the role badge is forced visible with the
            // host icon and the base name label is hidden in favour of mahjong_nickname.
            if (seat.getType() == 1) {
                //是主持 设置主麦角标
                if (ivRole != null) {
                    if (ivRole.getVisibility() != VISIBLE) {
                        ivRole.setVisibility(VISIBLE);
                    }
                    ivRole.setImageResource(R.drawable.icon_chat_room_seat_host);
                }
                if (tvName != null) {
                    tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    tvName.setVisibility(GONE);
                }
            }

        }
        // The animated nickname is shown only for an occupied seat with a non-empty name;
        // otherwise it is set INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (seat != null && !seat.isNoUser()) {
            String userName = seat.getUser().getNickName();
            if (!StringUtils.isEmptyOrNullStr(userName)) {
                if (null != tvName) tvName.setVisibility(GONE);
                if (null != mahjong_nickname) {
                    mahjong_nickname.setVisibility(VISIBLE);
                    DecorateInfo seatDecorate = seat.getDecorateInfo();
                    // Name colours from the seat decoration drive the rainbow effect; with no
                    // colours the list is cleared and plain white text is used.
                    if (seatDecorate != null && seatDecorate.getNameColors() != null && seatDecorate.getNameColors().size() != 0) {
                        mahjong_nickname.setListColors(seatDecorate.getNameColors());
                    } else {
                        mahjong_nickname.setListColors(null);
                        mahjong_nickname.setTextColor(Color.WHITE);
                    }
                    mahjong_nickname.setAnimationText(userName);
                }
            } else {
                if (null != mahjong_nickname) {
                    mahjong_nickname.setTextColor(Color.WHITE);
                    mahjong_nickname.setVisibility(INVISIBLE);
                }
            }

        } else {
            if (null != mahjong_nickname) {
                mahjong_nickname.setTextColor(Color.WHITE);
                mahjong_nickname.setVisibility(INVISIBLE);
            }
        }
        showVipCard(seat);
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private void showVipCard(Seat seat) {
    }

    /****
     * 刷新流程的样式
     */
    private void updateMahjongProcedure(MahjongDetail detail, int serverStepValue, boolean needAnimal) {
        // 初始化为普通样式
        if (mahjong_step_1 != null) {
            mahjong_step_1.setTextColor(Color.parseColor("#ffE0D3F8"));
            mahjong_step_1.setBackgroundResource(R.drawable.mahjong_step_bg);
        }
        if (mahjong_step_line_1 != null) {
            mahjong_step_line_1.setBackgroundResource(R.drawable.mahjong_step_line_bg);
        }
        if (mahjong_step_2 != null) {
            mahjong_step_2.setTextColor(Color.parseColor("#ffE0D3F8"));
            mahjong_step_2.setEnabled(false);
            mahjong_step_2.setBackgroundResource(R.drawable.mahjong_step_bg);
        }
        if (mahjong_step_line_2 != null) {
            mahjong_step_line_2.setBackgroundResource(R.drawable.mahjong_step_line_bg);
        }
        if (mahjong_step_3 != null) {
            mahjong_step_3.setTextColor(Color.parseColor("#ffE0D3F8"));
            mahjong_step_3.setEnabled(false);
            mahjong_step_3.setBackgroundResource(R.drawable.mahjong_step_bg);
        }
        switch (serverStepValue) {
            case 2:
                if (mahjong_step_1 != null) {
                    mahjong_step_1.setTextColor(Color.parseColor("#FFFFFFFF"));
                    mahjong_step_1.setBackgroundResource(R.drawable.mahjong_step_bg_select);
                    // Step 1 is disabled in this branch only; the other branches leave its enabled
                    // state as it was.
                    mahjong_step_1.setEnabled(false);
                }
                if (mahjong_step_line_1 != null) {
                    mahjong_step_line_1.setBackgroundResource(R.drawable.mahjong_step_line);
                }
                if (mahjong_step_2 != null) {
                    mahjong_step_2.setTextColor(Color.parseColor("#FFFFFFFF"));
                    mahjong_step_2.setEnabled(false);
                    mahjong_step_2.setBackgroundResource(R.drawable.mahjong_step_bg_select);
                }
                if (mahjong_step_3 != null) {
                    mahjong_step_3.setTextColor(Color.parseColor("#ffE0D3F8"));
                    mahjong_step_3.setEnabled(true);
                }
                xdqxDownTime(detail);
                break;
            case 3:
                if (mahjong_step_1 != null) {
                    mahjong_step_1.setTextColor(Color.parseColor("#FFFFFFFF"));
                    mahjong_step_1.setBackgroundResource(R.drawable.mahjong_step_bg_select);
                }
                if (mahjong_step_line_1 != null) {
                    mahjong_step_line_1.setBackgroundResource(R.drawable.mahjong_step_line);
                }
                if (mahjong_step_2 != null) {
                    mahjong_step_2.setTextColor(Color.parseColor("#FFFFFFFF"));
                    mahjong_step_2.setBackgroundResource(R.drawable.mahjong_step_bg_select);
                    mahjong_step_2.setEnabled(false);
                }
                if (mahjong_step_line_2 != null) {
                    mahjong_step_line_2.setBackgroundResource(R.drawable.mahjong_step_line);
                }
                if (mahjong_step_3 != null) {
                    mahjong_step_3.setTextColor(Color.parseColor("#FFFFFFFF"));
                    mahjong_step_3.setEnabled(false);
                    mahjong_step_3.setBackgroundResource(R.drawable.mahjong_step_bg_select);
                }
                xdqxCloseDownTime();
                break;
            default:
                if (mahjong_step_1 != null) {
                    mahjong_step_1.setTextColor(Color.parseColor("#FFFFFFFF"));
                    mahjong_step_1.setBackgroundResource(R.drawable.mahjong_step_bg_select);
                }
                if (mahjong_step_2 != null) {
                    mahjong_step_2.setTextColor(Color.parseColor("#ffE0D3F8"));
                    mahjong_step_2.setEnabled(true);
                }
                xdqxCloseDownTime();
                break;
        }
    }

    /**
     * 倒计时
     */
    private void xdqxDownTime(MahjongDetail detail) {
        if (isXdqxDownTime) {
            return;
        }
        // A zero countdown means no deadline, so any running timer is stopped and the label
        // hidden.
        if (detail == null || detail.getCountdown() == 0) {
            xdqxCloseDownTime();
            return;
        }
        // 计算倒计时
        long countdown = detail.getCountdown() - TimeManager.getInstance().getServiceTime() / 1000;
        if (countdown <= 0) {
            xdqxCloseDownTime();
            return;
        }
        // 倒计时
        isXdqxDownTime = true;
        rxTimer = new RxTimer();
        rxTimer.downtimer(countdown, new RxTimer.RxAction() {
            @Override
            public void next(long time) {
                // Only minutes and seconds are shown and whole hours are dropped by the modulo:
                // 125 gives 02:05, and 3725 also gives 02:05.
                long m = time % 3600 / 60;
                long s = time % 60;
                String time_str = String.format("(倒计时:%02d:%02d)", m, s);
                if (mahjong_downtime != null) {
                    mahjong_downtime.setVisibility(View.VISIBLE);
                    mahjong_downtime.setText(time_str);
                }
            }

            @Override
            public void complete() {
                // When the timer finishes, the flag is cleared and the label hidden, so a later
                // status 2 can start a new countdown.
                xdqxCloseDownTime();
            }
        });
    }

    /**
     * True while a countdown timer is running; set only in xdqxDownTime and cleared only in
     * xdqxCloseDownTime.
     */
    private boolean isXdqxDownTime = false;

    // 关闭
    private void xdqxCloseDownTime() {
        isXdqxDownTime = false;
        if (mahjong_downtime != null) {
            mahjong_downtime.setVisibility(View.INVISIBLE);
        }
        if (rxTimer != null) {
            rxTimer.cancel();
            rxTimer = null;
        }
    }

    private void updateStep(boolean needAnimal, Seat seat) {

    }

    /****
     * 刷新MVP
     */
    private void updateMahjongMvp(MahJongUser mvpDetail) {
        if (mvp_icon != null) {
            mvp_icon.setVisibility(View.GONE);
        }
        if (mvp_name != null) {
            mvp_name.setText("虚位以待");
        }
        if (mvpDetail == null || mahjong_compere_mvp == null) {
            return;
        }
        if (!StringUtils.isEmptyOrNullStr(mvpDetail.getUser_avatar())) {
            if (mvp_icon != null) {
                mvp_icon.setVisibility(View.VISIBLE);
            }
            ImageLoader2.load(mvpDetail.getUser_avatar()).into(mvp_icon);
        }
        if (mvp_name != null) {
            if (!StringUtils.isEmptyOrNullStr(mvpDetail.getUser_name())) {
                mvp_name.setText(mvpDetail.getUser_name());
            }
        }
    }

    /**********************************************
     * 头像处理
     ***********************************************/

    @Override
    public void ivVipCircleSetup() {
        if (ivVipCircle == null) {
            return;
        }
        if (seat != null) {
            if (!seat.isNoUser() && seat.getDecorateInfo() != null && seat.getDecorateInfo().getSeatFrameId() != 0) {
                if (ivVipCircle != null) {
                    ivVipCircle.setVisibility(VISIBLE);
                    long headFrameId = seat.getDecorateInfo().getSeatFrameId();
                    BitmapUtils.showSeatFrame(ivVipCircleTag() ? civAvatar : null, ivVipCircle, headFrameId, "small_avatar");
                }
            } else {
                if (ivVipCircle != null) {
                    ivVipCircle.setVisibility(GONE);
                }
            }
        } else {
            if (ivVipCircle != null) {
                ivVipCircle.setVisibility(GONE);
            }
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.mahjong_compere_avatar) {
            if (onMeetItemClickListener != null) {
                onMeetItemClickListener.onItemClick(v, 0);
            }
        } else if (v.getId() == R.id.mahjong_step_2) {
            if (onMeetItemClickListener != null) {
                onMeetItemClickListener.onItemClick(v, 3002);
            }
        } else if (v.getId() == R.id.mahjong_step_3) {
            if (onMeetItemClickListener != null) {
                onMeetItemClickListener.onItemClick(v, 3003);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void destory() {
        // The timer is cancelled before the base class tears down the view, so later ticks cannot
        // update a released label.
        xdqxCloseDownTime();
        super.destory();
    }

    @Override
    public void showVipCardLevel(Seat seat) {

    }

    @Override
    public void updatePKLevel(Seat seat) {

    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and null stops all callbacks.
     */
    public void setOnMeetItemClickListener(OnMeetItemClickListener onMeetItemClickListener) {
        this.onMeetItemClickListener = onMeetItemClickListener;
    }

    public OnMeetItemClickListener getOnMeetItemClickListener() {
        return onMeetItemClickListener;
    }
}
