package com.evmebex.android.room.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.common.chat.privatechat.conversation.listener.ImTagViewListener;

/**
 * The bar of chat partners above the private chat inside a room: one tag per partner; a tap
 * selects it (the listener switches the chat), and the selected tag is marked.
 */
public class IMTagView extends HorizontalScrollView {
    private final LinearLayout row;
    private final List<IMTagBean> tags = new ArrayList<>();
    private ImTagViewListener listener;
    private int selected = -1;

    public IMTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setImTagViewListener(ImTagViewListener listener) {
        this.listener = listener;
    }

    /** Shows these partners (the first is selected when none was). */
    public void setTags(List<IMTagBean> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        if (selected >= tags.size()) {
            selected = -1;
        }
        draw();
    }

    /** Selects the next partner (the first after the last) and tells the listener. */
    public void tabSwitch() {
        if (tags.isEmpty()) {
            return;
        }
        select((selected + 1) % tags.size());
    }

    private void select(int index) {
        selected = index;
        draw();
        if (listener != null) {
            listener.onTagSelected(tags.get(index));
        }
    }

    private void draw() {
        row.removeAllViews();
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            final int index = i;
            TextView tag = new TextView(getContext());
            tag.setPadding(pad, pad / 2, pad, pad / 2);
            tag.setText(tags.get(i).getUserName());
            tag.setSelected(i == selected);
            tag.setAlpha(i == selected ? 1f : 0.6f);
            tag.setOnClickListener(v -> select(index));
            row.addView(tag);
        }
    }

    /** Clears the bar. */
    public void removeTagView() {
        tags.clear();
        selected = -1;
        row.removeAllViews();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onTagDragged(l != oldl);
        }
    }

    /** Removes the tags (the bar itself stays). */
    @Override
    public void removeAllViews() {
        row.removeAllViews();
    }
}
