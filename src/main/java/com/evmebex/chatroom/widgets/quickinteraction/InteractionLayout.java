/*
 * Horizontal list of quick-reply words for the chat room. The constructors chain to one that
 * inflates the layout and wires a RecyclerView to an InteractionAdapter. setContent pushes words
 * into the adapter, and a tap forwards the word to the listener given to setListener and sends a
 * hotWord tracking event.
 */
package com.evmebex.chatroom.widgets.quickinteraction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.interaction.InteractionBean;
import com.evmebex.chatroom.R;

import app.core.track.EventTracker;

/**
 * 功能:聊天室快捷互动
 */
public class InteractionLayout extends FrameLayout {

    /**
     * 需要显示的内容
     */
    private InteractionAdapter mAdapter;

    /**
     * listener
     */
    @Nullable
    private InteractionListener mListener;

    /**
     * views
     */
    private RecyclerView mRecycler;

    public interface InteractionListener{
        void onWordClick(@NonNull String word);
    }

    /**
     * Each shorter constructor passes null attrs and zero styles down the chain, so inflation
     * happens once.
     */
    public InteractionLayout(@NonNull Context context) {
        this(context, null);
    }

    public InteractionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public InteractionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.chat_room_interaction_layout, this);
        initWidgets();
    }

    /**
     * Runs once, right after inflating, so words set before the first attach or across a detach
     * stay in the adapter.
     */
    private void initWidgets() {
        RecyclerView mRecycler = findViewById(R.id.recycler);
        InteractionAdapter mAdapter = new InteractionAdapter();
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
        this.mAdapter = mAdapter;
        this.mRecycler = mRecycler;
        // for no-overscroll
        mRecycler.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    /**
     * Copies the listener to a local so the check and the call use the same reference; with no
     * listener set the tap does nothing, not even tracking.
     */
    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        InteractionListener mListener = this.mListener;
        if (null == mListener) {
            return;
        }
        // Items are cast to String, so the adapter must hold only words.
        String item = (String) adapter.getItem(position);
        mListener.onWordClick(item);


        EventTracker track = new EventTracker();
        track.setEvent("hotWord");
        track.put("ButtonName1",item);
        track.send();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * A null bean is ignored and leaves the current words on screen; otherwise the bean's contents
     * replace the adapter data.
     */
    public void setContent(InteractionBean interactionBean) {
        if (null == mAdapter) {
            return;
        }
        if (null == interactionBean) {
            return;
        }
        mAdapter.setNewData(interactionBean.getContents());
    }

    public void setListener(@Nullable InteractionListener listener) {
        mListener = listener;
    }
}
