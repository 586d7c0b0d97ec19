/*
 * Shows the room's buff as an inflated row of icon and title and, on a tap, passes the buff's
 * target to the listener given with it. showBufView stores the entity and listener and fills the
 * row, or hides the view for a null entity; hiddenBufView clears both so a later tap does nothing.
 */
package com.evmebex.chatroom.view.barrier;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.entity.BarriarBufEntity;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

/**
 * The room's current buff (an event bonus) shown over the room: its icon and title; a tap opens
 * the buff's page.
 */
public class BarrierBufView extends LinearLayout {

    /** Opens the buff's link. */
    public interface OnBufClickListener {
        void onBufClick(String url);
    }

    private ImageView iconView;
    private TextView titleView;
    private BarriarBufEntity entity;
    private OnBufClickListener listener;

    public BarrierBufView(Context context) {
        super(context);
        init(context);
    }

    public BarrierBufView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarrierBufView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chatroom_view_barrier_buf, this, true);
        iconView = findViewById(R.id.iv_barrier_buf_icon);
        titleView = findViewById(R.id.tv_barrier_buf_title);
        setOnClickListener(v -> {
            // Both can be null after hiddenBufView or a showBufView with null, so the tap is
            // ignored then.
            if (listener != null && entity != null) {
                listener.onBufClick(entity.getTarget());
            }
        });
    }

    public void showBufView(BarriarBufEntity entity, OnBufClickListener listener) {
        this.entity = entity;
        this.listener = listener;
        // The entity and listener are stored before this check and then cleared by hiddenBufView,
        // so a null entity never leaves a listener behind.
        if (entity == null) {
            hiddenBufView();
            return;
        }
        titleView.setText(entity.getTitle());
        ImageLoader2.load(entity.getImg()).into(iconView);
        setVisibility(VISIBLE);
    }

    public void hiddenBufView() {
        // Clearing both makes the click handler a no-op until the next showBufView.
        entity = null;
        listener = null;
        setVisibility(GONE);
    }
}
