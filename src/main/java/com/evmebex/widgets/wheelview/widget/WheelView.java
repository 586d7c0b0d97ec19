package com.evmebex.widgets.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.widgets.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * A picker wheel: wheelSize rows show at once and the row in the middle is the selection. A
 * scroll snaps to a row and selects it; the listener hears each selection (index and item).
 */
public class WheelView<T> extends ListView implements AbsListView.OnScrollListener {

    /** how the middle row is marked */
    public enum Skin {
        /** nothing */
        None,
        /** a line above and below the middle row */
        Holo,
        /** the middle row on a background, with a border */
        Background
    }

    /** colours and sizes of the wheel */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int borderColor = Color.LTGRAY;
        public int borderWidth = 2;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        /** how much larger the selected row's text is than the others' */
        public float textZoom = 1f;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseWheelAdapter<T> wheelAdapter;
    private OnWheelItemSelectedListener<T> listener;
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin = Skin.None;
    private int wheelSize = 3;
    private int itemHeight;
    private int selection;
    private float baseTextSize;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(this);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
    }

    /** how many rows show at once (made odd) */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : Math.max(1, wheelSize);
        if (wheelAdapter != null) {
            wheelAdapter.setWheelSize(this.wheelSize);
        }
        requestLayout();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        refreshRows();
        invalidate();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.wheelAdapter = adapter;
        adapter.setWheelSize(wheelSize);
        adapter.setPaddingHeight(itemHeight);
        super.setAdapter(adapter);
        setSelection(selection);
    }

    /** the items of the wheel; the selection stays where it was, within the new items */
    public void setWheelData(List<T> list) {
        if (wheelAdapter == null) {
            throw new IllegalStateException("set the wheel adapter first");
        }
        if (list == null || list.isEmpty()) {
            throw new IllegalArgumentException("wheel data is empty");
        }
        setUnsafeWheelData(list);
    }

    /** as setWheelData, but an empty list is taken (the wheel shows nothing) */
    public void setUnsafeWheelData(List<T> list) {
        if (wheelAdapter == null) {
            return;
        }
        wheelAdapter.setData(list);
        setSelection(selection);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** selects data item position: it moves to the middle row */
    @Override
    public void setSelection(int position) {
        int count = wheelAdapter == null ? 0 : wheelAdapter.getDataCount();
        selection = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        // with wheelSize / 2 empty rows before the data, the row at the top is the selection's
        // row minus that padding, i.e. list position "selection"
        super.setSelection(selection);
        refreshRows();
        notifySelected();
    }

    public int getSelection() {
        return selection;
    }

    public T getSelectionItem() {
        return wheelAdapter == null ? null : wheelAdapter.getItem(selection);
    }

    private void notifySelected() {
        if (listener != null && wheelAdapter != null && wheelAdapter.getDataCount() > 0) {
            listener.onItemSelected(selection, wheelAdapter.getItem(selection));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wheelAdapter != null && wheelAdapter.getDataCount() > 0) {
            View row = wheelAdapter.getView(wheelAdapter.getPaddingCount(), null, this);
            ViewGroup.LayoutParams lp = row.getLayoutParams();
            row.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                    lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (row.getMeasuredHeight() > 0 && row.getMeasuredHeight() != itemHeight) {
                itemHeight = row.getMeasuredHeight();
                wheelAdapter.setPaddingHeight(itemHeight);
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        refreshRows();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        int top = getFirstVisiblePosition();
        if (first.getBottom() < first.getHeight() / 2) {
            top++;
        }
        // the row at the top is list position top, so the middle row is data item top
        setSelectionFromTop(top, 0);
        if (top != selection) {
            setSelection(top);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshRows();
    }

    /** the middle row's text in the selected colour and size, the others in the plain ones */
    private void refreshRows() {
        if (wheelAdapter == null) {
            return;
        }
        int middle = selection + wheelAdapter.getPaddingCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView text = (TextView) child;
            if (baseTextSize == 0) {
                baseTextSize = text.getTextSize();
            }
            boolean selected = getFirstVisiblePosition() + i == middle;
            text.setTextColor(selected ? style.selectedTextColor : style.textColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? baseTextSize * style.textZoom : baseTextSize);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int top = itemHeight * (wheelSize / 2);
        int bottom = top + itemHeight;
        if (skin == Skin.Background) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.backgroundColor);
            canvas.drawRect(0, top, getWidth(), bottom, paint);
        }
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo || skin == Skin.Background) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.borderColor);
            canvas.drawRect(0, top, getWidth(), top + style.borderWidth, paint);
            canvas.drawRect(0, bottom - style.borderWidth, getWidth(), bottom, paint);
        }
    }
}
