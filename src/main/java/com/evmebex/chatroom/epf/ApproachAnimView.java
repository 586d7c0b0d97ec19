/*
 * Plays the room-entry effects for a queue of ChatRoomIntoOutBean entries, one entry at a time.
 * queueIntoOutBean adds an entry, and runAnimExecutor takes the head entry. flowTxHandler turns
 * that entry into a queue of cloned steps, each tagged with an animation style.
 * nextQueueTXAnimHandler then dispatches one step at a time to an MP4 clip or a relation view, and
 * a dialog is shown over the top activity at set points. When a clip or view ends, animationEnd
 * polls the next step, and an empty step queue releases the lock so the next entry starts. The
 * static flags isRunAniming and isNewFrameLayout keep one entry and one step playing at a time.
 */
package com.evmebex.chatroom.epf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.android.vip.JCTX;
import com.evmebex.android.vip.NobilityInfo;
import com.evmebex.android.vip.NobilitySeat;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;

import app.module.room.anim.Mp4AnimPlayer;
import app.common.effect.player.enter.JcdhAnimListener;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.vip.resource.BitmapUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * descripition:  进场动画播放逻辑
 */
public class ApproachAnimView extends RelativeLayout {
    private Context mContext;
    /**
     * Entries waiting to play. New entries are appended, except in the room types where isNeedLGTX
     * is true, where they are inserted by nobility id; runAnimExecutor always takes index 0.
     */
    private java.util.List<ChatRoomIntoOutBean> chatRoomIntoOutBeanList = null;//动画队列
    /**
     * Static, so every instance shares it. It is true from the moment an entry is taken until that
     * entry's step queue runs out, and while it is true runAnimExecutor returns at once.
     */
    private static boolean isRunAniming = false;//动画锁
    /**
     * Steps of the entry now playing. Each step is a clone tagged with style 1 to 5, and the queue
     * is cleared for every new entry.
     */
    private ConcurrentLinkedQueue<ChatRoomIntoOutBean> concurrentLinkedQueue = null;// 格式化动画
    /**
     * Static. It is true while a step's view is being built or played, which makes
     * nextQueueTXAnimHandler return early; animationEnd sets it back to false.
     */
    private static boolean isNewFrameLayout = false;
    private MP4View mp4View;//动画视图
    /**
     * State of the step now playing. The player callbacks and showJCDHDialogView read it when they
     * run, so it must stay set until the clip ends.
     */
    private ChatRoomIntoOutBean currentIntoOutBean = null;
    private NobilitySeat currentNobilitySeat = null;
    private JCTX currentJCTX = null;
    /**
     * Chooses the MP4View size and the dialog class. It takes the JCTX style, 1000 for a seat
     * clip, or 0 after a step ends.
     */
    private int currentStyle = 0;
    private ApproachAnimDialog jcdhDialogView = null;
    private ApproachRelationTXView relationTXView = null;

    public ApproachAnimView(Context context) {
        super(context);
        initView();
    }

    public ApproachAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ApproachAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called by every constructor. It drops any child views and caches the context used later to
     * build MP4View and ApproachRelationTXView.
     */
    public void initView() {
        removeAllViews();
        mContext = this.getContext();
    }

    /**
     * A null entry is ignored. The list is created lazily, so it is also rebuilt after destory
     * sets it to null. The call to runAnimExecutor only starts playback when nothing is already
     * running.
     */
    public void queueIntoOutBean(ChatRoomIntoOutBean intoOutBean) {
        if (intoOutBean == null) {
            return;
        }
        if (chatRoomIntoOutBeanList == null) {
            chatRoomIntoOutBeanList = new java.util.concurrent.CopyOnWriteArrayList<>();
        }
        if (ApproachAnimView.isNeedLGTX()) {
            sortChatRoomIntoOutBeanList(intoOutBean);
        } else {
            chatRoomIntoOutBeanList.add(intoOutBean);
        }
        runAnimExecutor();
    }

