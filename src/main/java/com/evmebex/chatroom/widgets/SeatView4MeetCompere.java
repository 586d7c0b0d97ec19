/*
 * A seat view for the chat room's meet mode that adds a step bar, a reset button, an MVP panel and
 * a countdown label on top of SeatView4Meet. init looks up the child views once. The bindData
 * overloads fill the nickname, host badge, VIP icon and reset button for one seat. Clicks on the
 * avatar, steps 2 to 4 and reset become integer action codes for a single OnMeetItemClickListener.
 * updateMeetProcedure repaints the step bar for the current step, and at step 4 it starts a
 * countdown to the room's expiry time. The countdown is stopped when the view is detached and
 * restarted, from a fresh expiry calculation, when it is attached again.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.meet.MeetExtBean;
import com.evmebex.android.chatroom.meet.MeetMvpBean;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.chatroom.R;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.manager.ChatRoomManager;
import app.common.image.loader.ImageLoader2;

/**
 * The class itself receives clicks from the avatar, steps 2 to 4 and reset. Every view field below
 * stays null until init runs, which is why each use is null-checked.
 */
public class SeatView4MeetCompere extends SeatView4Meet implements View.OnClickListener{

    private RelativeLayout meet_compere_avatar;
    private RainbowTextView meet_nickname;
    /**
     * Step 1 gets no click listener in init. It is only ever recoloured by updateMeetProcedure.
     */
    private TextView meet_step_1;
    private TextView meet_step_2;
    private TextView meet_step_3;
    private TextView meet_step_4;
    private TextView meet_step_reset;
    private LinearLayout meet_compere_mvp;
    private ImageView mvp_icon_mark;
    private ImageView mvp_icon;
    private TextView mvp_name;
    private TextView mvp_num;
    private TextView meet_downtime;

    /**
     * Action codes sent by this class are 0 for the avatar, 1002 to 1004 for steps 2 to 4 and 1000
     * for reset. updateMeetProcedure also sends 1005 and 1006 with a null view, so implementations
     * must not assume view is non-null.
     */
    public interface OnMeetItemClickListener{
        /**
         * 点击事件
         */
        void onItemClick(View view,int action);
    }

    /**
     * Stays null until setOnMeetItemClickListener is called. Every dispatch checks for null, so
     * clicks before then are dropped silently.
     */
    private OnMeetItemClickListener onMeetItemClickListener = null;

    public SeatView4MeetCompere(Context context) {
        super(context);
    }

