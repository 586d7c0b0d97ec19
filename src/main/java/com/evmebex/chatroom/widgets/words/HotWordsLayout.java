/*
 * A horizontal strip of tappable hot words, inflated from a layout in init, whose list adapter is
 * built on attach and rebuilt on every UI type change. setContent stores the words bean and pushes
 * its list into any current adapter. setVisibility keeps the view gone whenever that bean is
 * missing or its list is empty. A tap goes through handleItemClick, which enforces a cooldown
 * taken from the bean's span in seconds, and both an accepted selection and a report of every tap
 * go to the listener. doTopGradualEffect adds an optional alpha fade drawn by a list decoration.
 */
package com.evmebex.chatroom.widgets.words;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.factory.data.bean.RoomHotWordsBean;

import app.core.util.ListUtils2;

import java.util.concurrent.TimeUnit;

public class HotWordsLayout extends FrameLayout {

    private HotWordsAdapter mAdapter;
    private HotWordsType mUIType = HotWordsType.Normal;
    private HotWordsListener mListener;
    private RecyclerView mRecycler;
    private RoomHotWordsBean mRoomHotWordsBean;
    /**
     * Starts at construction time, so the cooldown also applies to the first tap: with a span of
     * 5, a tap 3 seconds after the view was built is refused.
     */
    private long mLatestValidClickTimestamp = System.currentTimeMillis();

    private Paint mPaint;
    private LinearGradient linearGradient;
    /**
     * Save count from saveLayer in onDraw, read back in onDrawOver to restore the canvas after the
     * fade is applied.
     */
    private int layerId;

    public HotWordsLayout(@NonNull Context context) {
        this(context, null);
    }

    public HotWordsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotWordsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HotWordsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void handleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

        HotWordsListener listener = mListener;
        // With no listener the tap is dropped, and the cooldown timestamp is left untouched.
        if (null == listener) return;

        String content = (String) adapter.getItem(position);

        RoomHotWordsBean tmpBean = mRoomHotWordsBean;
        // Without a bean no cooldown can be computed, so the tap is neither selected nor reported.
        if (null != tmpBean) {
            final int tmpSpan = tmpBean.getSpan();
            long span = TimeUnit.SECONDS.toMillis(tmpSpan);
            long tmpLatest = mLatestValidClickTimestamp;
            long now = System.currentTimeMillis();
            final long diff = now - tmpLatest;

            // Example: a span of 5 gives 5000 ms. A tap 3000 ms after the last accepted one is
            // refused with a toast, while one 6000 ms after is accepted and restarts the cooldown.
            // A span of 0 accepts any tap unless the clock has moved backward.
            if (diff >= span) {
                listener.onWordSelected(content);
                mLatestValidClickTimestamp = now;
            } else {
                ToastUtil.s(R.string.chat_room_label_hot_words_waiting_cd);
            }
            // Reported for accepted and refused taps alike, with the span in seconds and the
            // elapsed time in milliseconds.
            listener.onWordClickReported(content, tmpSpan, diff);
        }
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a;
            a = context.obtainStyledAttributes(attrs, R.styleable.HotWordsLayout);
            // An absent hot_type attribute yields 0, which is mapped through
            // HotWordsType.fromValue.
            int value = a.getInt(R.styleable.HotWordsLayout_hot_type, 0);
            mUIType = HotWordsType.fromValue(value);
            a.recycle();
        }
        // Inflates into this view, so the recycler exists from construction and setUIType can
        // rebuild the list even before attach.
        LayoutInflater.from(context).inflate(R.layout.chat_room_hot_words_layout, this);
    }

    /**
     * Builds a fresh adapter on each call, from attach or setUIType, and fills it with the words
     * of the stored bean, if any.
     */
    private void initWidgets() {
        RecyclerView recycler = findViewById(R.id.recycler);
        HotWordsAdapter adapter = new HotWordsAdapter();
        if (mUIType == HotWordsType.Play) {
            adapter = new PlayHotWordsAdapter();
        }
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter);

        // Each new adapter gets its own click hook, so the cooldown still applies after a rebuild.
        adapter.setOnItemClickListener((ad, view, position) -> handleItemClick(ad, view, position));

        mAdapter = adapter;
        mRecycler = recycler;

        RoomHotWordsBean bean = mRoomHotWordsBean;
        if (null != bean) {
            adapter.setNewData(bean.getHots());
        }

        // Only the Play style gets a 20 dp horizontal fading edge; both styles turn off the
        // overscroll effect.
        if (mUIType == HotWordsType.Play) {
            recycler.setFadingEdgeLength(DensityUtil.dip2px(20f));
            recycler.setHorizontalFadingEdgeEnabled(true);
            recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public void doTopGradualEffect() {
        // Does nothing until initWidgets has run, so it must be called after attach or after
        // setUIType.
        if (mRecycler == null) return;
        mPaint = new Paint();
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(xfermode);
        // The gradient runs along x from transparent at 0 to opaque white at 100 and is clamped
        // beyond that. With DST_IN, the list content therefore fades toward the left edge over its
        // first 100 px.
        linearGradient = new LinearGradient(0.0F, 100.0F, 100.0F, 100.0F,
                new int[]{0x00000000, 0xFFFFFFFF}, null, Shader.TileMode.CLAMP);
        mRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // Items draw after onDraw and before onDrawOver, so this layer captures them and
                // the mask drawn later can change their alpha.
                layerId = c.saveLayer(0.0F, 0.0F, (float) parent.getWidth(), (float) parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
            }

            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                mPaint.setXfermode(xfermode);
                mPaint.setShader(linearGradient);
                // Only the band from the top down to y = 200 is masked; content below it is
                // composited unchanged when the layer is restored.
                c.drawRect(0.0F, 0.0F, (float) parent.getRight(), 200.0F, mPaint);
                mPaint.setXfermode(null);
                c.restoreToCount(layerId);
            }
        });
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach builds a new adapter and fills it again from the stored bean.
        initWidgets();
    }

    /**
     * Before attach there is no adapter yet; the bean is kept and its words are shown on attach.
     */
    public void setContent(@NonNull RoomHotWordsBean bean) {
        mRoomHotWordsBean = bean;
        HotWordsAdapter ad = mAdapter;
        if (null != ad && null != bean) {
            // Visibility is not recomputed here; call setVisibility afterward to show or hide the
            // strip for the new words.
            ad.setNewData(bean.getHots());
        }
    }

    public void setListener(@Nullable HotWordsListener listener) {
        mListener = listener;
    }

    public void setUIType(HotWordsType type) {
        mUIType = type;
        initWidgets();
    }

    @Override public void setVisibility(int visibility) {
        RoomHotWordsBean tmpBean = mRoomHotWordsBean;
        // The requested visibility is ignored, and GONE is used whenever there are no words to
        // show.
        if (null == tmpBean || ListUtils2.isEmpty(tmpBean.getHots())) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }

    public interface HotWordsListener {

        void onWordSelected(@NonNull String word);

        void onWordClickReported(@NonNull String word, int span, long diff);
    }

    /**
     * Does nothing on either callback, for callers that need a non-null listener.
     */
    public static class EmptyHotWordsListener implements HotWordsListener {

        @Override
        public void onWordSelected(@NonNull String word) {

        }

        @Override
        public void onWordClickReported(@NonNull String word, int span, long diff) {

        }
    }
}
