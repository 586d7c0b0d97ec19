package com.evmebex.android.main.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmebex.android.R;

/**
 * The small bubble over a bottom tab with a number in it (how many gods grab the quick order).
 */
public class MainPopupMessagesNumber extends PopupWindow {
    private final TextView countView;

    public MainPopupMessagesNumber(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_main_messages_number, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View content = getContentView();
        countView = content.findViewById(R.id.main_popup_count);
        setOutsideTouchable(false);
        setFocusable(false);
    }

    public void setCount(int count) {
        countView.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
