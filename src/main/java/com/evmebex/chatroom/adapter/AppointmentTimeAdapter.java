/*
 * Lists the lengths an appointment can be booked for, each row of item_am_time_layout showing the
 * label from getAmTime.
 */
package com.evmebex.chatroom.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.AmSettingTime;

import java.util.List;

/**
 * The lengths an appointment can be booked for; the chosen one is highlighted.
 */
public class AppointmentTimeAdapter extends BaseQuickAdapter<AmSettingTime, BaseViewHolder> {

    public AppointmentTimeAdapter(@Nullable List<AmSettingTime> data) {
        super(R.layout.item_am_time_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AmSettingTime item) {
        TextView time = helper.getView(R.id.tv_am_time);
        time.setText(item.getAmTime());
        // The background follows isChecked alone, so the screen marks a choice by setting the
        // flags and refreshing the list: checked gets shape_ff158d65, every other row
        // shape_ff2a2942.
        time.setBackgroundResource(item.isChecked() ? R.drawable.shape_ff158d65 : R.drawable.shape_ff2a2942);
    }
}
