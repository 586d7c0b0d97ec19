package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The tab strip of the room's bottom dialogs: up to five titled tabs, of which the first
 * {@link #setCount count} show; the selected one is white and bold, the others grey. A tap
 * tells the listener; {@link #onPageChange} follows the pager.
 */
public class ChatRoomBottomTabLayout extends LinearLayout {

    /** Told which tab was tapped. */
    public interface TabListener {
        void onTabSelected(int position);
    }

    private static final int MAX_TABS = 5;
    private static final int SELECTED = 0xFFFFFFFF;
    private static final int NORMAL = 0x99FFFFFF;

    private final TextView[] tabs = new TextView[MAX_TABS];
    private TabListener tabListener;
    private int selected = 0;

    public ChatRoomBottomTabLayout(Context context) {
        super(context);
        init(context);
    }

    public ChatRoomBottomTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatRoomBottomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected int tabCount() {
        return MAX_TABS;
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < tabCount(); i++) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad, pad, pad);
            final int position = i;
            tab.setOnClickListener(v -> {
                onPageChange(position);
                if (tabListener != null) {
                    tabListener.onTabSelected(position);
                }
            });
            tabs[i] = tab;
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        onPageChange(0);
    }

    public void setZeroTitleText(String text) {
        setTitle(0, text);
    }

    public void setOneTitleText(String text) {
        setTitle(1, text);
    }

    public void setTwoTitleText(String text) {
        setTitle(2, text);
    }

    public void setThreeTitleText(String text) {
        setTitle(3, text);
    }

    public void setFourTitleText(String text) {
        setTitle(4, text);
    }

    private void setTitle(int position, String text) {
        if (position < tabCount()) {
            tabs[position].setText(text);
        }
    }

    /** Shows the first {@code count} tabs and hides the rest. */
    public void setCount(int count) {
        for (int i = 0; i < tabCount(); i++) {
            tabs[i].setVisibility(i < count ? VISIBLE : GONE);
        }
    }

    public void setTabListener(TabListener listener) {
        this.tabListener = listener;
    }

    /** Marks {@code position} as the selected tab. */
    public void onPageChange(int position) {
        selected = position;
        for (int i = 0; i < tabCount(); i++) {
            boolean on = i == selected;
            tabs[i].setTextColor(on ? SELECTED : NORMAL);
            tabs[i].setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public int getSelected() {
        return selected;
    }
}
