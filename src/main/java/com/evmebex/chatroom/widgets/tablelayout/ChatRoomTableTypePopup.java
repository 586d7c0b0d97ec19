/*
 * A focusable popup that lists the table types from the shared provider and reports the one the
 * user taps. The constructor stores the context, then builds the list. The list's adapter reads
 * the popup's selectedType to colour the matching row and uses its listener to hand back a tap. A
 * tap notifies the listener, rebinds the rows and closes the popup. selectedType and listener are
 * public fields the caller sets before showing the popup.
 */
package com.evmebex.chatroom.widgets.tablelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.chatroom.data.table.ChatRoomTabelTypeProvider;

import com.evmebex.android.lib.adapter.BaseRecyclerViewAdapter;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroomres.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 房间桌型选择弹窗
 */

public class ChatRoomTableTypePopup extends PopupWindow {
    public Context context;
    public RecyclerView recyclerView;
    public ChatRoomTypeAdapter typeAdapter;
    public ChatRoomTabelType selectedType;
    public OnTypeSelectedListener listener;

    //初始化多需要用到的数据
    @SuppressLint("WrongConstant")
    public ChatRoomTableTypePopup(Context context) {
        super(context);
        // Must be assigned before initViews, which builds the layout manager and the adapter from
        // this field.
        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_chatroom_new_gift_num, null);
        // The list is filled before the view becomes the content, so the popup opens with the
        // provider's types already present.
        initViews(rootView);
        setContentView(rootView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background drawable, together with outside-touchable, lets a tap
        // outside the content close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    public final void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));

        typeAdapter = new ChatRoomTypeAdapter(context);
        // The type list is read from the provider once, when the popup is built.
        typeAdapter.setDatas(ChatRoomTabelTypeProvider.getInstance().getTypes());
        recyclerView.setAdapter(typeAdapter);
    }

    public class ChatRoomTypeAdapter extends BaseRecyclerViewAdapter<ChatRoomTabelType, ChatRoomTypeAdapter.TypeViewHolder> {
        public ChatRoomTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chatroom_table_type, parent, false);
            return new TypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TypeViewHolder holder, int position) {
            final ChatRoomTabelType item = getData(position);
            // Positions with no data are skipped without binding.
            if (item == null) return;

            holder.descView.setText(item.getText());
            // equals is called on the item, so a null selectedType leaves every row white; a
            // matching row is tinted #A0A8FF instead.
            if (item.equals(selectedType)) {
                holder.descView.setTextColor(Color.parseColor("#A0A8FF"));
            } else {
                holder.descView.setTextColor(Color.parseColor("#ffffff"));
            }

            // The click listener captures this row's item, so each tap reports the type bound to
            // that row.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTypeSelected(item);
                    }
                    // Rows are rebound before the popup closes, and the click is then passed to
                    // the analytics tracker.
                    notifyDataSetChanged();
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public class TypeViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView descView;

            public TypeViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                descView = itemView.findViewById(R.id.giftnum_desc);
            }
        }
    }

    /**
     * Receives the tapped type; it is called before the popup dismisses itself.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(ChatRoomTabelType type);
    }
}
