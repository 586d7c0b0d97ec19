/*
 * A draggable floating pendant that holds three sub-pendants: normal packets, rocket packets and a
 * gift raffle. requestRedPacketList sends three requests through observers built in initObserver.
 * Their responses fill RedPacketManager with queued packets, rocket packets and the raffle
 * entrance. The view is registered with the manager as a size listener, and redPacketSizeChange
 * rebuilds the layout in updateUI4RedPacket. Call setRoomData first, so that fragmentManager and
 * mold are set before requestRedPacketList passes them on and before any dialog is shown. Call
 * destroy to unregister and release the sub-pendants.
 */
package com.evmebex.android.redpacket.view.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.evmebex.android.chatroom.entity.GiftRaffleEntranceEntity;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.RedPacketInfoBean;
import com.evmebex.android.redpacket.RedPacketPushBean;
import com.evmebex.android.redpacket.bean.RedPacketListItemBean;
import com.evmebex.android.redpacket.bean.v2.RedPacketBean;
import com.evmebex.android.redpacket.bean.v2.RedPacketBeanWrapper;
import com.evmebex.android.redpacket.bean.v2.RedPacketListEntity;
import com.evmebex.android.redpacket.fragment.v2.RedPacketLuckFragment;
import com.evmebex.android.redpacket.fragment.v2.RedPacketRaffleFragment;
import com.evmebex.android.redpacket.view.giftraffle.Pendant4GiftRaffleView;

import app.common.feature.redpacket.listener.CountDownCallback;
import app.base.module.redpacket.listener.EmoticonsBinder;
import app.common.feature.redpacket.listener.GiftRaffleListener;
import app.common.chatroom.redpacket.listener.RedPacketSizeListener;
import app.common.feature.redpacket.core.manager.RedPacketManager;
import app.base.module.redpacket.api.GiftRaffleRequester;
import app.common.chat.redpacket.state.RedPacketStateManager;
import app.common.chat.redpacket.request.TrackEvent;
import app.common.feature.redpacket.timer.CountDownTimerManager;
import app.core.net.observer.LoadingObserver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能描述：新红包挂件 <br>
 */
public class RedPacketNewPendantView extends RelativeLayout implements RedPacketSizeListener, EmoticonsBinder {

    /**
     * These observers are built once in initObserver and reused; dispose is called on the same
     * observer before each new request.
     */
    private LoadingObserver<RedPacketListEntity> newRedPacketObserver;
    private LoadingObserver<RedPacketListItemBean> rocketRedPacketObserver;
    private LoadingObserver<GiftRaffleEntranceEntity> giftRaffleObserver;
    /**
     * Holds the server-reported total from the last non-empty list response; while it is 0,
     * refreshRedPacket does nothing.
     */
    private int redPacketSize = 0;
    /**
     * Wrappers from successive list responses are added here and never cleared between requests.
     * destroy sets the field to null, which is why every use checks for null.
     */
    private LinkedList<RedPacketBeanWrapper> tempQueue = new LinkedList<>();
    private FragmentManager fragmentManager;

    private DragLayout mDragLayout;
    private LinearLayout mDragContainer;

    private Pendant4RedPacketView mPendantRedPacket;
    private Pendant4RocketPacketView mPendantRocketPacket;
    private Pendant4GiftRaffleView mPendantGiftRaffle;

    private ImageView mImgFold;
    /**
     * Stored by setRoomData and passed as-is to the rocket pendant and to the rocket list request.
     */
    private int mold;
    private long chatRoomId;

    public RedPacketNewPendantView(Context context) {
        super(context);
        init();
    }

