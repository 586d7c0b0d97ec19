/*
 * Keeps a panel hidden until a PK starts, then shows a minutes:seconds countdown and up to three
 * ranking entries built from a PKSnapshot. The ranking views are rebuilt from scratch on each
 * update. A single CountDownTimer at a time drives the clock text, and starting a new countdown,
 * stopping the PK or detaching the view cancels the old one. pkRoomStart shows the panel and
 * pkRoomStop hides it again.
 */
package com.valrodex.android.game.pk.room;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.pk.PKSnapshot;

import java.util.List;
import java.util.Locale;

import app.common.image.loader.ImageLoader2;

/**
 * The room PK panel: the time left and the top contributors (avatar, name, PK value) of the
 * running PK. pkRoomStart shows it and starts the countdown, pkRoomUpdateData refreshes the
 * ranking, pkRoomStop hides it.
 */
public class ChatRoomPk extends LinearLayout {
    /**
     * Cap on the ranking entries shown; any further items in the snapshot are ignored.
     */
    private static final int TOP_COUNT = 3;

    private final TextView timeText;
    private final LinearLayout topRow;
    private CountDownTimer timer;

    public ChatRoomPk(Context context) {
        this(context, null);
    }

    public ChatRoomPk(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(0x99000000);
        int pad = DensityUtil.dip2px(6f);
        setPadding(pad, pad, pad, pad);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(12);
        addView(timeText);
        topRow = new LinearLayout(context);
        topRow.setOrientation(HORIZONTAL);
        addView(topRow);
        setVisibility(GONE);
    }

    public void pkRoomStart(PKSnapshot snapshot) {
        setVisibility(VISIBLE);
        // A null snapshot still makes the panel visible, leaves the ranking as it was and shows
        // the clock at PK 00:00 with no timer running.
        pkRoomUpdateData(snapshot);
        startCountdown(snapshot == null ? 0 : snapshot.getCountdown());
    }

    public void pkRoomUpdateData(PKSnapshot snapshot) {
        if (snapshot == null) {
            return;
        }
        // Old entries are cleared before the list is read, so a snapshot with a null top list
        // leaves the row empty.
        topRow.removeAllViews();
        List<PKSnapshot.PKRankBean> top = snapshot.getTopList();
        if (top == null) {
            return;
        }
        // Null entries are skipped but still use up one of the three slots, so fewer than three
        // entries may appear.
        for (int i = 0; i < top.size() && i < TOP_COUNT; i++) {
            PKSnapshot.PKRankBean bean = top.get(i);
            if (bean == null) {
                continue;
            }
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = DensityUtil.dip2px(28f);
            ImageView avatar = new ImageView(getContext());
            item.addView(avatar, new LayoutParams(size, size));
            ImageLoader2.load(bean.getAvatar()).into(avatar);
            TextView name = new TextView(getContext());
            name.setTextColor(Color.WHITE);
            name.setTextSize(10);
            name.setText(bean.getUsername());
            item.addView(name);
            TextView value = new TextView(getContext());
            value.setTextColor(0xFFFFD54F);
            value.setTextSize(10);
            // The preformatted value string is preferred; the numeric value is shown only when
            // that string is null.
            value.setText(bean.getPkzS() != null ? bean.getPkzS() : String.valueOf(bean.getPkz()));
            item.addView(value);
            // Zero width with weight 1 gives every entry an equal share of the row.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            topRow.addView(item, lp);
        }
    }

    public void pkRoomStop() {
        stopCountdown();
        topRow.removeAllViews();
        setVisibility(GONE);
    }

    private void startCountdown(long seconds) {
        // Cancels any earlier timer first, so two timers never write the clock at the same time.
        stopCountdown();
        showTime(seconds);
        if (seconds <= 0) {
            return;
        }
        // For example, 75 s shows PK 01:15 at once and then ticks each second; onTick truncates,
        // so 74.6 s remaining reads 01:14.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished / 1000L);
            }

            @Override
            public void onFinish() {
                // onTick is not relied on to reach zero, so onFinish writes 00:00.
                showTime(0);
            }
        };
        timer.start();
    }

    private void showTime(long seconds) {
        // Negative input shows as 00:00. Minutes are not capped, so 3600 s reads 60:00.
        long s = Math.max(0, seconds);
        timeText.setText(String.format(Locale.US, "PK %02d:%02d", s / 60, s % 60));
    }

    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep updating a view that is no longer in a window.
        stopCountdown();
        super.onDetachedFromWindow();
    }
}
