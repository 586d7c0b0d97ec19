/*
 * Shows a small popup list of gift quantities above an anchor view and reports the chosen one. The
 * constructor inflates the layout and builds the RecyclerView, the adapter and the item
 * decoration. setGifts fills the adapter and marks the current choice, and showAtAnchor measures
 * the content so it can place the popup above the anchor. A tap on an item goes through
 * onItemClick to selectNumber, which passes the BatchGift to the GiftBoardListener, marks it and
 * closes the popup. clearSelection removes the mark and also closes the popup.
 */
package com.evmebex.android.gift.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.chatroom.BatchGift;
import com.evmebex.android.gift.R;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.widget.recycler.RecyclerItemClickListener;
import app.core.module.gift.adapter.GiftNumberAdapter;
import app.base.chat.gift.listener.GiftBoardListener;

import java.util.List;

public class GiftNumberPopupWindow extends PopupWindow {
    public RecyclerView recyclerView;
    public GiftNumberAdapter adapter;
    public GiftBoardListener listener;

    @SuppressLint("WrongConstant")
    public GiftNumberPopupWindow(Context context) {
        super();
        // Inflated without a parent, so the popup's own width and height settings below decide its
        // size.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_gift_num_selector, null);
        initRecyclerView(view, context);
        setContentView(view);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background set, so a touch outside the popup
        // dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnNumberSelectedListener(GiftBoardListener listener) {
        this.listener = listener;
    }

    public final void initRecyclerView(View contentView, Context context) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rvGiftNumberSelector);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            // One drawable is reused for every divider and gets new bounds on each draw.
            private Drawable divider = new ColorDrawable(Color.parseColor("#1AFFFFFF"));

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // The first item gets 5dp above and 6dp below. Every other item gets 10dp on each
                // side, and the divider is drawn inside that bottom space.
                if (position == 0) {
                    outRect.set(0, DensityUtil.dip2px(5), 0, DensityUtil.dip2px(6));
                } else {
                    outRect.set(0, DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10));
                }
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                int dividerLeft = parent.getPaddingLeft() + DensityUtil.dip2px(10);
                int dividerRight = parent.getWidth() - parent.getPaddingRight();
                // Starts at 1 and stops before the last child, so no divider follows the first or
                // the last visible child. With 4 children, dividers go under children 1 and 2.
                for (int i = 1; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The divider is 0.5dp tall and sits 10dp below the child, inside the child's
                    // bottom offset. It starts 10dp in from the left padding and runs to the right
                    // padding.
                    int dividerTop = child.getBottom() + DensityUtil.dip2px(10);
                    int dividerBottom = dividerTop + DensityUtil.dip2px(.5f);
                    divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                    divider.draw(c);
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        // Item taps go to onItemClick, which calls selectNumber and then tracks the tap.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, this::onItemClick));
        adapter = new GiftNumberAdapter();
        recyclerView.setAdapter(adapter);
    }


    public void selectNumber(int position) {
        // The listener gets the item before the adapter is updated and the popup dismissed. A null
        // item skips the callback but still moves the selection.
        BatchGift customBatch = adapter.getItem(position);
        if (listener != null) {
            if (customBatch != null) {
                listener.onNumberSelected(customBatch);
            }
        }
        if (adapter != null) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public void clearSelection(){
        if (adapter != null) {
            // -1 marks no row as selected.
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public void showAtAnchor(View anchor) {
        if (isShowing()) {
            dismiss();
        }
        View contentView = getContentView();
        // The content is measured before showing, because its height is needed to place the popup
        // above the anchor.
        contentView.measure(makeMeasureSpec(getWidth()), makeMeasureSpec(getHeight()));
        // showAsDropDown puts the popup's top at the anchor's bottom. Subtracting the content
        // height, the anchor height and 18dp therefore puts the popup's bottom 18dp above the
        // anchor's top. Example: with content 300px, anchor 100px and 18dp converting to 54px, the
        // offset is -454.
        int yOffset = -(contentView.getMeasuredHeight() + anchor.getHeight() + DensityUtil.dip2px(18));
        // Shifts the popup 20dp left of the anchor's left edge.
        showAsDropDown(anchor, -DensityUtil.dip2px(20), yOffset, 0);
    }

    public final int makeMeasureSpec(int size) {
        int mode;
        // WRAP_CONTENT gets UNSPECIFIED so the content measures to its natural size; any other
        // value is treated as an exact pixel size.
        if (size == RelativeLayout.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    public void setGifts(List<BatchGift> gifts, @Nullable BatchGift selectedGift) {
        if (adapter != null) {
            // The selection only moves for a non-custom batch. indexOf relies on equals and
            // returns -1 when the gift is absent, which leaves no row marked. For a null or custom
            // selection, the previous position stays.
            if (selectedGift != null && !selectedGift.isCustomBatch()) {
                adapter.setSelectedPosition(gifts.indexOf(selectedGift));
            }
            adapter.setData(gifts);
        }
    }

    @SensorsDataInstrumented
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectNumber(position);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

}
