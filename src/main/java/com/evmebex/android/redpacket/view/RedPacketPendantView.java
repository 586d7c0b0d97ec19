/*
 * Shows a floating pendant for the shared RedPacketQueue. It loads a room's packet list through
 * RedPacketLoader, turns each item into a push bean added to the queue, and picks the icon from
 * the queue count and the first bean's type. For that first bean, a RocketCountDownTimer writes
 * minutes and seconds into the state text; when it finishes, the pendant becomes clickable and may
 * open RedPacketDialogFragment by itself. After a packet is opened, the pendant moves to the next
 * bean or shows the received result. Call setRoomData before loading so that mold and
 * fragmentManager are set; destroy detaches the listener and stops the timer.
 */
package com.evmebex.android.redpacket.view;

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
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.RedPacketInfoBean;
import com.evmebex.android.redpacket.RedPacketPushBean;
import com.evmebex.android.redpacket.bean.RedPacketListItemBean;
import com.evmebex.android.redpacket.fragment.RedPacketDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.redpacket.loader.RedPacketLoader;
import app.core.common.redpacket.queue.RedPacketQueue;
import app.core.common.redpacket.queue.TrackEvent;
import app.core.common.redpacket.router.AppMethods;
import app.common.chatroom.redpacket.rocket.RocketPacketCallback;
import app.common.chatroom.redpacket.rocket.RocketCountDownTimer;
import app.core.base.net.ApiRequest;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 红包挂件view
 */
public class RedPacketPendantView extends RelativeLayout implements TrackEvent, RocketPacketCallback {
    private static final String TAG = RedPacketPendantView.class.getSimpleName();
    private ImageView ivRedPacketPendant;
    private TextView tvRedPacketState;
    private ImageView ivCloseRedPacketPendant;
    private FragmentManager fragmentManager;
    public Context mContext;
    /**
     * Only one timer is kept: setRedPacketPendantView stops the previous one before starting
     * another for a different bean, and destroy stops it too.
     */
    private RocketCountDownTimer mCountDownTimer;
    /**
     * Tick interval in milliseconds, so the state text updates once per second.
     */
    private long countDownInterval = 1000;
    /**
     * Passed to the loader with the room id, and as a string to the dialog and to the open-packet
     * route.
     */
    private int mold;
    /**
     * Zero means no room is set yet; destroy resets it to zero, so the next load with a
     * relevanceId always runs.
     */
    private long chatRoomId;
    private String chatroomName;

    public RedPacketPendantView(Context context) {
        this(context, null);
    }

    public RedPacketPendantView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketPendantView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * One request object is reused by every list load: success goes to dispatchRedPacketList, and
     * a non-null error is shown as a toast.
     */
    private ApiRequest dataObserver;

