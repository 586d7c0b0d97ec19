/*
 * Shows a pendant for rocket red packets from RedPacketManager, with a per-packet countdown run by
 * RocketCountDownTimer, which calls back into this view. updateRocketPendant reads the rocket
 * count and the current packet, picks the single or multiple icon, and then either starts a timer
 * or marks the packet claimable. The timer's onTick renders mm:ss; its finish enables the click
 * and opens RedPacketRocketFragment for packets whose fromWhere is 2. setFragmentManager supplies
 * the fragment manager and room values passed to dialogs and the navigator, and destroy clears
 * them, releases the timer and unregisters the listener.
 */
package com.evmebex.android.redpacket.view.v2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.RedPacketPushBean;
import com.evmebex.android.redpacket.fragment.v2.RedPacketRocketFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.chatroom.redpacket.listener.RocketPacketStateListener;
import app.common.feature.redpacket.core.manager.RedPacketManager;
import app.common.chat.redpacket.router.RedPacketNavigator;
import app.common.chatroom.redpacket.rocket.RocketCountDownTimer;
import app.common.chatroom.redpacket.rocket.RocketPacketCallback;

import java.text.DecimalFormat;

public class Pendant4RocketPacketView extends RelativeLayout implements RocketPacketCallback, RocketPacketStateListener {

    public Context mContext;

    private ImageView mImgRedPacket;
    private ImageView mImgPendantClose;
    private TextView mTvPacketState;

    private FragmentManager fragmentManager;
    /**
     * At most one timer is kept; it is replaced only when the current packet differs from the one
     * it is counting.
     */
    private RocketCountDownTimer mCountDownTimer;

    private String chatRoomName;
    private long chatRoomId;
    private int mold;
    /**
     * Interval in milliseconds given to RocketCountDownTimer; onTick divides by 1000 to get
     * seconds.
     */
    private final long countDownInterval = 1000;

    public Pendant4RocketPacketView(Context context) {
        super(context);
        init(context);
    }

