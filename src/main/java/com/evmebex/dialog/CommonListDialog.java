/*
 * Builds a bottom sheet entirely in code. The Builder gathers ListItem rows, and create() passes
 * them to the constructor, which copies them. The constructor makes one centred TextView per row
 * in a white vertical column, then docks the window full width at the bottom over a transparent
 * background. Rows keep the order they were added in, and getRows exposes the created views in
 * that order.
 */
package com.evmebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows at the bottom of the screen: each row a text in its colour and size, with its own
 * click action (a row without one, e.g. a title, does nothing). Built with {@link Builder}; create()
 * shows it.
 */
public class CommonListDialog extends Dialog {

    /** One row. */
    public static class ListItem {
        public final String text;
        public final View.OnClickListener listener;
        public final int textColor;
        public final int textSizeSp;

        /**
         * textSizeSp is applied in scaled pixels, and textColor is used as a colour int, not a
         * resource id.
         */
        public ListItem(String text, View.OnClickListener listener, int textColor, int textSizeSp) {
            this.text = text;
            this.listener = listener;
            this.textColor = textColor;
            this.textSizeSp = textSizeSp;
        }
    }

    public static class Builder {
        private final Context context;
        private final List<ListItem> items = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(ListItem item) {
            // Null items are dropped, so every row has a ListItem.
            if (item != null) items.add(item);
            return this;
        }

        /** The rows added so far. */
        public List<ListItem> items() {
            // A copy, so changes to it do not reach the builder.
            return new ArrayList<>(items);
        }

        /** Makes the dialog and shows it. */
        public CommonListDialog create() {
            // Shows the dialog at once; calling create twice shows two dialogs with the same rows.
            CommonListDialog dialog = new CommonListDialog(context, items);
            dialog.show();
            return dialog;
        }
    }

    private final List<ListItem> items;
    private final List<TextView> rows = new ArrayList<>();

    public CommonListDialog(Context context, List<ListItem> items) {
        super(context);
        // Copied, so items added to the builder afterwards do not appear in this dialog.
        this.items = new ArrayList<>(items);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (ListItem item : this.items) {
            TextView row = new TextView(context);
            row.setText(item.text);
            row.setTextColor(item.textColor);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSizeSp);
            row.setGravity(Gravity.CENTER);
            // Each row is at least 52 dp tall, however small its text.
            row.setMinHeight(DensityUtil.dip2px(52f));
            // A row without a listener gets none, so taps on it do nothing. The dialog adds no
            // dismissal of its own to any row.
            if (item.listener != null) {
                row.setOnClickListener(item.listener);
            }
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            rows.add(row);
        }
        setContentView(content);
        Window window = getWindow();
        // getWindow may return null, in which case the default window look and size stay.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /** The row views, in order. */
    public List<TextView> getRows() {
        // The live list, not a copy.
        return rows;
    }
}