    public void initObserver() {
        dataObserver = new ApiRequest<>(null,
                this::dispatchRedPacketList, apiErrorPair -> {
            if (apiErrorPair != null)
                ToastUtil.s(apiErrorPair.getErrorMsg());
        });
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_red_packet_pendant, this);
        // Registers this view as the shared queue's listener as soon as the layout is inflated, so
        // queue callbacks reach it before any list is loaded.
        RedPacketQueue.instance().setListener(this);
        ivRedPacketPendant = view.findViewById(R.id.iv_red_packet_pendant);
        tvRedPacketState = view.findViewById(R.id.tv_red_packet_state);
        ivCloseRedPacketPendant = view.findViewById(R.id.iv_close_red_packet_pendant);
        ivCloseRedPacketPendant.setOnClickListener(this::onCloseClick);
        // The pendant stays unclickable until the first packet can be opened;
        // setRedPacketPendantView and finish switch clicks on.
        ivRedPacketPendant.setClickable(false);
        initObserver();
    }

    /**
     * Must be called before the pendant is clicked or a countdown finishes, because both show the
     * dialog through fragmentManager.
     */
    public void setRoomData(FragmentManager fragmentManager, int mold) {
        this.fragmentManager = fragmentManager;
        this.mold = mold;
    }

    public void setRoomData(FragmentManager fragmentManager, int mold, long chatRoomId, String chatroomName) {
        this.fragmentManager = fragmentManager;
        this.mold = mold;
        this.chatRoomId = chatRoomId;
        this.chatroomName = chatroomName;
    }

    public void loadRedPacketListData(long relevanceId, String chatroomName) {
        LogUtils.e(TAG, "重新加载红包数据 聊天室id = " + chatRoomId + " relevanceId = " + relevanceId);
        // When the queue reports no current item, this view registers again as its listener so
        // later queue callbacks come here.
        if (RedPacketQueue.instance().current() == null) {
            RedPacketQueue.instance().setListener(this);
        }
        // A reload of the room already shown is skipped; for example, chatRoomId 42 and
        // relevanceId 42 returns here, while chatRoomId 0 always loads.
        if (chatRoomId != 0 && relevanceId == chatRoomId) return;

        if (dataObserver != null)
            dataObserver.a();
        // The room id and name are replaced before the load, so the beans built in
        // dispatchRedPacketList carry the new room id.
        this.chatRoomId = relevanceId;
        this.chatroomName = chatroomName;
        RedPacketLoader.instance().loadList(mold, this.chatRoomId, dataObserver);
    }

    /**
     * Reloads the stored room every time with the stored mold and chatRoomId, unlike the overload
     * that skips a repeat of the same room.
     */
    public void loadRedPacketListData() {
        LogUtils.e(TAG, "重新加载红包数据 聊天室id = " + chatRoomId);
        if (dataObserver != null)
            dataObserver.a();
        RedPacketLoader.instance().loadList(mold, chatRoomId, dataObserver);
    }

    /**
     * 把加载到的红包列表加入红包队列并显示挂件
     */
    private void dispatchRedPacketList(RedPacketListItemBean redPacketListItemBean) {
        // A null result leaves the queue and pendant untouched; an empty list still refreshes the
        // pendant from whatever the queue already holds.
        if (redPacketListItemBean != null) {
            List<RedPacketInfoBean> infoBeans = redPacketListItemBean.getList();
            if (infoBeans != null && infoBeans.size() > 0) {
                int size = infoBeans.size();
                for (int i = 0; i < size; i++) {
                    RedPacketInfoBean bean = infoBeans.get(i);
                    RedPacketPushBean pushBean = new RedPacketPushBean();
                    pushBean.setRoom_id(chatRoomId);
                    // fromWhere 1 marks beans built from the loaded list; finish opens the dialog
                    // by itself only for fromWhere 2, so these beans never pop up on their own.
                    pushBean.setFromWhere(1);
                    pushBean.setReceiver_time(System.currentTimeMillis());
                    pushBean.setRed_package(bean);
                    pushBean.setType(bean.getType());
                    RedPacketQueue.instance().add(pushBean);
                }
            }
            //显示红包挂件
            setRedPacketPendantView();
        }
    }

    /**
     * Refreshes only the visibility and icon from the queue count and the first bean's type; the
     * timer, state text and click handling are left alone. With an empty queue it does nothing, so
     * the pendant keeps its current visibility.
     */
    public void notifyRedPacketOne() {
        int count = RedPacketQueue.instance().count();
        if (count > 0) {
            setVisibility(VISIBLE);
            RedPacketPushBean bean = RedPacketQueue.instance().first();
            // Type defaults to 1, the red packet icon, when the first bean or its packet is
            // missing; type 2 picks the rocket icons. For example, three queued beans whose first
            // is type 2 show the rocket icon for several.
            int type = 1;
            if (bean != null && bean.getRed_package() != null) {
                type = bean.getType();
            }
            if (count > 1) {
                if (type == 2) {
                    //多个火箭
                    ivRedPacketPendant.setImageResource(R.drawable.icon_red_packet_rocket_two);
                } else {
                    //多个红包
                    ivRedPacketPendant.setImageResource(R.drawable.icon_red_packet_pendant_two);
                }
            } else {
                if (type == 2) {
                    //一个火箭
                    ivRedPacketPendant.setImageResource(R.drawable.icon_red_packet_rocket_one);
                } else {
                    //一个红包
                    ivRedPacketPendant.setImageResource(R.drawable.icon_red_packet_pendant_one);
                }
            }
        }
    }

    @Override
    public void notifyOpenPendantView(RedPacketPushBean bean) {
        setRemoveRedPacketForPendantView(bean);
    }

    @Override
    public void notifyAddRedPacketView() {
        setRedPacketPendantView();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        // Hides the whole pendant; it stays hidden until a later refresh with a non-empty queue
        // makes it visible again.
        setVisibility(GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 倒计时显示剩余的分:秒
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (tvRedPacketState != null) {
            // Hours are dropped from the display: 125000 ms gives 125 s, so minute 2 and second 5
            // show as "02:05", and 3725000 ms also shows "02:05".
            long minute = millisUntilFinished / 1000 % 3600 / 60;
            long second = millisUntilFinished / 1000 % 60;
            String minuteStr = new DecimalFormat("00").format(minute);
            String secondStr = new DecimalFormat("00").format(second);
            tvRedPacketState.setText(minuteStr + ":" + secondStr);
        }
    }

    /**
     * 显示红包挂件
     */
    public void setRedPacketPendantView() {
        int count = RedPacketQueue.instance().count();
        int type = 1;
        if (count > 0) {
            setVisibility(VISIBLE);
            RedPacketPushBean bean = RedPacketQueue.instance().first();
            //如果有正在显示的，没显示完，不进行再次显示

            ivRedPacketPendant.setOnClickListener(v -> onPendantClick(bean, v));
            ivRedPacketPendant.setClickable(false);

            if (bean != null && bean.getRed_package() != null) {
                type = bean.getType();
                // The close button is hidden while a packet is pending;
                // setRemoveRedPacketForPendantView shows it again with the final result.
                ivCloseRedPacketPendant.setVisibility(GONE);
                // A positive remaining time starts or keeps a countdown; zero or less means the
                // packet can be opened right away.
                long remainTime = RedPacketQueue.instance().remainingTime(bean, 0);
                if (remainTime > 0) {
                    // The same bean is already counting down. Only the icon is refreshed before
                    // returning.
                    if (mCountDownTimer != null && bean.equals(mCountDownTimer.getBean())) {
                        //不在初始化，倒计时已经开启
                        notifyRedPacketOne();
                        return;
                    }
                    // The old timer is stopped first so that only one timer writes into the state
                    // text and calls finish.
                    destroyCountDownTimer();
                    mCountDownTimer = new RocketCountDownTimer(bean, this, remainTime, countDownInterval);
                    mCountDownTimer.start();
                } else {
                    //修改红包state
                    tvRedPacketState.setText(mContext.getString(R.string.red_packet_state_1));
                    ivRedPacketPendant.setClickable(true);
                }

            }
            // Same icon choice as notifyRedPacketOne; if the first bean or its packet is missing,
            // type stays 1 and the close button keeps its previous visibility.
            if (count > 1) {
                if (type == 2) {
                    //多个火箭
                    ivRedPacketPendant.setImageResource(R.drawable.icon_red_packet_rocket_two);
                } else {
                    //多个红包
                    ivRedPacketPendant.setImageResource(R.drawable.icon_red_packet_pendant_two);
                }
            } else {
                if (type == 2) {
                    //一个火箭
                    ivRedPacketPendant.setImageResource(R.drawable.icon_red_packet_rocket_one);
                } else {
                    //一个红包
                    ivRedPacketPendant.setImageResource(R.drawable.icon_red_packet_pendant_one);
                }
            }
        } else {
            // An empty queue hides the pendant entirely.
            setVisibility(GONE);
        }
    }

    public void destroyCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.stopTimer();
            mCountDownTimer = null;
        }
    }

    /**
     * Clears the room state, detaches this view from the shared queue and stops the timer; after
     * this, queue callbacks no longer reach the pendant until initView or a list load registers it
     * again.
     */
    public void destroy() {
        mold = 0;
        chatroomName = null;
        chatRoomId = 0;
        RedPacketQueue.instance().setListener(null);
        destroyCountDownTimer();
    }

    @Override
    public void finish(RedPacketPushBean bean) {
        // Nothing changes for a null bean; otherwise the state text switches to the openable state
        // and the pendant accepts clicks.
        if (tvRedPacketState != null && bean != null) {
            //修改红包state
            tvRedPacketState.setText(ResUtil.getString(R.string.red_packet_state_1));
            ivRedPacketPendant.setClickable(true);
            //每次倒计时完成自动弹窗
            String redPacketId = bean != null && bean.getRed_package() != null ? bean.getRed_package().getRed_package_id() : "";
            // The dialog opens by itself only when the view's context is an Activity that is not
            // finishing, fragmentManager was set through setRoomData, and the bean has fromWhere
            // 2.
            if (!((Activity) getContext()).isFinishing() && fragmentManager != null&&bean.getFromWhere()==2) {
                RedPacketDialogFragment redPacketDialogFragment = RedPacketDialogFragment.newInstance(bean, "" + chatRoomId, ValueOf.toString(mold), redPacketId, chatroomName);
                redPacketDialogFragment.show(fragmentManager, "redPacketDialogFragment");
            }
        }
    }

    /**
     * 队列中还有红包时显示下一个红包，否则显示领取结果
     */
    public void setRemoveRedPacketForPendantView(RedPacketPushBean bean) {
        // While the queue still has a first bean, the pendant moves on to it; the opened bean's
        // result stays on screen only when the queue is empty.
        if (RedPacketQueue.instance().first() != null) {
            setRedPacketPendantView();
        } else {
            if (bean != null) {
                //显示领取完毕
                //显示红包样式
                int type = bean.getType();
                if (type == 2) {
                    //一个火箭
                    ivRedPacketPendant.setImageResource(R.drawable.icon_red_packet_rocket_one);
                } else {
                    //一个红包
                    ivRedPacketPendant.setImageResource(R.drawable.icon_red_packet_pendant_one);
                }
                ivCloseRedPacketPendant.setVisibility(VISIBLE);
                // Receive status 1 shows the received text; any other value shows the third state
                // text.
                if (bean.getRed_package().getReceive_status() == 1) {
                    //领取到红包
                    tvRedPacketState.setText(mContext.getString(R.string.red_packet_state_2));
                } else {
                    tvRedPacketState.setText(mContext.getString(R.string.red_packet_state_3));
                }
                // From here on, a pendant click opens the packet's result view through AppMethods
                // instead of the dialog.
                ivRedPacketPendant.setOnClickListener(v -> onOpenRedPacketClick(bean, type, v));
            }
        }
    }

    @SensorsDataInstrumented
    private void onOpenRedPacketClick(RedPacketPushBean bean, int type, View v) {
        if (bean != null) {
            // The room id and mold are passed as strings, built by concatenating with an empty
            // string and by ValueOf.
            AppMethods.openRedPacketView(mContext, bean.getRed_package().getRed_package_id(), "" + chatRoomId, ValueOf.toString(mold), type);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPendantClick(RedPacketPushBean bean, View v) {
        String redPacketId = bean != null && bean.getRed_package() != null ? bean.getRed_package().getRed_package_id() : "";
        // The dialog opens only when this is not a fast repeat click; the analytics call runs
        // either way.
        if (!DoubleClickCheck.isFastDoubleClick()) {
            RedPacketDialogFragment redPacketDialogFragment = RedPacketDialogFragment.newInstance(bean, "" + chatRoomId, ValueOf.toString(mold), redPacketId, chatroomName);
            redPacketDialogFragment.show(fragmentManager, "redPacketDialogFragment");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