    public RedPacketNewPendantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPacketNewPendantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_packet_new_pendant, this);

        mDragLayout = (DragLayout) findViewById(R.id.drag_container);
        mDragContainer = (LinearLayout) mDragLayout.findViewById(R.id.linear_container);
        mImgFold = (ImageView) mDragLayout.findViewById(R.id.img_fold);

        mPendantRocketPacket = (Pendant4RocketPacketView) mDragLayout.findViewById(R.id.pendant_rocket_packet);
        mPendantRedPacket = (Pendant4RedPacketView) mDragLayout.findViewById(R.id.pendant_red_packet);
        mPendantGiftRaffle = (Pendant4GiftRaffleView) mDragLayout.findViewById(R.id.pendant_gift_raffle);

        // Registers this view as both a listener and a binder with the manager; destroy removes
        // both.
        RedPacketManager.getInstance().addListener(this);
        RedPacketManager.getInstance().addBinder(this);

        initObserver();
    }

    /**
     * Resets the queue and the size to empty, then builds one observer per request type. On error,
     * each observer only logs.
     */
    private void initObserver() {
        tempQueue.clear();
        redPacketSize = 0;
        newRedPacketObserver = new LoadingObserver<>(null,
                redPacketListEntity -> enqueueRedPacketList(redPacketListEntity),
                error -> LogUtils.e("red packet response error"));

        rocketRedPacketObserver = new LoadingObserver<>(null,
                redPacketListItemBean -> handleRocketPacketList(redPacketListItemBean),
                error -> LogUtils.e("rocket packet response error"));

        giftRaffleObserver = new LoadingObserver<>(null, giftRaffleEntranceEntity -> {
            // The entrance is tagged with setFrom(0) and stored in the manager before the optional
            // raffle listener is told about it.
            giftRaffleEntranceEntity.setFrom(0);
            RedPacketManager.getInstance().setGiftRaffleEntrance(giftRaffleEntranceEntity);
            GiftRaffleListener listener = RedPacketManager.getInstance().getGiftRaffleListener();
            if (null != listener) {
                listener.receiveGiftRaffle(giftRaffleEntranceEntity);
            }
        }, error -> LogUtils.e("gift raffle response error"));
    }

    /**
     * A null or empty list leaves the manager's rocket packets untouched. A non-empty list
     * replaces them all. For example, 3 items clear the old set and add 3 push beans, each stamped
     * with this room id, fromWhere 1, the current time and the item's own type.
     */
    private void handleRocketPacketList(RedPacketListItemBean result) {
        List<RedPacketInfoBean> list = result.getList();
        if (null != list && list.size() > 0) {
            RedPacketManager.getInstance().clearRocketPackets();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                RedPacketInfoBean bean = list.get(i);
                RedPacketPushBean redPacketPushBean = new RedPacketPushBean();
                redPacketPushBean.setRoom_id(chatRoomId);
                redPacketPushBean.setFromWhere(1);
                redPacketPushBean.setReceiver_time(System.currentTimeMillis());
                redPacketPushBean.setRed_package(bean);
                redPacketPushBean.setType(bean.getType());
                RedPacketManager.getInstance().addRocketPacket(redPacketPushBean);
            }
        }
    }

    /**
     * Each bean is wrapped with the room id, fromWhere 1 and the receive time, then added to
     * tempQueue. The size comes from the response's total, not the list length, so 2 items with a
     * total of 10 set redPacketSize to 10. An empty list keeps the previous size, but
     * refreshRedPacket still runs.
     */
    private void enqueueRedPacketList(RedPacketListEntity result) {
        ArrayList<RedPacketBean> list = result.getList();
        if (null != list && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                RedPacketBean bean = list.get(i);

                RedPacketBeanWrapper tempWrapper = new RedPacketBeanWrapper();
                tempWrapper.setRoom_id(chatRoomId);
                tempWrapper.setFromWhere(1);
                tempWrapper.setReceiver_time(System.currentTimeMillis());
                tempWrapper.setRedPacketBean(bean);
                if (null != tempQueue) {
                    tempQueue.add(tempWrapper);
                }
            }
            redPacketSize = result.getTotal();
        }

        refreshRedPacket();
    }

    /**
     * Passes the size and the whole queue to the manager. If the state manager's state is not 1
     * and its bean has the same id as the manager's current packet, a dialog is reopened for that
     * packet. Types 1 and 2 use the luck fragment, and any other type uses the raffle fragment
     * built from the wrapper. fragmentManager must already be set by setRoomData.
     */
    private void refreshRedPacket() {
        if (null != tempQueue && redPacketSize > 0) {
            RedPacketManager.getInstance().setRedPacketSize(redPacketSize);
            RedPacketManager.getInstance().putRedPackets(tempQueue, null);
            if (RedPacketStateManager.getInstance().getState() != 1) {
                RedPacketBean bean = RedPacketStateManager.getInstance().getRedPacketBean();
                RedPacketBeanWrapper tempWrapper = RedPacketManager.getInstance().getCurrentRedPacket();
                if (null != bean && null != tempWrapper && null != tempWrapper.getRedPacketBean() && bean.getId() == tempWrapper.getRedPacketBean().getId()) {
                    if (tempWrapper.getRedPacketBean().getType() == 1 || tempWrapper.getRedPacketBean().getType() == 2) {
                        RedPacketLuckFragment fragment = RedPacketLuckFragment.newInstance();
                        fragment.show(fragmentManager, fragment.getFragmentTag());
                    } else {
                        RedPacketRaffleFragment fragment = RedPacketRaffleFragment.newInstance(tempWrapper);
                        fragment.show(fragmentManager, fragment.getFragmentTag());
                    }
                }
            }
        }
    }

    /**
     * chatRoomId is stored first because requestRocketPacketList and requestGiftRaffle read the
     * field rather than the argument. The rocket pendant gets its fragment manager here, not in
     * setRoomData.
     */
    public void requestRedPacketList(long roomId, String scene) {
        chatRoomId = roomId;
        RedPacketManager.getInstance().setRoomId(chatRoomId);
        mPendantRocketPacket.setFragmentManager(fragmentManager, chatRoomId, mold, scene);
        if (null != newRedPacketObserver) {
            newRedPacketObserver.dispose();
        }
        TrackEvent.getInstance().requestRedPacketList(newRedPacketObserver, roomId);

        requestRocketPacketList();

        requestGiftRaffle();
    }

    private void requestRocketPacketList() {
        if (null != rocketRedPacketObserver) {
            rocketRedPacketObserver.dispose();
        }
        TrackEvent.getInstance().requestRocketPacketList(mold, chatRoomId, rocketRedPacketObserver);
    }

    private void requestGiftRaffle() {
        if (null != giftRaffleObserver) {
            giftRaffleObserver.dispose();
        }
        GiftRaffleRequester.getInstance().requestGiftRaffle(chatRoomId, giftRaffleObserver);
    }

    /**
     * Passes the fragment manager to the red packet and gift raffle pendants right away. The
     * rocket pendant receives it along with the room id and scene in requestRedPacketList.
     */
    public void setRoomData(FragmentManager fragmentManager, int mold) {
        this.fragmentManager = fragmentManager;
        this.mold = mold;
        if (null != mPendantRedPacket) {
            mPendantRedPacket.setFragmentManager(this.fragmentManager);
        }
        if (null != mPendantGiftRaffle) {
            mPendantGiftRaffle.setFragmentManager(this.fragmentManager);
        }
    }

    @Override
    public void redPacketSizeChange() {
        updateUI4RedPacket();
    }

    /**
     * Copies status, award, unit and users from toOpen into the manager's current packet, then
     * rebuilds the pendant. The lookup uses the class name as the tag. If a raffle fragment is
     * found under that tag, it is updated in place; otherwise a new one is shown for toOpen.
     */
    public void onRaffleOpen(RedPacketBeanWrapper toOpen) {
        RedPacketBeanWrapper tempWrapper = RedPacketManager.getInstance().getCurrentRedPacket();
        if (null != toOpen && null != tempWrapper && null != tempWrapper.getRedPacketBean()) {
            tempWrapper.getRedPacketBean().setStatus(toOpen.getRedPacketBean().getStatus());
            tempWrapper.getRedPacketBean().setAward(toOpen.getRedPacketBean().getAward());
            tempWrapper.getRedPacketBean().setUnit(toOpen.getRedPacketBean().getUnit());
            tempWrapper.getRedPacketBean().setUsers(toOpen.getRedPacketBean().getUsers());
        }
        redPacketSizeChange();
        RedPacketRaffleFragment not = (RedPacketRaffleFragment) fragmentManager.findFragmentByTag(RedPacketRaffleFragment.class.getName());
        if (not != null) {
            not.updateView(toOpen);
        } else {
            RedPacketRaffleFragment fragment = RedPacketRaffleFragment.newInstance(toOpen);
            fragment.show(fragmentManager, fragment.getFragmentTag());
        }
    }

    /**
     * Picks a layout from three facts: whether normal packets exist, whether rocket packets exist,
     * and whether a raffle entrance is set. Each combination has its own branch, and when none
     * exist the whole view is hidden. The normal pendant is hidden when exactly one packet is left
     * and its status is 3 or 4. For example, one packet with status 4, no rockets and no entrance
     * hides the whole view. Checked case by case, the mixed background and the fold icon appear
     * only when at least two sub-pendants stay visible.
     */
    public void updateUI4RedPacket() {
        int redPacketCnt = RedPacketManager.getInstance().getRedPacketCount();
        int rocketCnt = RedPacketManager.getInstance().getRocketPacketCount();
        GiftRaffleEntranceEntity giftRaffleCnt = RedPacketManager.getInstance().getGiftRaffleEntrance();
        int status = RedPacketManager.getInstance().getOpenStatus(RedPacketManager.getInstance().getCurrentRedPacket());

        // Makes the view visible as soon as anything exists; a later branch may still hide it
        // again.
        if (redPacketCnt > 0 || rocketCnt > 0 || null != giftRaffleCnt) {
            setVisibility(VISIBLE);
        }

        if (redPacketCnt > 0 && rocketCnt > 0 && null != giftRaffleCnt) {
            if (RedPacketManager.getInstance().getRedPacketCount() == 1 && (status == 3 || status == 4)) {
                mPendantRedPacket.setVisibility(GONE);
            } else {
                mPendantRedPacket.setVisibility(VISIBLE);
            }
            mDragContainer.setBackground(ResUtil.getDrawable(R.drawable.shape_red_packet_mix_pendent_bg));
            mImgFold.setVisibility(VISIBLE);
            mPendantRocketPacket.setVisibility(VISIBLE);
            mPendantGiftRaffle.setVisibility(VISIBLE);
            // With all three sub-pendants present, the container slides left and may slide back
            // after the timer in autoSmooth.
            autoSmooth();
        } else if (redPacketCnt > 0 && rocketCnt > 0 && null == giftRaffleCnt) {
            mDragLayout.smoothToLeft();
            mPendantGiftRaffle.setVisibility(GONE);
            mPendantRocketPacket.setVisibility(VISIBLE);
            if (RedPacketManager.getInstance().getRedPacketCount() == 1 && (status == 3 || status == 4)) {
                mDragContainer.setBackground(null);
                mImgFold.setVisibility(GONE);
                mPendantRedPacket.setVisibility(GONE);
            } else {
                mDragContainer.setBackground(ResUtil.getDrawable(R.drawable.shape_red_packet_mix_pendent_bg));
                mImgFold.setVisibility(VISIBLE);
                mPendantRedPacket.setVisibility(VISIBLE);
                autoSmooth();
            }
        } else if (redPacketCnt > 0 && rocketCnt == 0 && null != giftRaffleCnt) {
            mDragLayout.smoothToLeft();
            mPendantRocketPacket.setVisibility(GONE);
            mPendantGiftRaffle.setVisibility(VISIBLE);
            if (RedPacketManager.getInstance().getRedPacketCount() == 1 && (status == 3 || status == 4)) {
                mDragContainer.setBackground(null);
                mImgFold.setVisibility(GONE);
                mPendantRedPacket.setVisibility(GONE);
            } else {
                mDragContainer.setBackground(ResUtil.getDrawable(R.drawable.shape_red_packet_mix_pendent_bg));
                mImgFold.setVisibility(VISIBLE);
                mPendantRedPacket.setVisibility(VISIBLE);
                autoSmooth();
            }
        } else if (redPacketCnt == 0 && rocketCnt > 0 && null != giftRaffleCnt) {
            mPendantRedPacket.setVisibility(GONE);
            mDragLayout.smoothToLeft();

            mDragContainer.setBackground(ResUtil.getDrawable(R.drawable.shape_red_packet_mix_pendent_bg));
            mImgFold.setVisibility(VISIBLE);
            mPendantRocketPacket.setVisibility(VISIBLE);
            mPendantGiftRaffle.setVisibility(VISIBLE);
            autoSmooth();
        } else if (redPacketCnt > 0 && rocketCnt == 0 && null == giftRaffleCnt) {
            if (RedPacketManager.getInstance().getRedPacketCount() == 1 && (status == 3 || status == 4)) {
                setVisibility(GONE);
            } else {
                mDragLayout.smoothToLeft();

                mDragContainer.setBackground(null);
                mImgFold.setVisibility(GONE);

                mPendantRedPacket.setVisibility(VISIBLE);
                mPendantRocketPacket.setVisibility(GONE);
                mPendantGiftRaffle.setVisibility(GONE);
            }
        } else if (redPacketCnt == 0 && rocketCnt > 0 && null == giftRaffleCnt) {
            mDragLayout.smoothToLeft();

            mDragContainer.setBackground(null);
            mImgFold.setVisibility(GONE);
            mPendantRedPacket.setVisibility(GONE);
            mPendantGiftRaffle.setVisibility(GONE);

            mPendantRocketPacket.setVisibility(VISIBLE);
        } else if (redPacketCnt == 0 && rocketCnt == 0 && null != giftRaffleCnt) {
            mDragLayout.smoothToLeft();

            mDragContainer.setBackground(null);
            mImgFold.setVisibility(GONE);

            mPendantRedPacket.setVisibility(GONE);
            mPendantRocketPacket.setVisibility(GONE);

            mPendantGiftRaffle.setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        // Applied after every branch, so the raffle pendant is always hidden while no entrance is
        // stored.
        if (null == giftRaffleCnt) {
            mPendantGiftRaffle.setVisibility(GONE);
        }
    }

    /**
     * Slides the container left at once. When the CountDownTimerManager run finishes, it slides
     * right only if both the normal and rocket pendants are still shown on screen.
     */
    private void autoSmooth() {
        mDragLayout.smoothToLeft();
        CountDownTimerManager.getInstance().start(1, 3, new CountDownCallback() {
            @Override
            public void onTick(long startTime) {

            }

            @Override
            public void finish() {
                if (mPendantRedPacket.isShown() && mPendantRocketPacket.isShown()) {
                    mDragLayout.smoothToRight();
                }
            }
        });
    }

    /**
     * Unregisters from the manager and destroys the normal and rocket pendants. Setting tempQueue
     * to null makes later list responses skip queuing, and makes refreshRedPacket stop, because
     * the queue fails its null check.
     */
    public void destroy() {
        RedPacketManager.getInstance().removeListener(this);
        RedPacketManager.getInstance().removeBinder(this);
        if (null != mPendantRedPacket) {
            mPendantRedPacket.destroy();
        }
        if (null != mPendantRocketPacket) {
            mPendantRocketPacket.destroy();
        }
        if (null != tempQueue) {
            tempQueue.clear();
            tempQueue = null;
        }
        redPacketSize = 0;
    }
}
