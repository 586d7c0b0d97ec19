/*
 * Supplies the data rows of a wheel. BaseWheelAdapter calls bindView with a data index after
 * subtracting its padding rows. This returns a 45dp-high centred TextView holding the item's text,
 * reusing a recycled TextView when one is passed in.
 */
package com.evmebex.widgets.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Wheel rows that show each item's toString in a centred text.
 */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

    private final Context context;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a TextView is not reused; a new TextView is created instead.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Sizing and text setup run only when no view was passed in; a recycled TextView keeps the
        // settings it was given when created.
        if (convertView == null) {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
            text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        T item = getItem(position);
        // A null item shows as an empty row instead of the text "null".
        text.setText(item == null ? "" : item.toString());
        return text;
    }
}
