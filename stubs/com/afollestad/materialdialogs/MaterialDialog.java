/*
 * Stand-in for material-dialogs 0.9 (com.afollestad.materialdialogs; Central's 0.9.6.0 needs the old
 * support library, not androidx): a plain android.app.Dialog with a title, a content text and a
 * positive and a negative button.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * The library's MaterialDialog also offers a neutral button, item lists and custom views; this
 * stub lays out only a title, a content text and a negative and a positive button.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    /** a click on one of the dialog's buttons */
    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    private final Builder builder;
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView contentView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 24);
        root.setPadding(pad, pad, pad, dp(context, 8));
        root.setBackgroundColor(builder.backgroundColor);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(builder.titleColor);
        titleView.setText(builder.title);
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(builder.contentColor);
        contentView.setText(builder.content);
        contentView.setVisibility(TextUtils.isEmpty(builder.content) ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(context, 12);
        root.addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(context, 16);
        root.addView(buttons, buttonsParams);

        TextView negativeButton = newButton(context, builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE);
        buttons.addView(negativeButton);
        TextView positiveButton = newButton(context, builder.positiveText, builder.positiveColor, DialogAction.POSITIVE);
        buttons.addView(positiveButton);

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
    }

    private TextView newButton(Context context, CharSequence text, int color, DialogAction action) {
        TextView button = new TextView(context);
        button.setTag(action);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = dp(context, 12);
        button.setPadding(pad, pad, pad, pad);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(this);
        return button;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
    }

    /** the dialog's root view (handed to the app's button listeners as the clicked view) */
    public final View getView() {
        return root;
    }

    @Override
    public void onClick(View v) {
        DialogAction action = (DialogAction) v.getTag();
        // Every action but POSITIVE goes to onNegative here, whereas the library sends NEUTRAL to
        // its own onNeutral callback; with no neutral button in this stub, only the two buttons
        // reach this line.
        SingleButtonCallback callback = action == DialogAction.POSITIVE ? builder.onPositive : builder.onNegative;
        if (callback != null) {
            callback.onClick(this, action);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected int backgroundColor = Color.WHITE;
        protected int titleColor = 0xDE000000;
        protected int contentColor = 0x8A000000;
        protected int positiveColor = 0xFF009688;
        protected int negativeColor = 0xFF757575;
        protected boolean cancelable = true;
        protected boolean autoDismiss = true;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /** background colour */
        public Builder backgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        /** build the dialog */
        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        /** cancelable (back key and outside touch) */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** autoDismiss: a button click dismisses the dialog after its callback */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** content text */
        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        /** content text colour */
        public Builder contentColor(@ColorInt int color) {
            this.contentColor = color;
            return this;
        }

        /** positive button colour */
        public Builder positiveColor(@ColorInt int color) {
            this.positiveColor = color;
            return this;
        }

        /** positive button text */
        public Builder positiveText(@NonNull CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /** positive button callback */
        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /** negative button callback */
        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** negative button colour */
        public Builder negativeColor(@ColorInt int color) {
            this.negativeColor = color;
            return this;
        }

        /** negative button text */
        public Builder negativeText(@NonNull CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /** title */
        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        /** title colour */
        public Builder titleColor(@ColorInt int color) {
            this.titleColor = color;
            return this;
        }
    }
}
