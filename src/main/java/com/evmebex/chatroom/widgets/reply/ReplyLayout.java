/*
 * Bar that shows the message being answered in a chat-room private reply. updateReplyLyout reads
 * the shared reply data from ReplyLayoutManager. It either shows "username:context" or hides
 * itself and tells the listener the reply is closed, and the close icon does the same
 * hide-and-notify.
 */
package com.evmebex.chatroom.widgets.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;

import app.core.chatroom.reply.ReplyLayoutManager;

import java.util.Map;

/**
 * 功能:聊天室私聊回复
 */
public class ReplyLayout extends FrameLayout {

    /**
     * views
     */
    private TextView tv_reply_content;
    private ImageView tv_reply_icon;
    /**
     * Set only by updateReplyLyout; before that call, a close tap just hides the view.
     */
    private ReplyLayoutListener replyLayoutListener = null;

    public interface ReplyLayoutListener{
        void onReplyClosed();
    }

    public ReplyLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ReplyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReplyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ReplyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chat_room_reply_layout, this);
        tv_reply_content = (TextView) findViewById(R.id.tv_reply_content);
        tv_reply_icon = (ImageView) findViewById(R.id.tv_reply_icon);
        tv_reply_icon.setOnClickListener(view -> onCloseClick(view));
    }

    public void updateReplyLyout(ReplyLayoutListener listener) {
        this.replyLayoutListener = listener;
        Map hashMap = ReplyLayoutManager.getInstance().getReplyData();
        // Both keys must be present, so username "a" with context "b" shows "a:b"; a missing key
        // or a null map hides the bar and notifies the listener.
        if(hashMap != null && hashMap.containsKey("username")
                && hashMap.containsKey("context")) {
            setVisibility(VISIBLE);
            String content =  (String) hashMap.get("username") + ":" + (String) hashMap.get("context");
            if(tv_reply_content != null) {
                tv_reply_content.setText(content);
            }
        } else {
            this.setVisibility(GONE);
            if(listener != null) listener.onReplyClosed();
        }
    }

    /**
     * Notifies before hiding, so the listener runs while the view is still visible.
     */
    private void onCloseClick(View view) {
        if(replyLayoutListener != null) replyLayoutListener.onReplyClosed();
        this.setVisibility(GONE);
    }
}
