/*
 * Plays queued gift marquees one at a time as APNG animations, and hides the view once the queue
 * runs dry. queueMargueeMsg adds a bean to a lazily built queue and asks runRoomShowExecutor for
 * the next one. The executor proceeds only when no marquee is active, as tracked by
 * currentMarqueeTimeStamp, and posts its work to the UI handler. startShowAnimation resolves the
 * gift's marquee file, locally or by download, and plays it. Both the load callback and the
 * delayed endRunnable call next(), which clears the stamp and pulls the following bean.
 */
package com.evmebex.chatroom.view.allroomshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evmebex.android.allroomshow.AllRoomShowBean;
import com.evmebex.android.allroomshow.MargueeGiftBean;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.MaterialEntity;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.download.MaterialManager;

import app.module.image.model.LoadResult;
import app.module.image.loader.TrackEvent;
import app.module.image.loader.LoadCallback;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RoomAssembleMarqueeView extends LinearLayout {

    private ApngImageView apngImageView;
    public RoomAssembleMarqueeView(Context context) {
        this(context, null);
    }

    public RoomAssembleMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ConcurrentLinkedQueue<AllRoomShowBean> concurrentLinkedQueue = null;
    /**
     * Display window in ms for the active marquee. It starts at 5 minutes (300000) and is
     * overwritten by each bean's duration in startShowAnimation.
     */
    private long milliseconds = 1000 * 60 * 5;

    public RoomAssembleMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.all_room_assemble_marquee_layout, this);
        apngImageView = inflate.findViewById(R.id.assemble_marquee_view);
    }

    /**
     * 入口
     */
    public void queueMargueeMsg(AllRoomShowBean bean) {
        if (bean == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (concurrentLinkedQueue == null) {
            concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
        }
        concurrentLinkedQueue.offer(bean);
        runRoomShowExecutor();
    }

    /**
     * System time when the current marquee started, or 0 when none is running; it gates isCanNext
     * and blocks closeRoomShowView.
     */
    private long currentMarqueeTimeStamp = 0b0;

    /**
     * A stale stamp unblocks the queue. With milliseconds at 3000 and a stamp of 10000, a call at
     * 12000 sees 2000 elapsed and returns false, leaving the bean queued; a call at 13000 resets
     * the stamp and returns true.
     */
    private boolean isCanNext() {
        if (currentMarqueeTimeStamp <= 0b0) return true;
        if ((System.currentTimeMillis() - currentMarqueeTimeStamp) >= milliseconds) {
            currentMarqueeTimeStamp = 0b0;
            return true;
        }
        return false;
    }

    private void runRoomShowExecutor() {

        if (!isCanNext()) return;

        LogUtils.e("marquee====isCanNext====");

        boolean isCanExecuteNextRoomShow = concurrentLinkedQueue != null && !concurrentLinkedQueue.isEmpty();
        if (isCanExecuteNextRoomShow) {
            AllRoomShowBean bean = concurrentLinkedQueue.poll();
            if (bean != null) {
                UIHandler.run(() -> {
                    showQueuedBean(bean);
                });
            } else {
                // poll can still return null if another thread drained the queue after the isEmpty
                // check, so the view is closed instead.
                UIHandler.run(() -> {
                    closeViewFromQueue();
                });
            }
        } else {
            UIHandler.run(() -> {
                closeViewFromUi();
            });
        }
    }

    private void showQueuedBean(AllRoomShowBean bean) {
        startShowAnimation(bean);
    }

    private void next() {
        currentMarqueeTimeStamp = 0b0;
        runRoomShowExecutor();
    }


    /**
     * The bean must be a MargueeGiftBean, or the cast throws ClassCastException.
     */
    private void startShowAnimation(AllRoomShowBean bean) {
        currentMarqueeTimeStamp = System.currentTimeMillis();
        long duration = ((MargueeGiftBean) bean).getDuration();
        milliseconds = duration;
        //跑马灯时间不大于0时
        if (duration <= 0b0) {
            // A non-positive duration skips this bean: clearing the stamp lets the following
            // runRoomShowExecutor call show the next bean at once.
            currentMarqueeTimeStamp = 0b0;
            runRoomShowExecutor();
            return;
        }

        MargueeGiftBean margueeGiftBean = (MargueeGiftBean) bean;
        GiftEntity gift = margueeGiftBean.getGift();
        // Each missing piece (the gift, its marquee name, the material, or either material marquee
        // field) moves on to the next bean instead of leaving the stamp set.
        if (gift == null || StringUtils.isEmptyOrNullStr(gift.getMarquee())) {
            next();
            return;
        }
        long mid = gift.getMid();
        LogUtils.e("跑马灯============>" + mid);
        MaterialEntity material = MaterialManager.getInstance().getMaterial(mid);
        if (material == null) {
            next();
            return;
        }
        if (StringUtils.isEmptyOrNullStr(material.getMarquee()) || StringUtils.isEmptyOrNullStr(material.getMarquee_https())) {
            next();
            return;
        }
        // The local path is the material directory plus the marquee file name. An empty result
        // from getValidPath triggers a download into marqueePath from the https address, and the
        // result is handed to playMarqueeFile.
        String marqueePath = MaterialManager.getMaterialDir(material.getId()) + material.getMarquee();
        String validMarquee = MaterialManager.getValidPath(marqueePath);
        if (!StringUtils.isEmptyOrNullStr(validMarquee)) {
            playMarqueeFile(validMarquee);
        } else {
            MaterialManager.downloadMaterial(mid, marqueePath, material.getMarquee_https(), s -> playMarqueeFile(s));
        }
    }

    private void playMarqueeFile(String s) {
        playMarquee(s);
    }

    private void playMarquee(String marquee) {
        if (StringUtils.isEmptyOrNullStr(marquee)) {
            next();
            return;
        }
        String file = SourceWrapper.file(marquee);
        // An empty path or a missing view skips the bean so the queue keeps moving.
        if (apngImageView == null || StringUtils.isEmptyOrNullStr(file)) {
            next();
            return;
        }
        try {
            TrackEvent loader = TrackEvent.create();
            loader.path(file);
            loader.prepare();
            loader.endVisibility(View.GONE);
            loader.into(apngImageView, new LoadCallback() {
                @Override
                public void onComplete(LoadResult result) {
                    super.onComplete(result);
                    RoomAssembleMarqueeView.this.next();
                }
            });
            //增加PNG的播放时间
            //移除结束消息回调和其延时消息，防止重复
            removeCallbacks(endRunnable);
            LogUtils.e("marquee====增加延时功能====" + milliseconds);
            //然后再次给Handler发送消息，准备清除礼物
            postDelayed(endRunnable, milliseconds);
        } catch (Exception e) {
            e.printStackTrace();
            // Without next() here, the stamp would stay set and isCanNext would hold the queue
            // until milliseconds had passed.
            next();
        }
    }


    /**
     * Kept as a single instance so removeCallbacks can cancel the pending end post before a new
     * one is scheduled or when the view closes.
     */
    private Runnable endRunnable = () -> {
        onMarqueeEnd();
    };

    private void onMarqueeEnd() {
        next();
    }

    @Override
    public void onDetachedFromWindow() {
        // Called before super. The stamp is cleared first, so the queue and endRunnable are
        // released even while a marquee is running.
        currentMarqueeTimeStamp = 0b0;
        closeRoomShowView();
        super.onDetachedFromWindow();
    }

    private void closeRoomShowView() {
        // Does nothing while a marquee is active, so a close triggered by an empty queue can't
        // hide a running animation. Otherwise it drops the queue, hides the view and cancels the
        // pending end post.
        if (currentMarqueeTimeStamp > 0b0) return;
        if (concurrentLinkedQueue != null) {
            concurrentLinkedQueue.clear();
            concurrentLinkedQueue = null;
        }
        currentMarqueeTimeStamp = 0b0;
        setVisibility(View.GONE);
        removeCallbacks(endRunnable);
    }

    private void closeViewFromQueue() {
        closeRoomShowView();
    }

    private void closeViewFromUi() {
        closeRoomShowView();
    }

}
