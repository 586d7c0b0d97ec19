package com.evmebex.pay.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.pay.R;

/**
 * Shown on the pay screen instead of the order when the account's recharges are frozen: the
 * server's message (or a default) telling the user to contact customer service.
 */
public class FreezeView extends LinearLayout {
    private final TextView messageView;

    public FreezeView(Context context) {
        this(context, null);
    }

    public FreezeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setId(R.id.freeze_message);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void updateUI(String message) {
        messageView.setText(TextUtils.isEmpty(message) ? getResources().getString(R.string.pay_freeze_default) : message);
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }
}
