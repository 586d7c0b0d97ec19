package com.evmebex.empty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.R;

/**
 * Error or empty state with a retry button: image, text and the button. A tap on the button calls
 * the listener's refresh method, a tap elsewhere its view method. Callers name the two methods in
 * three ways; each pair has a default so a caller implements only its own.
 */
public class LygEmptyView2 extends LinearLayout {
    public interface OnCusClickListener {
        default void onRefreshClick() {
        }

        default void onEmptyClick() {
        }

        default void onClickRefresh() {
        }

        default void onClickView() {
        }

        default void onRetryClick() {
        }

        default void onCancelClick() {
        }
    }

    private final ImageView imageView;
    private final TextView textView;
    private final TextView refreshBtn;
    private OnCusClickListener listener;

    public LygEmptyView2(Context context) {
        this(context, null);
    }

    public LygEmptyView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        refreshBtn = new TextView(context);
        refreshBtn.setGravity(Gravity.CENTER);
        refreshBtn.setText(R.string.lyg_empty_retry);
        addView(imageView);
        addView(textView);
        addView(refreshBtn);
        refreshBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRefreshClick();
                listener.onClickRefresh();
                listener.onRetryClick();
            }
        });
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmptyClick();
                listener.onClickView();
                listener.onCancelClick();
            }
        });
    }

    public TextView getRefreshBtn() {
        return refreshBtn;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setBackground(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setTextAndImage(String text, Drawable image) {
        textView.setText(text);
        imageView.setImageDrawable(image);
    }

    public void setOnCusClickListener(OnCusClickListener listener) {
        this.listener = listener;
    }
}