    private void runAnimExecutor() {
        if (isRunAniming) {
            return;
        }
        // Clears what is left of the previous entry before the checks below, which may return
        // early.
        currentIntoOutBean = null;
        currentJCTX = null;

        // While this stored flag is true, every pending entry, view and dialog is torn down
        // instead of played.
        if (SPHelper.readBoolean("enterroom_effectServiceStatus", false)) {
            destory();
            ApproachAnimView.this.setVisibility(View.GONE);
            return;
        }
        if (chatRoomIntoOutBeanList == null || chatRoomIntoOutBeanList.size() == 0) {
            isRunAniming = false;
            ApproachAnimView.this.setVisibility(View.GONE);
            return;
        }

        // The lock is set only after a non-null entry is taken. Until the step queue drains, later
        // queueIntoOutBean calls only enlarge the list.
        ChatRoomIntoOutBean bean = chatRoomIntoOutBeanList.remove(0);
        if (bean == null) {
            isRunAniming = false;
            ApproachAnimView.this.setVisibility(View.GONE);
            return;
        }
        isRunAniming = true;
        currentIntoOutBean = bean;
        // The steps must be built before the dispatch on the next line. An empty step queue leads
        // straight to the next entry.
        flowTxHandler(bean);
        nextQueueTXAnimHandler();
    }

