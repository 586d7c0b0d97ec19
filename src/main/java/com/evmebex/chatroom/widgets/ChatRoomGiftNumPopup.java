/*
 * Popup that lists batch gift quantity choices. updateGifts replaces the adapter's list and
 * records selectedGift, and onBindViewHolder tints the row whose gift equals it. Tapping a row
 * reports that gift to the GiftNumListener, refreshes the list and dismisses the popup.
 * showNearView places the popup above and to the left of an anchor view, raising it one row height
 * per item, and dismisses instead of showing when the list is empty. updateGifts should therefore
 * run before showNearView, because the position depends on the item count.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.chatroom.BatchGift;
import com.evmebex.android.lib.adapter.BaseRecyclerViewAdapter;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroomres.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ChatRoomGiftNumPopup extends PopupWindow {
    public static final String TAG = ChatRoomGiftNumPopup.class.getSimpleName();
    public Context context;
    public RecyclerView recyclerView;
    public GiftNumAdapter adapter;

    public GiftNumListener listener;

    /**
     * Compared with equals against each bound gift; set only by updateGifts.
     */
    public BatchGift selectedGift;

    public interface GiftNumListener {
        void onGiftSelected(BatchGift gift);
    }

    @SuppressLint("WrongConstant")
    public ChatRoomGiftNumPopup(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_chatroom_giftnum, null);
        initRecyclerView(contentView);
        setContentView(contentView);

        // Focusable plus outside-touchable with a non-null transparent background lets a touch
        // outside the popup dismiss it.
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second call replaces the first mode, so ADJUST_RESIZE is the one in effect.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public final void initRecyclerView(View contentView) {
        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        adapter = new GiftNumAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void updateGifts(List<BatchGift> gifts, BatchGift selectedGift) {
        // Stored before notifyDataSetChanged so the rebinding rows compare against the new
        // selection.
        this.selectedGift = selectedGift;
        adapter.setDatas(gifts);
        adapter.notifyDataSetChanged();
    }

    public void setListener(GiftNumListener listener) {
        this.listener = listener;
    }

    public void showNearView(View giftNumView) {
        int count = adapter.getItemCount();
        // With no rows the popup would be placed at the anchor's own height with nothing in it, so
        // any open instance is dismissed and nothing is shown.
        if (count == 0) {
            if (isShowing()) {
                dismiss();
            }
            LogUtils.e(TAG, "showPopup==count===" + count);
            return;
        }
        int[] pos = new int[2];
        giftNumView.getLocationOnScreen(pos);
        // x = anchor left minus lyg_padding_30; y = anchor top minus lyg_padding_17 minus one
        // lyg_padding_30 per row. For example, with 30 and 17 px dimensions, 4 rows and an anchor
        // at (500, 1600), the popup opens at (470, 1463).
        showAtLocation(giftNumView, Gravity.NO_GRAVITY, pos[0] - ResUtil.getDimens(context, R.dimen.lyg_padding_30),
                pos[1] - ResUtil.getDimens(context, R.dimen.lyg_padding_17) - ResUtil.getDimens(context, R.dimen.lyg_padding_30) * count);
    }

    public class GiftNumAdapter extends BaseRecyclerViewAdapter<BatchGift, GiftNumAdapter.GiftNumViewHolder> {
        public GiftNumAdapter(Context context) {
            super(context);
        }

        @Override
        public GiftNumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chatroom_giftnum, parent, false);
            return new GiftNumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GiftNumViewHolder holder, int position) {
            BatchGift gift = getData(position);
            if (gift == null) return;

            holder.numText.setText(String.valueOf(gift.getGiftNum()));
            holder.descText.setText(gift.getText());

            // Non-selected rows are set back to color 0 (transparent), because recycled holders
            // may still carry the highlight from another row.
            if (gift.equals(selectedGift)) {
                highlightItem(holder, position);
            } else {
                holder.itemView.setBackgroundColor(0);
            }

            // The popup's own selectedGift is not changed here, so the highlighted row moves only
            // when the caller passes a new selection through updateGifts.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGiftSelected(gift);
                    }
                    notifyDataSetChanged();
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public class GiftNumViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds the same view that the base ViewHolder receives in super(itemView).
             */
            public View itemView;
            public TextView numText;
            public TextView descText;

            public GiftNumViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                numText = itemView.findViewById(R.id.giftnum_num);
                descText = itemView.findViewById(R.id.giftnum_desc);
            }
        }

        /**
         * Applies the highlight tint from the color resource.
         */
        public final void highlightItem(GiftNumViewHolder holder, int position) {
            int color = ResUtil.getColor(R.color.color_33A0A8FF);
            holder.itemView.setBackgroundColor(color);
        }
    }
}