    public SeatView4MeetCompere(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MeetCompere(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MeetCompere(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        // Passing true attaches the inflated children directly to this view, so the findViewById
        // lookups in init search them.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_meet_compere,this,true);
    }

    @Override
    public void init(AttributeSet attrs, int defStyle) {
        super.init(attrs,defStyle);
        meet_compere_avatar = (RelativeLayout) findViewById(R.id.meet_compere_avatar);
        // Only the avatar, steps 2 to 4 and reset route clicks to onClick. The MVP panel and step
        // 1 get no listener here.
        meet_compere_avatar.setOnClickListener(this);

        meet_nickname = (RainbowTextView) findViewById(R.id.meet_nickname);
        meet_step_1 = (TextView) findViewById(R.id.meet_step_1);

        meet_step_2 = (TextView) findViewById(R.id.meet_step_2);
        meet_step_2.setOnClickListener(this);

        meet_step_3 = (TextView) findViewById(R.id.meet_step_3);
        meet_step_3.setOnClickListener(this);

        meet_step_4 = (TextView) findViewById(R.id.meet_step_4);
        meet_step_4.setOnClickListener(this);

        meet_step_reset = (TextView) findViewById(R.id.meet_step_reset);
        meet_step_reset.setOnClickListener(this);

        meet_compere_mvp = (LinearLayout) findViewById(R.id.meet_compere_mvp);
        mvp_icon_mark = (ImageView) findViewById(R.id.mvp_icon_mark);
        mvp_icon = (ImageView) findViewById(R.id.mvp_icon);
        mvp_name = (TextView) findViewById(R.id.mvp_name);
        mvp_num = (TextView) findViewById(R.id.mvp_num);
        meet_downtime = (TextView) findViewById(R.id.meet_downtime);
    }

    @Override
    public void bindData(int seatNo, Seat seat, boolean isBgChange) {
        // The superclass binds first. The rest only adjusts views specific to this layout, and a
        // null seat leaves whatever the superclass set.
        super.bindData(seatNo,seat,isBgChange);
        if(seat == null){
            return;
        }
        // A type 1 seat shows the role badge with the host icon. The alternate icon is used when
        // isBgChange is true. The superclass name label is hidden because meet_nickname shows the
        // name instead.
        if (seat.getType() == 1) {
            if (ivRole != null) {
                if (ivRole.getVisibility() != View.VISIBLE) {
                    ivRole.setVisibility(View.VISIBLE);
                }
                ivRole.setImageResource(isBgChange ? R.drawable.icon_chat_room_seat_host_10 : R.drawable.icon_chat_room_seat_host);
            }
            if (tvName != null) {
                tvName.setVisibility(View.GONE);
            }
        }
        if (seat.isNoUser()) {
            if (meet_nickname != null) {
                meet_nickname.setVisibility(View.GONE);
            }

            updateStep(false,seat);
        } else {
            // If the user or nickname is missing, meet_nickname is left as a previous binding set
            // it, neither hidden nor cleared.
            if (seat.getUser() != null && !StringUtils.isEmpty(seat.getUser().getNickName())) {
                if (meet_nickname != null) {
                    meet_nickname.setVisibility(View.VISIBLE);
                    // This overload uses the rainbow text animation. The two-argument overload
                    // sets plain text.
                    meet_nickname.setAnimationText(seat.getUser().getNickName());
                }
            }

            // An occupied seat shows reset only when hasRoomPermisson passes. An empty seat always
            // hides it.
            updateStep(true,seat);
        }

        // Runs for empty seats too. showVipCard then clears the icon unless the seat still reports
        // a positive VIP level.
        showVipCard(seat);
    }

    @Override
    public void bindData(int seatNo, Seat seat) {
        // Same flow as the three-argument overload, with three differences. It always uses the
        // plain host icon, it sets the nickname without animation, and it also strips any compound
        // drawables from tvName before hiding it.
        super.bindData(seatNo,seat);
        if(seat == null){
            return;
        }
        if (seat.getType() == 1) {
            if (ivRole != null) {
                if (ivRole.getVisibility() != View.VISIBLE) {
                    ivRole.setVisibility(View.VISIBLE);
                }
                ivRole.setImageResource(R.drawable.icon_chat_room_seat_host);
            }
            if (tvName != null) {
                tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                tvName.setVisibility(View.GONE);
            }
        }
        if (seat.isNoUser()) {
            if (meet_nickname != null) {
                meet_nickname.setVisibility(View.GONE);
            }

            updateStep(false,seat);
        } else {
            if (seat.getUser() != null && !StringUtils.isEmpty(seat.getUser().getNickName())) {
                if (meet_nickname != null) {
                    meet_nickname.setVisibility(View.VISIBLE);
                    meet_nickname.setText(seat.getUser().getNickName());
                }
            }

            updateStep(true,seat);
        }

        showVipCard(seat);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showVipCard(Seat seat) {
        if (seat == null || seat.getVipCardLevel() <= 0 || null == meet_nickname) {
            if (null != meet_nickname) {
                meet_nickname.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            switch (seat.getVipCardLevel()) {
                case 1:
                    Drawable icon_vip_1 = getResources().getDrawable(R.drawable.icon_chat_room_vip_1);
                    meet_nickname.setCompoundDrawablePadding(5);
                    meet_nickname.setCompoundDrawablesWithIntrinsicBounds(icon_vip_1, null, null, null);
                    break;
                case 2:
                    Drawable icon_vip_2 = getResources().getDrawable(R.drawable.icon_chat_room_vip_2);
                    meet_nickname.setCompoundDrawablePadding(5);
                    meet_nickname.setCompoundDrawablesWithIntrinsicBounds(icon_vip_2, null, null, null);
                    break;
                case 3:
                    Drawable icon_vip_3 = getResources().getDrawable(R.drawable.icon_chat_room_vip_3);
                    meet_nickname.setCompoundDrawablePadding(5);
                    meet_nickname.setCompoundDrawablesWithIntrinsicBounds(icon_vip_3, null, null, null);
                    break;
                default:
                    meet_nickname.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
        }
    }

    /**
     * Only controls the reset button's visibility, shown for an occupied seat with room
     * permission. updateMeetProcedure later sets the same visibility by its own step-based rule,
     * so whichever runs last wins.
     */
    private void updateStep(boolean isShowReset,Seat seat){
        if(isShowReset){
            if(hasRoomPermisson()){
                if(meet_step_reset != null){
                    meet_step_reset.setVisibility(View.VISIBLE);
                }
            }else{
                if(meet_step_reset != null){
                    meet_step_reset.setVisibility(View.GONE);
                }
            }
        }else{
            if(meet_step_reset != null){
                meet_step_reset.setVisibility(View.GONE);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.meet_compere_avatar){
            if(onMeetItemClickListener != null){
                onMeetItemClickListener.onItemClick(v,0);
            }
        }else if(v.getId() == R.id.meet_step_2){
            if(onMeetItemClickListener != null){
                onMeetItemClickListener.onItemClick(v,1002);
            }
        }else if(v.getId() == R.id.meet_step_3){
            if(onMeetItemClickListener != null){
                onMeetItemClickListener.onItemClick(v,1003);
            }
        }else if(v.getId() == R.id.meet_step_4){
            if(onMeetItemClickListener != null){
                onMeetItemClickListener.onItemClick(v,1004);
            }
        }else if(v.getId() == R.id.meet_step_reset){
            if(onMeetItemClickListener != null){
                onMeetItemClickListener.onItemClick(v,1000);//重置
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public SeatView4MeetCompere.OnMeetItemClickListener getOnMeetItemClickListener() { 
        return onMeetItemClickListener; 
    }

    public void setOnMeetItemClickListener(SeatView4MeetCompere.OnMeetItemClickListener onMeetItemClickListener) { 
        this.onMeetItemClickListener = onMeetItemClickListener; 
    }

    /**
     * A null bean, a user id of zero or below, or a missing MVP panel shows the placeholder text
     * and hides the icon, number and countdown label. It hides the label but does not cancel
     * rxTimer, so a running countdown shows the label again on its next tick.
     */
    public void updateMeetMvp(MeetMvpBean meetMvpBean) {
        if (meetMvpBean == null || meetMvpBean.getUser_id() <= 0 || meet_compere_mvp == null) {
            if (mvp_icon != null) {
                mvp_icon.setVisibility(View.GONE);
            }
            if (mvp_name != null) {
                mvp_name.setText("虚位以待");
            }
            if (mvp_num != null) {
                mvp_num.setVisibility(View.GONE);
            }

            if (meet_downtime != null) {
                meet_downtime.setVisibility(View.INVISIBLE);
            }

            return;
        }

        // The avatar is loaded only for a non-empty URL. Otherwise the icon keeps its previous
        // visibility and image.
        if (!StringUtils.isEmptyOrNullStr(meetMvpBean.getAvatar())) {
            if (mvp_icon != null)
                mvp_icon.setVisibility(View.VISIBLE);
            ImageLoader2.load(meetMvpBean.getAvatar()).into(mvp_icon);
        }
        // Name and number are written only when non-empty. Stale values from an earlier MVP remain
        // otherwise.
        if (mvp_name != null && !StringUtils.isEmptyOrNullStr(meetMvpBean.getUser_name())) {
            mvp_name.setText(meetMvpBean.getUser_name());
        }
        if (mvp_num != null && !StringUtils.isEmptyOrNullStr(meetMvpBean.getXdz_str())) {
            mvp_num.setVisibility(View.VISIBLE);
            mvp_num.setText(meetMvpBean.getXdz_str());
        }
    }

    /**
     * Every call first resets steps 1 to 4 to grey with the plain background, disables steps 2 to
     * 4 and labels reset as reset. The switch then whitens the steps already reached, highlights
     * the current step and enables the next one. For example, step 3 whitens steps 1 to 3, gives
     * step 3 the selected background and enables only step 4.
     */
    public void updateMeetProcedure(int step,boolean nofityListener){
        if(meet_step_1 != null){
            meet_step_1.setTextColor(Color.parseColor("#FFCBD0D5"));
            meet_step_1.setBackgroundResource(R.drawable.meet_step_bg);
        }

        if(meet_step_2 != null){
            meet_step_2.setTextColor(Color.parseColor("#FFCBD0D5"));
            meet_step_2.setEnabled(false);
            meet_step_2.setBackgroundResource(R.drawable.meet_step_bg);
        }

        if(meet_step_3 != null){
            meet_step_3.setTextColor(Color.parseColor("#FFCBD0D5"));
            meet_step_3.setEnabled(false);
            meet_step_3.setBackgroundResource(R.drawable.meet_step_bg);
        }

        if(meet_step_4 != null){
            meet_step_4.setTextColor(Color.parseColor("#FFCBD0D5"));
            meet_step_4.setEnabled(false);
            meet_step_4.setBackgroundResource(R.drawable.meet_step_bg);
        }
        if(meet_step_reset != null) {
            meet_step_reset.setText("重置");
        }

        // default covers every value except 2, 3 and 4, including 0, 1 and negatives, and shows
        // step 1 as current. Each case other than 4 also closes the countdown.
        switch (step){
            default:
                if(meet_step_1 != null){
                    meet_step_1.setTextColor(Color.parseColor("#FFFFFFFF"));
                    meet_step_1.setBackgroundResource(R.drawable.bg_select_step);
                }
                if(meet_step_2 != null){
                    meet_step_2.setTextColor(Color.parseColor("#FFCBD0D5"));
                    meet_step_2.setEnabled(true);
                }
                xdshCloseDownTime();
                break;
            case 2:
                if(meet_step_1 != null){
                    meet_step_1.setTextColor(Color.parseColor("#FFFFFFFF"));
                    meet_step_1.setEnabled(false);
                }
                if(meet_step_2 != null){
                    meet_step_2.setTextColor(Color.parseColor("#FFFFFFFF"));
                    meet_step_2.setEnabled(false);
                    meet_step_2.setBackgroundResource(R.drawable.bg_select_step);
                }
                if(meet_step_3 != null){
                    meet_step_3.setTextColor(Color.parseColor("#FFCBD0D5"));
                    meet_step_3.setEnabled(true);
                }
                // With nofityListener true, entering step 2 reports action 1005 with a null view.
                // This lets a caller repaint without triggering listener side effects.
                if(nofityListener){
                    if(onMeetItemClickListener != null){
                        onMeetItemClickListener.onItemClick(null,1005);
                    }
                }
                xdshCloseDownTime(); //每次刷新，都关闭倒计时
                break;
            case 3:
                if(meet_step_1 != null){
                    meet_step_1.setTextColor(Color.parseColor("#FFFFFFFF"));
                }
                if(meet_step_2 != null){
                    meet_step_2.setTextColor(Color.parseColor("#FFFFFFFF"));
                    meet_step_2.setEnabled(false);
                }
                if(meet_step_3 != null){
                    meet_step_3.setTextColor(Color.parseColor("#FFFFFFFF"));
                    meet_step_3.setEnabled(false);
                    meet_step_3.setBackgroundResource(R.drawable.bg_select_step);
                }
                if(meet_step_4 != null){
                    meet_step_4.setTextColor(Color.parseColor("#FFCBD0D5"));
                    meet_step_4.setEnabled(true);
                }
                if(nofityListener){
                    if(onMeetItemClickListener != null){
                        onMeetItemClickListener.onItemClick(null,1006);
                    }
                }
                xdshCloseDownTime(); //每次刷新，都关闭倒计时
                break;
            case 4:
                if(meet_step_1 != null){
                    meet_step_1.setTextColor(Color.parseColor("#FFFFFFFF"));
                }
                if(meet_step_2 != null){
                    meet_step_2.setTextColor(Color.parseColor("#FFFFFFFF"));
                    meet_step_2.setEnabled(false);
                }
                if(meet_step_3 != null){
                    meet_step_3.setTextColor(Color.parseColor("#FFFFFFFF"));
                    meet_step_3.setEnabled(false);
                }
                if(meet_step_4 != null){
                    meet_step_4.setTextColor(Color.parseColor("#FFFFFFFF"));
                    meet_step_4.setEnabled(false);
                    meet_step_4.setBackgroundResource(R.drawable.bg_select_step);
                }
                // At step 4 the reset button is relabelled to end.
                if(meet_step_reset != null) {
                    meet_step_reset.setText("结束");
                }
                // When notifying, a running countdown is closed first. This clears isXdshDownTime,
                // so xdshDownTime recomputes from the current expiry instead of returning early.
                // Without notification a running countdown is left untouched.
                if(nofityListener){
                    xdshCloseDownTime();
                }
                xdshDownTime();
                break;
        }

        // Reset is visible only when step is above zero and the current user has room permission.
        // A step of zero or below always hides it.
        if(step > 0){
            if(meet_step_reset != null && hasRoomPermisson()){
                meet_step_reset.setVisibility(View.VISIBLE);
            }else{
                if(meet_step_reset != null){
                    meet_step_reset.setVisibility(View.GONE);
                }
            }
        }else{
            if(meet_step_reset != null){
                meet_step_reset.setVisibility(View.GONE);
            }
        }
    }

    private boolean hasRoomPermisson(){
        // Requires both the NewFriendship permission and room ownership. Either one alone is not
        // enough.
        return ChatRoomManager.hasPermission(PermissionTypeEnum.NewFriendship) && ChatRoomManager.getInstance().isRoomOwner();
    }

    /**
     * 倒计时
     */
    private RxTimer rxTimer = null;
    /**
     * True while a countdown is running. xdshDownTime returns early when it is set, so at most one
     * RxTimer runs at a time.
     */
    private boolean isXdshDownTime = false;
    /**
     * Clears the flag, hides the label and cancels the timer. It is harmless to call when no
     * countdown is running, which is why many paths call it unconditionally.
     */
    private void xdshCloseDownTime(){
        isXdshDownTime = false;

        if(meet_downtime != null){
            meet_downtime.setVisibility(View.INVISIBLE);
        }

        if(rxTimer != null){
            rxTimer.cancel();
            rxTimer = null;
        }
    }

    /**
     * Records at detach whether a countdown was running, so onAttachedToWindow knows whether to
     * start one again.
     */
    private boolean resumeDownTime = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared before restarting, so a later attach without a new detach does not
        // start a second countdown.
        if(resumeDownTime){
            resumeDownTime = false;
            xdshDownTime();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The running state must be captured before xdshCloseDownTime clears isXdshDownTime. The
        // timer is cancelled so it does not tick while the view is off-screen.
        resumeDownTime = isXdshDownTime;
        xdshCloseDownTime();
        super.onDetachedFromWindow();
    }

    /**
     * Gives up and closes the countdown if there is no room info, no expiry, an empty team list or
     * no time left. A restart after reattach goes through the same checks.
     */
    private void xdshDownTime(){
        if(isXdshDownTime){
            return;
        }
         if(ChatRoomManager.getInstance().getRoomInfo() == null){
             xdshCloseDownTime();
             return;
         }
        MeetExtBean meetExtBean = ChatRoomManager.getInstance().getRoomInfo().getNmfExt();
        if(meetExtBean == null || meetExtBean.getExpiredAt() == 0){
            xdshCloseDownTime();
            return;
        }

        if(meetExtBean.getTeamInfos() == null || meetExtBean.getTeamInfos().size() == 0){
            xdshCloseDownTime();
            return;
        }

        // Remaining seconds, treating both times as milliseconds and truncating each separately.
        // For example, an expiry of 1000090500 and a server time of 1000000000 give 1000090 minus
        // 1000000, which is 90 seconds.
        long mExpiredAt = (meetExtBean.getExpiredAt() / 1000) - (TimeManager.getInstance().getServiceTime() / 1000);

        if(mExpiredAt <= 0){
            xdshCloseDownTime();
            return;
        }

        // Set before the timer starts, so a re-entrant call during setup is ignored.
        isXdshDownTime = true;

        rxTimer = new RxTimer();
        rxTimer.downtimer(mExpiredAt, new RxTimer.RxAction() {
            @Override
            public void complete() {
                // When the countdown finishes, the label is hidden and the flag is cleared, so a
                // later step 4 can start a new countdown.
                xdshCloseDownTime();
            }

            @Override
            public void next(long aLong) {
                // The value is formatted as seconds in minutes and seconds, and whole hours are
                // dropped. For example, 3725 gives 3725 mod 3600 = 125, divided by 60 = 2 minutes,
                // and 3725 mod 60 = 5 seconds, shown as 2:05.
                long width = aLong % 3600 / 60;
                long sec = aLong % 60;
                String couDownStr = String.format("%01d:%02d", width, sec);
                if(meet_downtime != null){
                    // The label is made visible on each tick, so it reappears even if
                    // updateMeetMvp hid it while the timer was running.
                    meet_downtime.setVisibility(View.VISIBLE);
                    meet_downtime.setText(couDownStr);
                }
            }
        });
    }
}