    /**
     * 流程进场动画
     */
    private void flowTxHandler(ChatRoomIntoOutBean intoOutBean) {
        if (intoOutBean == null) {
            nextRunAnimExecutor();
            return;
        }
        if (concurrentLinkedQueue == null) {
            concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
        }
        // Clearing the queue keeps steps left over from an earlier entry from playing again.
        concurrentLinkedQueue.clear();
        try {
            //贵族进场
            if (intoOutBean.getIsOpenNoble() == 1) {
                // A nobility entry yields one style 5 step, and the return skips every other
                // effect for that entry.
                ChatRoomIntoOutBean cloneBean = (ChatRoomIntoOutBean) intoOutBean.clone();
                cloneBean.setAnimStyle(5);
                concurrentLinkedQueue.offer(cloneBean);
                return;
            }
            //进场特效
            if (intoOutBean.getExtJctxId() > 0) {
                // Steps are offered in this order, which is also the play order: style 1 (extra
                // effect), 2 (seat), 3 (decorate effect), 4 (relation).
                ChatRoomIntoOutBean cloneBean = (ChatRoomIntoOutBean) intoOutBean.clone();
                cloneBean.setAnimStyle(1);
                concurrentLinkedQueue.offer(cloneBean);
            }
            //装饰信息
            DecorateInfo decorateInfo = intoOutBean.getDecorateInfo();
            if (decorateInfo != null) {
                //拥有神灵坐骑, 并且显示神灵坐骑
                if (decorateInfo.getNobSeatframeId() > 0 && ApproachAnimView.isNeedLGTX()) {
                    ChatRoomIntoOutBean cloneBean = (ChatRoomIntoOutBean) intoOutBean.clone();
                    cloneBean.setAnimStyle(2);
                    concurrentLinkedQueue.offer(cloneBean);
                }
                //拥有进场特效
                if (decorateInfo.getJctxId() > 0) {
                    ChatRoomIntoOutBean cloneBean = (ChatRoomIntoOutBean) intoOutBean.clone();
                    cloneBean.setAnimStyle(3);
                    concurrentLinkedQueue.offer(cloneBean);
                }
            }
            //关系特效
            if (intoOutBean.getRelationEnterBean() != null) {
                ChatRoomIntoOutBean cloneBean = (ChatRoomIntoOutBean) intoOutBean.clone();
                cloneBean.setAnimStyle(4);
                concurrentLinkedQueue.offer(cloneBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If a clone fails, the rest of this entry is dropped and the executor moves to the
            // next entry.
            nextRunAnimExecutor();
        }
    }

    /**
     * 动画播放执行器
     */
    private void nextRunAnimExecutor() {
        // Resets all per-entry state and releases the lock before calling runAnimExecutor. Without
        // resetting isRunAniming, that call would return at once and the list would stall.
        isRunAniming = false;
        currentIntoOutBean = null;
        currentJCTX = null;
        currentStyle = 0;
        isNewFrameLayout = false;
        currentNobilitySeat = null;
        runAnimExecutor();
    }


    /**
     * 动画播放队列
     */
    private void nextQueueTXAnimHandler() {
        // A step is still on screen, so its own end callback will call animationEnd and come back
        // here.
        if (isNewFrameLayout) {
            return;
        }
        // With no steps left, the entry is finished.
        if (concurrentLinkedQueue == null || concurrentLinkedQueue.isEmpty()) {
            nextRunAnimExecutor();
            return;
        }
        ChatRoomIntoOutBean intoOutBean = concurrentLinkedQueue.poll();
        if (intoOutBean == null) {
            nextRunAnimExecutor();
            return;
        }
        // Every branch either starts playback, whose end calls animationEnd, or calls animationEnd
        // at once. An unknown style simply skips to the next step.
        if (intoOutBean.getAnimStyle() == 1) {
            doTX(intoOutBean.getExtJctxId());
        } else if (intoOutBean.getAnimStyle() == 2) {
            doLGTX(intoOutBean.getDecorateInfo());
        } else if (intoOutBean.getAnimStyle() == 3) {
            DecorateInfo decorateInfo = intoOutBean.getDecorateInfo();
            if (decorateInfo != null) {
                doTX(decorateInfo.getJctxId());
            } else {
                animationEnd();
            }
        } else if (intoOutBean.getAnimStyle() == 4) {
            doGXTX(intoOutBean);
        } else if (intoOutBean.getAnimStyle() == 5) {
            doNobilityTX(intoOutBean);
        } else {
            animationEnd();
        }
    }

    /**
     * 座驾进场
     */
    private void doTX(int extJctxId) {
        // An id of 0 means there is nothing to play, so the step is skipped.
        if (extJctxId == 0) {
            animationEnd();
            return;
        }
        long jctxId = extJctxId;
        try {
            // The callback gets the resolved JCTX. An exception thrown from query ends this step
            // rather than the whole entry.
            BitmapUtils.query(jctxId, (JCTX value) -> playJctx(value));
        } catch (Exception e) {
            e.printStackTrace();
            animationEnd();
        }
    }

    private void playJctx(JCTX jctx) {
        // A missing record or an empty clip address skips the step.
        if (jctx == null || StringUtils.isEmptyOrNullStr(jctx.getMp4())) {
            animationEnd();
            return;
        }
        // The style is set before the view is built because newMp4ViewFragmentLayout sizes the
        // view from currentStyle.
        this.currentStyle = jctx.getStyle();
        this.currentJCTX = jctx;
        newMp4ViewFragmentLayout();
        enterAnim(jctx.getMp4());
    }



    /**
     * 关系动效
     * {@link ApproachAnimView#currentStyle}
     */
    private void doGXTX(ChatRoomIntoOutBean intoOutBean) {
        if (intoOutBean == null) {
            animationEnd();
            return;
        }
        // Style 0 makes the layout size fall to the default. This step plays through
        // relationTXView, whose end listener advances the queue, and it never goes through
        // enterAnim.
        this.currentStyle = 0;
        newRelationTxView();
        relationTXView.enterAnim(intoOutBean);
    }

    /**
     * 神灵进场
     * {@link ApproachAnimView#currentStyle}
     */
    private void doLGTX(DecorateInfo decorateInfo) {
        // The id is checked again here because the step is a clone taken when the entry was
        // expanded.
        if (decorateInfo == null || decorateInfo.getNobSeatframeId() <= 0) {
            animationEnd();
            return;
        }
        BitmapUtils.query(decorateInfo.getNobSeatframeId(), (NobilitySeat value) -> playNobilitySeat(value));
    }

    private void playNobilitySeat(NobilitySeat nobilitySeat) {
        if (nobilitySeat == null || StringUtils.isEmptyOrNullStr(nobilitySeat.getVfx())) {
            animationEnd();
            return;
        }
        // Style 1000 marks a seat clip. newMp4ViewFragmentLayout gives it full width and lifts it
        // by the status bar height, and onProgress shows its dialog at second 1.
        this.currentStyle = 1000;
        this.currentNobilitySeat = nobilitySeat;
        newMp4ViewFragmentLayout();
        enterAnim(nobilitySeat.getVfx());
    }

    /**
     * 播放贵族进场特效
     * {@link #currentStyle}
     */
    private void doNobilityTX(ChatRoomIntoOutBean intoOutBean) {
        if (intoOutBean == null) {
            animationEnd();
            return;
        }
        // The nobility step plays the JCTX carried inside the entry rather than looking one up by
        // id.
        JCTX jinChangTeXiao = intoOutBean.getJinChangTeXiao();
        if (jinChangTeXiao == null || StringUtils.isEmptyOrNullStr(jinChangTeXiao.getMp4())) {
            animationEnd();
            return;
        }
        this.currentJCTX = jinChangTeXiao;
        this.currentStyle = jinChangTeXiao.getStyle();
        newMp4ViewFragmentLayout();
        enterAnim(jinChangTeXiao.getMp4());
    }

    /**
     * The view is hidden first. An empty address, or no mp4View because the layout build failed,
     * ends the step. The listener reads the current fields when it runs, not at the moment of this
     * call.
     */
    public void enterAnim(String mp4Url) {
        ApproachAnimView.this.setVisibility(View.GONE);
        if (StringUtils.isEmptyOrNullStr(mp4Url) || mp4View == null) {
            animationEnd();
            return;
        }
        Mp4AnimPlayer.Companion.getInstance().play(ApproachAnimView.this, mp4View, mp4Url, new Mp4AnimPlayer.PlayListener() {
            @Override
            public void onAnimationStart() {
                // Every style except 1000 and a timed style 10 clip shows its dialog as playback
                // starts; style 1000 waits for second 1 in onProgress.
                if (currentStyle == 1000) {
                    // Shown later in onProgress.
                } else {
                    // In the timed style 10 case, a showTime of 0 shows the dialog at the start. A
                    // positive showTime leaves it to onProgress.
                    if (currentStyle == 10
                            && currentJCTX != null
                            && currentIntoOutBean != null
                            && currentIntoOutBean.getJctxCpUser() != null
                            && currentIntoOutBean.getJctxCpUser().getExtType() == 1) {
                        int showTime = currentJCTX.getShowTime();
                        if (showTime == 0) {
                            showJCDHDialogView();
                        }
                    } else {
                        showJCDHDialogView();
                    }
                }
            }

            @Override
            public void onAnimationEnd() {
                animationEnd();
            }

            @Override
            public void onProgress(int second) {
                // The second passed in is compared by equality, so each check matches one tick
                // only.
                if (currentStyle == 1000) {
                    if (second == 1) {
                        showJCDHDialogView();
                    }
                } else {
                    if (currentStyle == 10
                            && currentJCTX != null
                            && currentIntoOutBean != null
                            && currentIntoOutBean.getJctxCpUser() != null
                            && currentIntoOutBean.getJctxCpUser().getExtType() == 1) {
                        int showTime = currentJCTX.getShowTime();
                        int showDuration = currentJCTX.getShowDuration();
                        // Example: showTime 3000 and showDuration 2000 show the dialog at second 2
                        // (3000/1000-1) and dismiss it at second 5 ((3000+2000)/1000).
                        if (showTime > 0 && second == showTime / 1000 - 1) {
                            showJCDHDialogView();
                        }
                        if (showDuration > 0 && second == (showTime + showDuration) / 1000) {
                            dismissJCDHDialogView();
                        }
                    }
                }
            }
        });
    }


    /**
     * 展示弹窗视图
     */
    private void showJCDHDialogView() {
        try {
            // Dismissing first means at most one dialog is held in jcdhDialogView at a time.
            dismissJCDHDialogView();
            // The generic dialog is built first, and styles 4 and 10 replace it below.
            jcdhDialogView = ApproachAnimDialogStyle.newInstance(currentStyle, currentIntoOutBean, currentNobilitySeat);
            if (currentStyle == 4) {
                jcdhDialogView = ApproachAnimDialogStyle4.newInstance(currentStyle, currentIntoOutBean);
            }
            // Style 10 needs both the effect and the entry's cp user. Without them the method
            // returns and shows nothing.
            if (currentStyle == 10) {
                if (currentJCTX == null) {
                    return;
                }
                if (currentIntoOutBean == null || currentIntoOutBean.getJctxCpUser() == null) {
                    return;
                }
                jcdhDialogView = ApproachAnimDialogStyle9.newInstance(currentJCTX, currentIntoOutBean.getJctxCpUser());
            }
            // The dialog is attached to the activity on top of the app's stack. If there is none,
            // nothing is shown.
            Activity context = AppManager.getAppManager().topActivity();
            if (context == null) {
                return;
            }
            if (context instanceof Activity) {
                // The current time is added to the tag so that each dialog shown gets a distinct
                // tag.
                jcdhDialogView.show(context, System.currentTimeMillis() + "ApproachAnimDialogStyle");
            } else if ((Object) context instanceof ContextThemeWrapper) {
                Context baseContext = ((ContextThemeWrapper) (Object) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    jcdhDialogView.show((Activity) baseContext, System.currentTimeMillis() + "ApproachAnimDialogStyle");
                }
            } else if (context instanceof android.view.ContextThemeWrapper) {
                Context baseContext = context.getBaseContext();
                if (baseContext instanceof Activity) {
                    jcdhDialogView.show((Activity) baseContext, System.currentTimeMillis() + "ApproachAnimDialogStyle");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭弹窗视图
     */
    private void dismissJCDHDialogView() {
        try {
            if (jcdhDialogView != null) {
                jcdhDialogView.dismissAllowingStateLoss();
                jcdhDialogView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called when a clip or relation view ends, and also whenever a step is skipped or fails.
     * Clearing isNewFrameLayout is what lets nextQueueTXAnimHandler take the next step. The style
     * is reset and the dialog closed first.
     */
    public void animationEnd() {
        isNewFrameLayout = false;
        this.currentStyle = 0;
        dismissJCDHDialogView();
        nextQueueTXAnimHandler();
    }


    /**
     * 动画视图
     */
    private void newMp4ViewFragmentLayout() {
        try {
            // Set before anything else so that nextQueueTXAnimHandler stays blocked while this
            // step is built and plays.
            isNewFrameLayout = true;
            // Only one child is kept: the previous MP4View or relation view is removed and the old
            // player is destroyed.
            if (getChildCount() >= 1) {
                removeViewAt(0);
            }
            if (mp4View != null) {
                mp4View.destory();
                mp4View = null;
            }
            mp4View = new MP4View(mContext);
            // -2 is WRAP_CONTENT. For example, style 1 keeps a wrapping width and gets a height of
            // 75 dp, while styles 4 and 7 fill the screen width.
            int layoutWidth = -2;
            int layoutHeight = -2;
            switch (currentStyle) {
                case 1:
                case 8:
                    layoutHeight = DensityUtil.dip2px(75);
                    break;
                case 2:
                case 3:
                    layoutHeight = DensityUtil.dip2px(95);
                    break;
                case 4:
                case 7://全屏播放
                    layoutWidth = DensityUtil.getScreenWidth();
                    layoutHeight = DensityUtil.getJHDHHeight();
                    break;
                case 10://全屏播放
                case 1000:
                    layoutWidth = DensityUtil.getScreenWidth();
                    layoutHeight = DensityUtil.getLGTXHeight();
                    break;
                case 5:
                    layoutHeight = DensityUtil.dip2px(92);
                    break;
                default:
                    break;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
            layoutParams.addRule(CENTER_IN_PARENT);
            // The seat clip is moved up by the status bar height.
            if (currentStyle == 1000) {
                int statusBarHeight = DeviceUtils.getStatusBarHeight(AppMaster.getInstance().getAppContext());
                mp4View.setY(-statusBarHeight);
            }
            mp4View.setFitsSystemWindows(true);
            mp4View.setLayoutParams(layoutParams);
            addView(mp4View);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the view ends the step, so the queue keeps moving.
            animationEnd();
        }

    }

    /**
     * 关系特效
     */
    private void newRelationTxView() {
        try {
            isNewFrameLayout = true;
            if (getChildCount() >= 1) {
                removeViewAt(0);
            }
            if (relationTXView != null) {
                relationTXView.destory();
                relationTXView = null;
            }
            // Built the same way as the MP4View, with centred, wrapping layout params.
            relationTXView = new ApproachRelationTXView(mContext);
            int layoutWidth = -2;
            int layoutHeight = -2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
            layoutParams.addRule(CENTER_IN_PARENT);
            relationTXView.setLayoutParams(layoutParams);
            addView(relationTXView);
            if (relationTXView != null) {
                // Only the end callback matters: it hands control back to animationEnd so the next
                // step can play.
                relationTXView.addJCDHAnimListener(new JcdhAnimListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        animationEnd();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            animationEnd();
        }

    }


    /**
     * 回收
     */
    public void destory() {
        // Drops all pending entries and steps, clears both static flags and releases the views and
        // the dialog. queueIntoOutBean recreates the list afterwards.
        if (chatRoomIntoOutBeanList != null) {
            chatRoomIntoOutBeanList.clear();
            chatRoomIntoOutBeanList = null;
        }
        if (concurrentLinkedQueue != null) {
            concurrentLinkedQueue.clear();
            concurrentLinkedQueue = null;
        }
        isNewFrameLayout = false;
        isRunAniming = false;
        currentJCTX = null;
        currentIntoOutBean = null;
        currentNobilitySeat = null;
        dismissJCDHDialogView();
        if (mp4View != null) {
            mp4View.destory();
            mp4View = null;
        }
        if (relationTXView != null) {
            relationTXView.destory();
            relationTXView = null;
        }
        removeAllViews();
        ApproachAnimView.this.setVisibility(View.GONE);
    }


    private void sortChatRoomIntoOutBeanList(ChatRoomIntoOutBean intoOutBean) {
        // An empty list simply takes the entry.
        if (this.chatRoomIntoOutBeanList == null || this.chatRoomIntoOutBeanList.isEmpty()) {
            this.chatRoomIntoOutBeanList.add(intoOutBean);
            return;
        }
        DecorateInfo decorateInfo = intoOutBean.getDecorateInfo();
        // Entries without a seat go to the end and do not take part in the ordering.
        if (decorateInfo == null || decorateInfo.getNobSeatframeId() == 0) {
            this.chatRoomIntoOutBeanList.add(intoOutBean);
            return;
        }
        NobilityInfo nobilityInfo = intoOutBean.getNobilityInfo();
        long nobilityId = nobilityInfo == null ? 0L : nobilityInfo.getId();
        // Entries without a seat are passed over, and the new entry goes before the first seat
        // entry whose nobility id is lower or equal. Example: seat ids [5, 3] and a new id 4 give
        // i=0 (4>=5 fails), then i=1 (4>=3), so the list becomes [5, 4, 3].
        for (int i = 0; i < this.chatRoomIntoOutBeanList.size(); i++) {
            ChatRoomIntoOutBean currentEnterBean = this.chatRoomIntoOutBeanList.get(i);
            if (currentEnterBean == null) {
                continue;
            }
            DecorateInfo currentDecorateInfo = currentEnterBean.getDecorateInfo();
            if (currentDecorateInfo == null || currentDecorateInfo.getNobSeatframeId() == 0) {
                continue;
            }
            NobilityInfo currentNobilityInfo = currentEnterBean.getNobilityInfo();
            long currentNobilityId = currentNobilityInfo == null ? 0 : currentNobilityInfo.getId();
            //进场消息里面的贵族等级 大于等于 队列中当前消息的贵族等级，则将进场消息插入队列中对应位置
            if (nobilityId >= currentNobilityId) {
                this.chatRoomIntoOutBeanList.add(i, intoOutBean);
                return;
            }
        }
        // 没有找到插入位置时放到队尾
        this.chatRoomIntoOutBeanList.add(intoOutBean);
    }

    /**
     * 当前房间类型是否需要神灵进场
     */
    private static boolean isNeedLGTX() {
        // Returns true only for home page types 5, 7, 14, 15, 16 and 98. This decides both the
        // seat step in flowTxHandler and the ordered insert in queueIntoOutBean.
        int homePageType = ChatRoomManager.getInstance().getHomePageType();
        if (homePageType == 5 || homePageType == 15 || homePageType == 16 || homePageType == 7 || homePageType == 14 || homePageType == 98) {
            return true;
        }
        return false;
    }
}
