/*
 * Shows or hides a single topic label inside a RelativeLayout built from an inflated layout. Each
 * constructor runs initUI, which looks up the label once; hiddenTopicView and showTopicView then
 * act on it only when that lookup found it.
 */
package com.evmebex.chatroom.view.topicview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;

public class ChatRoomCustomTopicView extends RelativeLayout {

    private TextView cr_topic_name;

    public ChatRoomCustomTopicView(Context context) {
        super(context);
        initUI(context);
    }

    public ChatRoomCustomTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public ChatRoomCustomTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById below can reach the label.
        LayoutInflater.from(getContext()).inflate(R.layout.cr_topicview_layout, ChatRoomCustomTopicView.this);
        cr_topic_name = (TextView) findViewById(R.id.cr_topic_name);
    }

    public void hiddenTopicView() {
        if (cr_topic_name != null) {
            cr_topic_name.setVisibility(GONE);
        }
    }

    public void showTopicView(String content, OnClickListener listener) {
        // Null or empty text leaves the label as it was, visible or hidden, with its previous text
        // and click listener.
        if (!StringUtils.isEmptyOrNullStr(content)) {
            if (cr_topic_name != null) {
                cr_topic_name.setVisibility(VISIBLE);
                cr_topic_name.setText(content);
                cr_topic_name.setOnClickListener(listener);
            }
        }
    }

}
