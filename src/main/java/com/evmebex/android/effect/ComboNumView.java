package com.evmebex.android.effect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;

/**
 * The combo count shown by the send button while a gift is sent again and again ("x12"): each
 * new count pops in; hidden, it shows nothing and keeps no count.
 */
public class ComboNumView extends FrameLayout {
    private final TextView numberView;
    private ChatRoomReceiveGiftBean current;
    private boolean hidden;

    public ComboNumView(Context context) {
        this(context, null);
    }

    public ComboNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        numberView = new TextView(context);
        numberView.setTextColor(Color.parseColor("#FFD54F"));
        numberView.setTextSize(22);
        numberView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
        numberView.setGravity(Gravity.CENTER);
        addView(numberView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            numberView.setText("");
        }
    }

    /** Takes the gift's new combo count; false when there is nothing to show (hidden, or no count). */
    public boolean addSmallGiftBean(ChatRoomReceiveGiftBean bean) {
        if (hidden || bean == null || bean.getGift_num() == null || bean.getGift_num().isEmpty()) {
            return false;
        }
        current = bean;
        return true;
    }

    /** Shows the count taken last, popping it in. */
    public void showSmallGift(boolean show) {
        if (!show || current == null) {
            return;
        }
        numberView.setText("x" + current.getGift_num());
        numberView.setScaleX(1.6f);
        numberView.setScaleY(1.6f);
        numberView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    public void destroy() {
        numberView.animate().cancel();
        numberView.setText("");
        current = null;
    }
}
