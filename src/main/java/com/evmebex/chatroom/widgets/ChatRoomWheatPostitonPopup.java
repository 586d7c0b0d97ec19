/*
 * Shows a drop-down list of BatchGift counts in a PopupWindow and reports the chosen one. The
 * constructor inflates the layout and builds the RecyclerView and GiftNumAdapter. Callers fill the
 * adapter, set selectedGift to mark the row to highlight, and set listener. A row tap passes its
 * gift to the listener, rebinds the list and dismisses the popup.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.chatroom.BatchGift;
import com.evmebex.android.lib.adapter.BaseRecyclerViewAdapter;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroomres.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatRoomWheatPostitonPopup extends PopupWindow {

    public RecyclerView recyclerView;
    public GiftNumAdapter adapter;
    public BatchGift selectedGift;
    public GiftNumListener listener;
    public Context context;

    @SuppressLint("WrongConstant")
    public ChatRoomWheatPostitonPopup(Context context) {
        super(context);
        // context must be assigned before initRecyclerView, which uses it for the layout manager
        // and the adapter.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_chatroom_giftnum, null);
        initRecyclerView(view);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable plus outside-touchable with a transparent background drawable lets a tap
        // outside the list close the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // setSoftInputMode replaces the earlier value, so ADJUST_RESIZE is the mode in effect.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    public final void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        adapter = new GiftNumAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public class GiftNumAdapter extends BaseRecyclerViewAdapter<BatchGift, GiftNumAdapter.GiftNumViewHolder> {

        public GiftNumAdapter(Context context) {
            super(context);
        }

        @Override
        public GiftNumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chatroom_wheat_position, parent, false);
            return new GiftNumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GiftNumViewHolder mholder, int position) {
            GiftNumViewHolder holder = mholder;
            final BatchGift batchGift = getData(position);
            if (batchGift != null) {
                holder.numText.setText(String.valueOf(batchGift.getGiftNum()));
                // The highlighted row is found with equals against selectedGift, so a null
                // selectedGift highlights nothing. Other rows are reset to transparent because
                // holders are reused.
                if (batchGift.equals(selectedGift)) {
                    setItemBackground(holder, position);
                } else {
                    holder.itemLayout.setBackgroundColor(0x00000000);
                }
                holder.itemLayout.setOnClickListener(
                        new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View view) {
                                // The listener runs before the rebind and the dismiss; the adapter
                                // itself never changes selectedGift.
                                if (listener != null) {
                                    listener.onGiftNumSelected(batchGift);
                                }
                                GiftNumAdapter.this.notifyDataSetChanged();
                                dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);

                            }
                        }
                );
            } else {
                return;
            }
        }

        /**
         * The rounded shape follows the row's place in the list. With five rows, position 0 gets
         * the top shape, position 4 the bottom shape, and positions 1 to 3 a flat translucent
         * colour; a single row is rounded on all corners.
         */
        public final void setItemBackground(GiftNumViewHolder holder, int position) {
            int count = getItemCount();
            if (count == 1) {
                //说明只有一个选项，那么背景就四个角都有圆角
                holder.itemLayout.setBackgroundResource(R.drawable.bg_select_giftnum_item_all);
            } else if (position == 0) {
                //给最上面设置圆角，下面的没有圆角
                holder.itemLayout.setBackgroundResource(R.drawable.bg_select_giftnum_item_top);
            } else if (position == count - 1) {
                //给最下面设置圆角，上面的没有圆角
                holder.itemLayout.setBackgroundResource(R.drawable.bg_select_giftnum_item_bottom);
            } else {
                //中间的背景设置为半透明
                holder.itemLayout.setBackgroundColor(ResUtil.getColor(R.color.color_33A0A8FF));
            }
        }

        public class GiftNumViewHolder extends RecyclerView.ViewHolder {
            public View itemLayout;
            public TextView numText;

            public GiftNumViewHolder(View itemView) {
                super(itemView);
                // The whole row view is both the click target and the view whose background marks
                // the selection.
                itemLayout = itemView;
                numText = itemView.findViewById(R.id.giftnum_num);
            }
        }
    }


    public interface GiftNumListener {
        public void onGiftNumSelected(BatchGift gift);
    }

}
