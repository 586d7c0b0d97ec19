/*
 * Shows gift combo animations as a vertical stack of ComboViewHolder rows. queueGift first looks
 * for a showing row whose CMD9038 equals the new one and resets that row in place; if none
 * matches, it queues the command, and runComboExecutor takes commands one at a time.
 * newFirstFrameLayout sets the busy flag, drops the oldest row once two exist, adds a row and
 * starts its entry animation; the end listener clears the flag and takes the next command. A row
 * that dismisses itself plays its exit animation, is removed, and the queue runs again. Once the
 * queue is empty and no row is left, the view hides, and release on detach or destroy clears
 * everything.
 */
package com.evmebex.android.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmebex.android.cmd.CMD9037;
import com.evmebex.android.cmd.CMD9038;
import com.evmebex.android.effect.combo.ComboViewHolder;
import com.evmebex.android.gift.GiftComboEffectBean;
import com.evmebex.android.lib.utils.StringUtils;

import app.ui.combo.gift.anim.DefaultTrackEvent;
import app.core.common.gift.anim.TrackEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ComboEffectView extends LinearLayout implements ComboViewHolder.DismissListener {

    private Context mContext;

    /**
     * Animation strategy passed to each row's start, end and exit animations; set in init and
     * nulled by release.
     */
    private  TrackEvent customAnim;

    /**
     * FIFO of commands waiting for a new row; created lazily by queueGift, and cleared and nulled
     * by closeComboView and release.
     */
    private ConcurrentLinkedQueue<CMD9038> concurrentLinkedQueue = null;

    /**
     * Per instance. While it is true, runComboExecutor starts nothing new.
     */
    private boolean isNewFrameLayout = false;//第一个礼物动画是否执行中

    //礼物布局的最大数量
    private final int mGiftLayoutMaxNums = 2;

    public ComboEffectView(Context context) {
        this(context,null);
    }

    public ComboEffectView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ComboEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init(context);
    }

    /**
     * The view starts hidden and empty and becomes visible on the first queueGift.
     */
    private void init(Context context){
        mContext = context;
        customAnim = new DefaultTrackEvent();

        setOrientation(LinearLayout.VERTICAL);
        setVisibility(View.GONE);
        removeAllViews();

        // 动画
        LayoutTransition mTransition = new LayoutTransition();

        // Each transition type is given this LayoutTransition's own default animator, so adding
        // and removing rows is animated.
        mTransition.setAnimator(LayoutTransition.CHANGE_APPEARING,mTransition.getAnimator(LayoutTransition.CHANGE_APPEARING));

        mTransition.setAnimator(LayoutTransition.APPEARING,mTransition.getAnimator(LayoutTransition.APPEARING));

        mTransition.setAnimator(LayoutTransition.DISAPPEARING,mTransition.getAnimator(LayoutTransition.DISAPPEARING));

        mTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,mTransition.getAnimator(LayoutTransition.DISAPPEARING));
        setLayoutTransition(mTransition);
    }

    public void destroy(){
        release();
    }

    /**
     * Acts only when no row is left, dropping the queue and hiding the view; while rows remain it
     * does nothing, and a later dismiss runs the queue again.
     */
    private void closeComboView() {
        if (getChildCount() == 0) {
            if(concurrentLinkedQueue != null){
                concurrentLinkedQueue.clear();
                concurrentLinkedQueue = null;
            }
            //移除所有的子View
            for (int i = 0; i < getChildCount(); i++) {
                ComboViewHolder temp = (ComboViewHolder) getChildAt(i);
                if (temp != null) {
                    temp.removeHodeler();
                }
            }
            setVisibility(View.GONE);
            removeAllViews();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    /**
     * Clears this instance's busy flag as well.
     * Afterwards mContext and customAnim are null.
     */
    private void release(){
        mContext = null;
        customAnim = null;
        isNewFrameLayout = false;
        if(concurrentLinkedQueue != null){
            concurrentLinkedQueue.clear();
            concurrentLinkedQueue = null;
        }

        // In this class, children are added only by newFirstFrameLayout, and each one is a
        // ComboViewHolder, which this cast relies on.
        for (int i = 0;i < getChildCount();i++){
            ComboViewHolder temp = (ComboViewHolder)getChildAt(i);
            if(temp != null){
                temp.removeHodeler();
            }
        }

        setVisibility(View.GONE);
        removeAllViews();
    }

    public void showAssistGift(CMD9037 cmd9037){
        // Ignores a null command or one whose room_gif, room_prize_str or unique_key is empty.
        if(cmd9037 == null || StringUtils.isEmptyOrNullStr(cmd9037.getRoom_gif()) || StringUtils.isEmptyOrNullStr(cmd9037.getRoom_prize_str()) || StringUtils.isEmptyOrNullStr(cmd9037.getUnique_key())){
            return;
        }
        final String uniqueCode = cmd9037.getUnique_key();
        if (getChildCount() == 0) {
            return;
        }
        // Updates the first showing row whose combo unique_key matches, ignoring case, and then
        // stops; when nothing matches, the command is dropped rather than queued.
        for (int i = 0; i < getChildCount(); i++) {
            final ComboViewHolder giftLayout = (ComboViewHolder) getChildAt(i);
            if (giftLayout != null && giftLayout.isShowing()) {
                if( giftLayout.cmd9038 != null ){
                    GiftComboEffectBean giftGb =  giftLayout.cmd9038.getCombo_effect();
                    if(giftGb != null){
                        if(giftGb.getUnique_key().equalsIgnoreCase(uniqueCode)){ //礼物唯一ID相同
                            giftLayout.resetGiftJiang(cmd9037);
                            return;
                        }
                    }
                }
            }
        }
    }

    public void queueGift(CMD9038 cmd9038) {
        // Visibility is set before the null check, so even a null command makes the view visible.
        setVisibility(View.VISIBLE);
        if (cmd9038 == null) return;
        boolean isResetLastView = false;
        // A command equal to one that a showing row already holds updates that row and is never
        // queued.
        ComboViewHolder temp = getComboViewHolderByCmd(cmd9038);
        if( temp != null ){
            isResetLastView = true;
            temp.resetGiftCombo(cmd9038);
        }

        if( isResetLastView ){ //如果复用的当前控件就返回
            return;
        }

        if(concurrentLinkedQueue == null){
            concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
        }
        concurrentLinkedQueue.offer(cmd9038);
        // While an entry animation runs, this returns at once, and the command waits until that
        // animation's end listener runs the queue.
        runComboExecutor();
    }

    /**
     * Scans rows from the top and skips rows that are not showing, so a row in its exit animation
     * is never reused; returns null for null input or when nothing matches.
     */
    private ComboViewHolder getComboViewHolderByCmd(CMD9038 cmd9038){
        if(cmd9038 == null){
            return null;
        }

        if(getChildCount() == 0){
            return null;
        }

        ComboViewHolder temp = null;
        for (int i = 0;i < getChildCount();i++){
            temp = (ComboViewHolder)getChildAt(i);
            if(temp.isShowing()){
                CMD9038 oldCmd9038 = temp.getCmd9038();
                if (oldCmd9038 != null && oldCmd9038.equals(cmd9038)) {
                    return temp;
                }
            }
        }
        temp = null;
        return temp;
    }

    /**
     * 队列轮询执行
     */
    private void runComboExecutor() {
        if( isNewFrameLayout  ){
            return;
        }
        boolean isNotifyData = false;
        if( concurrentLinkedQueue != null && !concurrentLinkedQueue.isEmpty() ){
            isNotifyData = true;
        }
        if( isNotifyData ){
                    // Takes one command per call; an empty queue or a null poll goes to
                    // closeComboView.
                    CMD9038 newCmd9038 = concurrentLinkedQueue.poll();
                    if( newCmd9038 != null ){
                        comboHandler(newCmd9038);
                    } else {
                        closeComboView();
                    }
        } else {
            closeComboView();
        }

    }

    //给已经存在的view连击
    private void comboHandler(CMD9038 cmd9038) {
        // Checked again because a matching row may have appeared while this command waited; after
        // the reset, the next command is taken at once by recursing.
        ComboViewHolder temp = getComboViewHolderByCmd(cmd9038);
        if (temp != null) {
            temp.resetGiftCombo(cmd9038);
            runComboExecutor();
            return;
        }
        newFirstFrameLayout(cmd9038);//第一次创建
    }

    /**
     * The flag is cleared in the entry animation's end listener, or at once if no AnimatorSet
     * comes back or an exception is caught.
     */
    private synchronized void newFirstFrameLayout(CMD9038 cmd9038) {
        try {
            isNewFrameLayout = true;
            // Keeps at most two rows: with rows A, B and a new command C, A is hidden, detached
            // and removed first, which leaves B, C because addView appends at the end.
            if( getChildCount() >= 2 ){
                ComboViewHolder temp = (ComboViewHolder)getChildAt(0);
                if( temp != null ){
                    temp.setShowing(false);
                    temp.removeHodeler();
                    temp.endAnimation(customAnim);
                }
                removeViewAt(0);
            }

            ComboViewHolder mComboViewHolder = new ComboViewHolder(mContext);
            mComboViewHolder.setIndex(0);
            mComboViewHolder.setComboViewHolderListener(this);
            // Requires the parent to be a RelativeLayout; otherwise the cast throws before
            // addView, and the catch clears the flag with the polled command lost.
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams)getLayoutParams();
            relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(mComboViewHolder);
            mComboViewHolder.showSmallGift(cmd9038);
            // When no AnimatorSet comes back, the flag is cleared but the queue is not run again,
            // so the remaining commands wait for the next queueGift or dismiss.
            final AnimatorSet show = mComboViewHolder.startAnimation(customAnim);
            if (show != null){
                show.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isNewFrameLayout = false;
                        runComboExecutor(); //已经执行完成的返回
                    }
                });
            } else {
                isNewFrameLayout = false;
            }

        }catch (Exception e){
            isNewFrameLayout = false;
            e.printStackTrace();
        }

    }



    private void reStartAnimation( final ComboViewHolder giftLayout,int inx) {
        if(giftLayout == null){
            return;
        }
        // Marked as not showing first, so lookups and showAssistGift skip the row during its exit.
        giftLayout.setShowing(false);
        final AnimatorSet exit = giftLayout.exitAnimation(customAnim);
        // With no exit AnimatorSet, the row stays in the layout but is hidden from lookups.
        if( exit != null ){
            exit.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    giftLayout.removeHodeler();
                    ComboEffectView.this.removeView(giftLayout);
                    runComboExecutor(); //已经执行完成的返回
                }
            });
        }
    }

    @Override
    public void dismiss(ComboViewHolder comboViewHolder) {
        if( comboViewHolder == null ){
            return;
        }
        reStartAnimation(comboViewHolder, comboViewHolder.getIndex());
    }
}
