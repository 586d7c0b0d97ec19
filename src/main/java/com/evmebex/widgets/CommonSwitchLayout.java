/*
 * Inflates a settings row (title, optional description, switch image and bottom line) into a
 * vertical layout and reports taps on the row to up to two listeners. The row never changes the
 * switch image itself. The listener receives the image, decides the new state and calls
 * setShowSwitch. refreshLayout fills the texts and hides the description when it is empty.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title (and a description under it), a switch image on the right and a line
 * under the row. A tap on the row goes to the listener with the switch image, which the listener
 * sets to the new state (setShowSwitch).
 */
public class CommonSwitchLayout extends LinearLayout {

    /**
     * Both methods have empty defaults, so an implementation overrides only the one it uses. On
     * each tap both are called, onClickSwitch first.
     */
    public interface OnClickSwitchListener {
        default void onClickSwitch(CommonSwitchLayout switchLayout, ImageView switchImage) {
        }

        default void onSwitchClicked(CommonSwitchLayout switchLayout, ImageView switchImage) {
        }
    }

    /**
     * This is the only one of the two interfaces with an abstract method, so a lambda passed to
     * setOnClickSwitch binds to this overload.
     */
    public interface OnSwitchClickListener {
        void onSwitchClick(CommonSwitchLayout switchLayout, ImageView switchImage);
    }

    private final TextView titleView;
    private final TextView descView;
    private final ImageView showSwitch;
    private final View line;
    private OnClickSwitchListener onClickSwitchListener;
    private OnSwitchClickListener onSwitchClickListener;

    public CommonSwitchLayout(Context context) {
        this(context, null);
    }

    public CommonSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_common_switch, this, true);
        titleView = findViewById(R.id.tv_switch_title);
        descView = findViewById(R.id.tv_switch_desc);
        showSwitch = findViewById(R.id.iv_switch);
        line = findViewById(R.id.switch_line);
        // Taps are taken on the child with id mRel_show from the inflated layout.
        findViewById(R.id.mRel_show).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both kinds of listener may be set at once. Each tap goes to the
                // OnClickSwitchListener first, then to the OnSwitchClickListener.
                if (onClickSwitchListener != null) {
                    onClickSwitchListener.onClickSwitch(CommonSwitchLayout.this, showSwitch);
                    onClickSwitchListener.onSwitchClicked(CommonSwitchLayout.this, showSwitch);
                }
                if (onSwitchClickListener != null) {
                    onSwitchClickListener.onSwitchClick(CommonSwitchLayout.this, showSwitch);
                }
            }
        });
    }

    public void refreshLayout(String title) {
        refreshLayout(title, null);
    }

    public void refreshLayout(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
        // A null or empty description takes its line out of the layout instead of leaving a blank
        // gap.
        descView.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
    }

    /** the switch image (on or off) */
    public void setShowSwitch(int resId) {
        showSwitch.setImageResource(resId);
    }

    public void setPaddingLineShow(boolean show) {
        line.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Each setter replaces only its own field, so setting one kind of listener keeps the other;
     * null turns that kind off.
     */
    public void setOnClickSwitch(OnClickSwitchListener listener) {
        this.onClickSwitchListener = listener;
    }

    public void setOnClickSwitch(OnSwitchClickListener listener) {
        this.onSwitchClickListener = listener;
    }
}
