package com.evmebex.widgets.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a WheelView: bindView makes the view of data item position. The list also holds
 * wheelSize / 2 empty rows before and after the data, so that the first and the last item can
 * stand in the middle of the wheel.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    private static final int TYPE_DATA = 0;
    private static final int TYPE_PADDING = 1;

    protected List<T> mList = new ArrayList<>();
    private int wheelSize = 1;
    private int paddingHeight;

    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        notifyDataSetChanged();
    }

    /** the height of the empty rows (the height of one data row) */
    public void setPaddingHeight(int paddingHeight) {
        this.paddingHeight = paddingHeight;
    }

    public int getDataCount() {
        return mList.size();
    }

    public int getPaddingCount() {
        return wheelSize / 2;
    }

    @Override
    public int getCount() {
        return mList.size() + getPaddingCount() * 2;
    }

    /** data item position */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int data = position - getPaddingCount();
        return data >= 0 && data < mList.size() ? TYPE_DATA : TYPE_PADDING;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_PADDING) {
            View view = convertView != null ? convertView : new View(parent.getContext());
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.max(1, paddingHeight)));
            return view;
        }
        return bindView(position - getPaddingCount(), convertView, parent);
    }

    /** the view of data item position */
    protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
