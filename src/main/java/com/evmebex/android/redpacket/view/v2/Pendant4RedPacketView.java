/*
 * Drives a pendant that shows the current red packet from the RedPacketManager singleton queue,
 * with countdown labels and a click that opens a dialog fragment. The view registers itself as the
 * manager's state and lose listener when constructed. notifyRedPacketReceive picks a branch by
 * packet type and status, and each branch starts a CountDownTimerManager countdown whose finish
 * either updates the labels or calls nextRedPacket to advance the queue. Times are compared in
 * seconds: server time from ServiceTimeManager divided by 1000 against the packet's step1 and
 * step2 times. setFragmentManager must be called before any click or lose/over callback, because
 * those show or look up fragments through it.
 */
package com.evmebex.android.redpacket.view.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.v2.RedPacketBeanWrapper;
import com.evmebex.android.redpacket.fragment.v2.RedPacketLuckFragment;
import com.evmebex.android.redpacket.fragment.v2.RedPacketRaffleFragment;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.feature.redpacket.listener.CountDownCallback;
import app.common.chatroom.redpacket.listener.RedPacketLoseListener;
import app.common.chatroom.redpacket.listener.RedPacketSizeListener;
import app.common.chatroom.redpacket.listener.RedPacketStateListener;
import app.common.feature.redpacket.core.manager.RedPacketManager;
import app.common.feature.redpacket.timer.CountDownTimerManager;
import app.common.image.loader.ImageLoader2;

import java.text.DecimalFormat;

/**
 * Description :红包挂件
 */
public class Pendant4RedPacketView extends RelativeLayout implements RedPacketStateListener, RedPacketLoseListener {
    /**
     * Status the manager reports for the current packet; 1, 2 and 3/4 choose different countdown
     * branches in notifyRedPacketReceive.
     */
    private int status;
    /**
     * Type copied from the current packet: 3 takes the raffle branch, while 2 and 1 choose label
     * texts in the luck branch; destroy resets it to 0.
     */
    private int packetType;

    /**
     * Set only through setFragmentManager, and used without a null check by the click handlers and
     * dismissFragment.
     */
    private FragmentManager fragmentManager;
    private TextView mTvDescriptionTwo;
    private TextView mTvDescriptionOne;
    private TextView mTvNumber;
    private ImageView mImgRedPacket;
    private CircleImageView mImgHeadView;

    /**
     * Passed as the interval to every CountDownTimerManager call; its unit is whatever that
     * manager expects.
     */
    private final long countDownInterval = 1;

    private DecimalFormat formatM; //倒计时 : 分钟
    private DecimalFormat formatS; //倒计时 : 秒，保留位数00

    public Pendant4RedPacketView(Context context) {
        super(context);
        init();
    }

    public Pendant4RedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Pendant4RedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Makes this view the target of the manager's notifyRedPacketReceive, notifyRedPacketOpen
        // and notifyRedPacketOver callbacks.
        RedPacketManager.getInstance().setRedPacketStateListener(this);

        // Inflating with this as root attaches the layout as children, so the returned view is
        // this and the lookups below find the inflated widgets.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pendant_red_packet, this);
        mImgRedPacket = view.findViewById(R.id.img_red_packet);
        mTvNumber = view.findViewById(R.id.tv_red_packet_number);
        mTvDescriptionTwo = view.findViewById(R.id.tv_description_two);
        mTvDescriptionOne = view.findViewById(R.id.tv_description_one);
        mImgHeadView = view.findViewById(R.id.pedant_head);

        // Minutes get no padding and seconds get two digits, so 65 seconds left renders as 1:05.
        formatM = new DecimalFormat("0");
        formatS = new DecimalFormat("00");

