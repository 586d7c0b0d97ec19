/*
 * Reads the task from its arguments, fills the title and one row per gift, then runs a
 * once-a-second countdown on the shared UIHandler. The tick Runnable calls showLeftTime, which
 * removes any pending tick, recomputes the seconds left against ServiceTimeManager's server time,
 * and posts itself again while time remains. onDestroyView removes the tick so it stops with the
 * view.
 */
package com.evmebex.chatroom.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.welfare.WelfareGiftBean;
import com.evmebex.chatroom.entity.welfare.WelfareTaskBean;
import com.evmebex.im.sdk.util.ServiceTimeManager;

import java.util.List;

import app.common.image.loader.ImageLoader2;

/**
 * The running welfare task ("limited gifts"): its name, the gifts it gives and the time left
 * until they are given (counted down from the task's end time, server clock). The main screen
 * finds it under the class name to close it when the result arrives.
 */
public class WelfareDialogFragment extends BasicDialogFragment {

    private static final String KEY_TASK = "welfare_task";

    private WelfareTaskBean taskBean;
    private TextView tvCountdown;
    /**
     * Server-time end of the count_down fallback, in milliseconds, fixed on the first showLeftTime
     * call; 0 means it is not yet fixed.
     */
    private long countDownEndMillis;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showLeftTime();
        }
    };

    public static WelfareDialogFragment newInstance(WelfareTaskBean taskBean) {
        WelfareDialogFragment fragment = new WelfareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_TASK, taskBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_welfare_task;
    }

    @Override
    public String getFragmentTag() {
        return WelfareDialogFragment.class.getName();
    }

    @Override
    public void initWidgets() {
        // The task comes from the arguments set by newInstance, so it is present again when the
        // system recreates the fragment.
        taskBean = getArguments() == null ? null : getArguments().getParcelable(KEY_TASK);
        TextView tvTitle = findViewById(R.id.tv_welfare_title);
        tvCountdown = findViewById(R.id.tv_welfare_countdown);
        LinearLayout giftLayout = findViewById(R.id.ll_welfare_gifts);
        // The close listener is set before the null check, so the dialog can be closed even when
        // no task was passed.
        findViewById(R.id.tv_welfare_close).setOnClickListener(this);
        if (taskBean == null) {
            return;
        }
        tvTitle.setText(taskBean.getTask_name());
        showGifts(giftLayout, taskBean.getGifts());
        showLeftTime();
    }

    private void showGifts(LinearLayout giftLayout, List<WelfareGiftBean> gifts) {
        // Clearing first means a second call never leaves earlier rows beside the new ones.
        giftLayout.removeAllViews();
        if (gifts == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(giftLayout.getContext());
        for (WelfareGiftBean gift : gifts) {
            View item = inflater.inflate(R.layout.item_welfare_gift, giftLayout, false);
            ImageView ivGift = item.findViewById(R.id.iv_welfare_gift);
            TextView tvGift = item.findViewById(R.id.tv_welfare_gift);
            ImageLoader2.loadUrl(gift.getImg()).into(ivGift);
            tvGift.setText(gift.getName() + " x" + gift.getNum());
            giftLayout.addView(item);
        }
    }

    private void showLeftTime() {
        // Removing first keeps at most one tick pending, since this method runs from both
        // initWidgets and the tick itself.
        UIHandler.get().removeCallbacks(tick);
        if (taskBean == null || tvCountdown == null) {
            return;
        }
        long left;
        if (taskBean.getEnd_time() > 0) {
            // Example: end_time 1000 s and server time 940500 ms give (1000000 − 940500) / 1000 =
            // 59 s. An end_time already past clamps to 0.
            left = Math.max(0L, (taskBean.getEnd_time() * 1000L - ServiceTimeManager.getServiceTime()) / 1000L);
        } else {
            if (countDownEndMillis == 0L) {
                // count_down * 1000L multiplies as a long. With count_down 90 and server time T,
                // the end is T + 90000, and later ticks reuse it.
                countDownEndMillis = ServiceTimeManager.getServiceTime() + taskBean.getCount_down() * 1000L;
            }
            left = Math.max(0L, (countDownEndMillis - ServiceTimeManager.getServiceTime()) / 1000L);
        }
        // left 125 passes 2 minutes and 5 seconds to the string resource.
        tvCountdown.setText(getString(R.string.welfare_countdown, left / 60, left % 60));
        // At 0 no tick is posted, so the countdown stops on its last text.
        if (left > 0) {
            UIHandler.get().postDelayed(tick, 1000L);
        }
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.tv_welfare_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // Without this, a pending tick would run showLeftTime after the view is gone.
        UIHandler.get().removeCallbacks(tick);
        super.onDestroyView();
    }
}