    public Pendant4RocketPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Pendant4RocketPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_pendant_rocket_packet, this);
        mImgRedPacket = findViewById(R.id.img_red_packet);
        mImgPendantClose = findViewById(R.id.img_pendant_close);
        mTvPacketState = findViewById(R.id.tv_state);

        //取消火箭挂件
        mImgPendantClose.setOnClickListener(v -> {
            // Closing the pendant only notifies the size listener; the owner decides what happens
            // next.
            RedPacketManager.getInstance().getRedPacketSizeListener().redPacketSizeChange();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        RedPacketManager.getInstance().setRocketPacketStateListener(this); //注册火箭红包监听
    }

    /**
     * 红包队列中是否还有红包
     */
    public void updateRocketPendant() {
        int roomSize = RedPacketManager.getInstance().getRocketPacketCount();
        if (roomSize > 0) {
            final RedPacketPushBean beanWrapper = RedPacketManager.getInstance().getCurrentRocketPacket();

            // The listener is attached before the null check below, so a click with no package
            // data opens the dialog with an empty pid.
            mImgRedPacket.setOnClickListener(v -> onRocketClick(beanWrapper, v));
            //普通火箭红包和连续火箭红包
            if (roomSize != 0) {
                if (roomSize > 1) {
                    mImgRedPacket.setImageResource(R.drawable.multiple_red_packet_rocket);
                } else {
                    mImgRedPacket.setImageResource(R.drawable.red_packet_rocket);
                }
            }
            // Clicks stay disabled until the countdown reaches zero; they are re-enabled in the
            // else branch or in finish.
            mImgRedPacket.setClickable(false);

            if (beanWrapper == null || beanWrapper.getRed_package() == null) {
                return;
            }

            mImgPendantClose.setVisibility(GONE);
            long countDown = RedPacketManager.getInstance().getRocketLeftTime(beanWrapper, 0);
            if (countDown > 0) {
                // If the same packet is already counting down, the running timer is kept instead
                // of being restarted.
                if (mCountDownTimer != null && beanWrapper.equals(mCountDownTimer.getPushBean())) {
                    return;
                }
                // The previous timer is released first so that only one timer calls back into this
                // view.
                destroyCountDownTimer();
                mCountDownTimer = new RocketCountDownTimer(beanWrapper, this, countDown, countDownInterval);
                mCountDownTimer.start();

            } else {
                mTvPacketState.setText(mContext.getString(R.string.red_packet_state_1));
                mImgRedPacket.setClickable(true);
            }

        } else {
            RedPacketManager.getInstance().getRedPacketSizeListener().redPacketSizeChange();
        }
    }

    /**
     * 显示火箭挂件
     */
    @Override
    public void notifyRocketPacketOne() {
        // Visibility is turned on only for a non-empty count, but the icon is set either way.
        int roomSize = RedPacketManager.getInstance().getRocketPacketCount();
        if (roomSize > 0) {
            setVisibility(VISIBLE);
        }
        if (roomSize > 1) {
            mImgRedPacket.setImageResource(R.drawable.multiple_red_packet_rocket);
        } else {
            mImgRedPacket.setImageResource(R.drawable.red_packet_rocket);
        }
    }

    /**
     * 点击火箭红包，弹出红包弹框
     */
    @SensorsDataInstrumented
    private void onRocketClick(RedPacketPushBean beanWrapper, View v) {
        String pid = "";
        // The pid stays empty when the wrapper or its package is null.
        if (beanWrapper != null && beanWrapper.getRed_package() != null) {
            pid = beanWrapper.getRed_package().getRed_package_id();
        }
        if (!DoubleClickCheck.isFastDoubleClick()) {
            RedPacketRocketFragment fragment = RedPacketRocketFragment.newInstance(beanWrapper, chatRoomId + "", ValueOf.toString(Integer.valueOf(mold)), pid, chatRoomName);
            fragment.show(fragmentManager, fragment.getFragmentTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击进入普通红包
     */
    @SensorsDataInstrumented
    private void onPacketClick(RedPacketPushBean beanWrapper, View v) {
        if (beanWrapper != null) {
            RedPacketNavigator.openRedPacket(mContext, beanWrapper.getRed_package().getRed_package_id(), chatRoomId + "", ValueOf.toString(Integer.valueOf(mold)), 2);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 手气火箭红包
     */
    @Override
    public void notifyRocketPacketOpen(RedPacketPushBean beanWrapper) {
        // If the manager holds a current rocket packet, the pendant is re-rendered. Otherwise the
        // given packet is shown with its close button, a receive-status label and a click that
        // opens it through the navigator.
        if (RedPacketManager.getInstance().getCurrentRocketPacket() != null) {
            updateRocketPendant();
        } else if (beanWrapper != null) { //普通火箭挂件
            mImgPendantClose.setVisibility(VISIBLE);

            // A receive_status of 1 selects state_2 text; any other value selects state_3.
            if (beanWrapper.getRed_package().getReceive_status() == 1) {
                mTvPacketState.setText(mContext.getString(R.string.red_packet_state_2));
            } else {
                mTvPacketState.setText(mContext.getString(R.string.red_packet_state_3));
            }
            mImgRedPacket.setOnClickListener(v -> onPacketClick(beanWrapper, v));
        }
    }

    @Override
    public void notifyRocketPacketReceive() {
        updateRocketPendant();
    }

    /**
     * 红包时效倒计时监听
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (mTvPacketState != null) {
            // For example, 125000 ms gives 125 s, m 2 and s 5, shown as 02:05; the % 3600 drops
            // whole hours, so 3725 s also shows 02:05.
            long leftTime = millisUntilFinished / 1000;
            long m = leftTime % 3600 / 60;
            long s = leftTime % 60;
            DecimalFormat format = new DecimalFormat("00");
            String minuteValue = format.format(m);
            String secondValue = format.format(s);
            mTvPacketState.setText(minuteValue + ":" + secondValue);
        }
    }

    /**
     * 红包倒计时结束
     */
    @Override
    public void finish(RedPacketPushBean beanWrapper) {
        if (mTvPacketState != null && beanWrapper != null) {
            mTvPacketState.setText(ResUtil.getString(R.string.red_packet_state_1));
            mImgRedPacket.setClickable(true);

            String redpackType = "";
            if (beanWrapper != null && beanWrapper.getRed_package() != null) {
                redpackType = beanWrapper.getRed_package().getRed_package_id();
            }
            // The context is cast to Activity. The dialog opens only while that activity is not
            // finishing, a fragment manager is set and the packet's fromWhere is 2.
            if (!((Activity) getContext()).isFinishing()) {
                //fragment 显示弹框
                if (fragmentManager != null) {
                    if (beanWrapper.getFromWhere() == 2) {
                        RedPacketRocketFragment fragment = RedPacketRocketFragment.newInstance(beanWrapper, chatRoomId + "", ValueOf.toString(Integer.valueOf(mold)), redpackType, chatRoomName);
                        fragment.show(fragmentManager, fragment.getFragmentTag());
                    }
                }
            }
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager, long chatRoomId, int mold, String chatRoomName) {
        this.fragmentManager = fragmentManager;
        this.chatRoomName = chatRoomName;
        this.chatRoomId = chatRoomId;
        this.mold = mold;
    }

    /**
     * Clears the room values and the timer and unregisters from the manager, so no further rocket
     * callbacks reach this view.
     */
    public void destroy() {
        mold = 0;
        chatRoomName = null;
        chatRoomId = 0;
        chatRoomName = null;
        destroyCountDownTimer();
        RedPacketManager.getInstance().setRocketPacketStateListener(null);
    }

    /**
     * The field is nulled after release so that updateRocketPendant's same-packet check never
     * matches a released timer.
     */
    public void destroyCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.release();
            mCountDownTimer = null;
        }
    }
}