        RedPacketManager.getInstance().setRedPacketLoseListener(this); //注册红包超时监听
    }

    /**
     * 红包队列中是否还有红包
     */
    @Override
    public void notifyRedPacketReceive() {
        // A non-empty queue renders its current packet; an empty one only tells the size listener,
        // so the owner can react to the queue running out.
        int roomSize = RedPacketManager.getInstance().getRoomSize();
        LogUtils.e("alex 新一轮开始，红包队列中剩余数量 : " + roomSize);
        if (roomSize > 0) {
            final RedPacketBeanWrapper beanWrapper = RedPacketManager.getInstance().getCurrentRedPacket();
            // The number badge shows only for counts above one: a count of 3 shows "3", while a
            // count of 1 hides it.
            if (RedPacketManager.getInstance().getRedPacketCount() > 1) {
                mTvNumber.setVisibility(View.VISIBLE);
                mTvNumber.setText(RedPacketManager.getInstance().getRedPacketCount() + "");
            } else {
                mTvNumber.setVisibility(View.GONE);
            }
            if (mImgHeadView != null) {
                mImgHeadView.setVisibility(View.VISIBLE);
                ImageLoader2.load(SourceWrapper.get(beanWrapper.getRedPacketBean().getSender_avatar())).into(mImgHeadView);
            }

            // Without a bean there is no type or status, so the labels and click listener keep
            // what an earlier round set.
            if (beanWrapper == null || beanWrapper.getRedPacketBean() == null) {
                return;
            }
            this.packetType = beanWrapper.getRedPacketBean().getType();
            status = RedPacketManager.getInstance().getRedPacketStatus(beanWrapper);
            // Raffle packets: status 1 starts the join countdown, status 2 the draw countdown, and
            // any other status goes straight to the next-round countdown.
            if (packetType == 3) {
                mImgRedPacket.setImageResource(R.drawable.red_packet_raffle);
                if (status == 1) {
                    mTvDescriptionTwo.setText("立刻参与");
                    mTvDescriptionOne.setText("抽奖红包");
                    raffleJoinCountDown(beanWrapper);
                } else if (status == 2) {
                    raffleCountDown(beanWrapper);
                } else {
                    nextCountDown(beanWrapper);
                }
                // Each receive replaces the click listener, so a click always acts on the latest
                // round.
                mImgRedPacket.setOnClickListener(v -> onRaffleClick(v));
            } else {
                mImgRedPacket.setImageResource(R.drawable.red_packet_luck);
                if (status == 1) {
                    // Seconds until step1: with step1_time 1000 and a server time of 940500 ms,
                    // 1000 - 940 leaves 60.
                    long step1LeftTime = beanWrapper.getRedPacketBean().getStep1_time() - ServiceTimeManager.getServiceTime() / 1000;
                    if (step1LeftTime > 0) {
                        if (mTvDescriptionTwo != null) {
                            if (packetType == 2) {
                                mTvDescriptionTwo.setText("拼手气");
                            } else {
                                mTvDescriptionTwo.setText("普通");
                            }
                        }
                        // Each tick renders m:ss until claimable, for example 125 seconds as 2:05;
                        // at finish the labels switch to the claimable state through
                        // setLuckPacketState.
                        CountDownTimerManager.getInstance().startCountDown(countDownInterval, step1LeftTime, new CountDownCallback() {
                            @Override
                            public void onTick(long leftTime) {
                                if (mTvDescriptionOne != null) {
                                    long m = leftTime / 60;
                                    long s = leftTime % 60;
                                    mTvDescriptionOne.setText(formatM.format(m) + ":" + formatS.format(s) + "后可领取");
                                }
                            }

                            @Override
                            public void finish() {
                                setLuckPacketState();

                            }
                        });
                    } else {
                        // Step1 has already passed, so the packet is claimable at once.
                        setLuckPacketState();
                    }
                } else if (status == 3 || status == 4) {
                    nextCountDown(beanWrapper);
                } else {
                    ToastUtil.showToast("红包状态异常 status : " + status);
                }
                // The click captures this round's wrapper, and onLuckClick checks its step1 time
                // again against the server clock.
                mImgRedPacket.setOnClickListener(v -> onLuckClick(beanWrapper, v));
            }
        } else {
            RedPacketSizeListener listener = RedPacketManager.getInstance().getRedPacketSizeListener();
            if (listener != null) {
                listener.redPacketSizeChange();
            }
        }
    }

    /**
     * 红包解锁倒计时状态
     */
    private void setLuckPacketState() {
        // Sets the claimable labels and then starts the end countdown against step2; a packetType
        // other than 1 or 2 leaves description one unchanged.
        if (mTvDescriptionTwo != null) {
            mTvDescriptionTwo.setText("立刻参与");
        }
        if (mTvDescriptionOne != null) {
            if (packetType == 2) {
                mTvDescriptionOne.setText("拼手气");
            } else if (packetType == 1) {
                mTvDescriptionOne.setText("普通红包");
            }
        }
        endTimeCountDown();
    }

    /**
     * 开启下一轮红包倒计时
     */
    private void nextCountDown(final RedPacketBeanWrapper beanWrapper) {
        // Hides the avatar and counts down to step2. With more packets queued it advances the
        // queue when the countdown ends; for the last packet it only runs the end countdown.
        if (beanWrapper == null) {
            return;
        }
        if (mImgHeadView != null) {
            mImgHeadView.setVisibility(View.GONE);
        }
        // More than one packet queued: show "next round" seconds until step2 and then call
        // nextRedPacket, or call it at once if step2 has passed.
        if (RedPacketManager.getInstance().getRoomSize() > 1) {
            long currentTime = ServiceTimeManager.getServiceTime() / 1000;
            // For example, step2_time 1030 at server second 1000 gives a 30-second countdown,
            // shown as bare seconds instead of m:ss.
            long step2LeftTime = beanWrapper.getRedPacketBean().getStep2_time() - currentTime;
            if (step2LeftTime > 0) {
                if (mTvDescriptionOne != null) {
                    mTvDescriptionOne.setText("下一轮红包");
                }
                CountDownTimerManager.getInstance().startCountDown(countDownInterval, step2LeftTime, new CountDownCallback() {
                    @Override
                    public void onTick(long leftTime) {
                        if (mTvDescriptionTwo != null) {
                            mTvDescriptionTwo.setText(leftTime + "秒后开启");
                        }
                    }

                    @Override
                    public void finish() {
                        RedPacketManager.getInstance().nextRedPacket();
                    }
                });
            } else {
                RedPacketManager.getInstance().nextRedPacket();
            }

        } else {
            // Last packet in the queue: the size listener is told first, then an end countdown
            // without a callback runs only while step2 is still ahead.
            RedPacketSizeListener listener = RedPacketManager.getInstance().getRedPacketSizeListener();
            if (listener != null) {
                listener.redPacketSizeChange();
            }
            long currentTime = ServiceTimeManager.getServiceTime() / 1000;
            long step2LeftTime = beanWrapper.getRedPacketBean().getStep2_time() - currentTime;
            if (step2LeftTime > 0) {
                CountDownTimerManager.getInstance().startEndCountDown(countDownInterval, step2LeftTime);
            }
        }
    }

    /**
     * 2.开启抽奖倒计时
     */
    private void raffleCountDown(final RedPacketBeanWrapper beanWrapper) {
        if (beanWrapper == null) {
            return;
        }
        // Counts down to step1 with an m:ss label and hands over to nextCountDown at finish; if
        // step1 has already passed, no countdown starts and the labels stay as they were.
        long currentTime = ServiceTimeManager.getServiceTime() / 1000;
        long packetLeftTime = beanWrapper.getRedPacketBean().getStep1_time() - currentTime;
        if (packetLeftTime > 0) {
            if (mTvDescriptionOne != null) {
                mTvDescriptionOne.setText("抽奖红包");
            }
            CountDownTimerManager.getInstance().startCountDown(countDownInterval, packetLeftTime, new CountDownCallback() {
                @Override
                public void onTick(long leftTime) {
                    if (mTvDescriptionTwo != null) {
                        long m = leftTime / 60;
                        long s = leftTime % 60;
                        mTvDescriptionTwo.setText(formatM.format(m) + ":" + formatS.format(s) + "后抽奖");
                    }
                }

                @Override
                public void finish() {
                    nextCountDown(beanWrapper);
                }
            });
        }
    }

    /**
     * 1.有红包参与时，进入此倒计时状态
     */
    private void raffleJoinCountDown(final RedPacketBeanWrapper beanWrapper) {
        if (beanWrapper == null) {
            return;
        }
        // Uses the join countdown, whose ticks draw nothing; when step1 has already passed, the
        // else branch moves directly to nextCountDown.
        long currentTime = ServiceTimeManager.getServiceTime() / 1000;
        long packetLeftTime = beanWrapper.getRedPacketBean().getStep1_time() - currentTime;
        if (packetLeftTime > 0) {
            CountDownTimerManager.getInstance().startJoinCountDown(countDownInterval, packetLeftTime, new CountDownCallback() {
                @Override
                public void onTick(long leftTime) {
                }

                @Override
                public void finish() {
                    // Finish marks the manager's current packet, read at that moment, with status
                    // 3, while nextCountDown still uses the wrapper captured when the countdown
                    // started.
                    RedPacketBeanWrapper currBeanWrapper = RedPacketManager.getInstance().getCurrentRedPacket();
                    if (currBeanWrapper != null) {
                        if (currBeanWrapper.getRedPacketBean() != null) {
                            currBeanWrapper.getRedPacketBean().setStatus(3);
                        }
                    }
                    nextCountDown(beanWrapper);
                }
            });
        } else {
            nextCountDown(beanWrapper);
        }
    }

    @SensorsDataInstrumented
    private void onRaffleClick(View v) {
        // Fast repeat clicks open nothing, but every click is still reported to the Sensors
        // tracker.
        if (!DoubleClickCheck.isFastDoubleClick()) {
            // The dialog is built from the manager's current packet at click time, not from any
            // wrapper captured earlier.
            RedPacketRaffleFragment fragment = RedPacketRaffleFragment.newInstance(RedPacketManager.getInstance().getCurrentRedPacket());
            fragment.show(fragmentManager, fragment.getFragmentTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击开启手气红包
     */
    @SensorsDataInstrumented
    private void onLuckClick(RedPacketBeanWrapper beanWrapper, View v) {
        if (!DoubleClickCheck.isFastDoubleClick()) {
            long currentServerTime = ServiceTimeManager.getServiceTime() / 1000;
            // Rechecks step1 at click time: a click before the countdown ends shows a toast
            // instead of the dialog.
            long leftTime = beanWrapper.getRedPacketBean().getStep1_time() - currentServerTime;
            if (leftTime > 0) {
                ToastUtil.showToast("倒计时结束后才可领取");
            } else {
                RedPacketLuckFragment fragment = RedPacketLuckFragment.newInstance();
                fragment.show(fragmentManager, fragment.getFragmentTag());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 红包倒计时
     */
    private void endTimeCountDown() {
        // Works from the manager's current packet; if its step2 time has passed, the queue
        // advances immediately instead.
        final RedPacketBeanWrapper beanWrapper = RedPacketManager.getInstance().getCurrentRedPacket();
        if (beanWrapper == null) {
            return;
        }
        long currentTime = ServiceTimeManager.getServiceTime() / 1000;
        long endLeftTime = beanWrapper.getRedPacketBean().getStep2_time() - currentTime;
        if (endLeftTime > 0) {
            CountDownTimerManager.getInstance().startEndCountDown(countDownInterval, endLeftTime);
        } else {
            RedPacketManager.getInstance().nextRedPacket();
        }
    }

    /**
     * 红包超时
     */
    @Override
    public void onRedPacketLose(String params) {
        // Closes any open dialog and cancels every countdown so no timer finishes later, then
        // shows the given message as a toast.
        dismissFragment();
        CountDownTimerManager.getInstance().cancelAll();
        ToastUtil.showToast(params);
    }

    private void dismissFragment() {
        // Looks fragments up by class-name tag and casts them; dismissAllowingStateLoss lets this
        // run even after the host has saved its state.
        RedPacketRaffleFragment fragment = (RedPacketRaffleFragment) fragmentManager.findFragmentByTag(RedPacketRaffleFragment.class.getName());
        if (fragment != null && fragment.isShowing()) {
            fragment.dismissAllowingStateLoss();
        }
        RedPacketLuckFragment fragment1 = (RedPacketLuckFragment) fragmentManager.findFragmentByTag(RedPacketLuckFragment.class.getName());
        if (fragment1 != null && fragment1.isShowing()) {
            fragment1.dismissAllowingStateLoss();
        }
    }

    /**
     * Resets the type, cancels countdowns and leaves the manager's listeners before releasing it.
     */
    public void destroy() {
        packetType = 0;
        // Countdowns are cancelled first so that no pending tick or finish touches this view or
        // calls nextRedPacket after the manager is released.
        CountDownTimerManager.getInstance().cancelAll();
        RedPacketManager.getInstance().setRedPacketStateListener(null);
        RedPacketManager.getInstance().setRedPacketLoseListener(null);
        RedPacketManager.getInstance().release();
    }

    /**
     * 开启倒计时
     */
    @Override
    public void notifyRedPacketOpen(RedPacketBeanWrapper beanWrapper) {
        // Type 3 gets the raffle draw countdown and every other type gets the next-round
        // countdown; the wrapper and its bean must be non-null.
        if (beanWrapper.getRedPacketBean().getType() == 3) { //抽奖红包开启倒计时
            raffleCountDown(beanWrapper);
        } else {
            nextCountDown(beanWrapper);
        }
    }

    /**
     * 一轮红包状态接收完毕，将展示下一个红包信息
     */
    @Override
    public void notifyRedPacketOver(RedPacketBeanWrapper beanWrapper) {
        // Closes any open dialog and re-renders from whatever the queue now holds.
        dismissFragment();
        notifyRedPacketReceive();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
