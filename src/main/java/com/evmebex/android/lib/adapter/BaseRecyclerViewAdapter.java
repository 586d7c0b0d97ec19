package com.evmebex.android.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: one row per item. Subclasses create and bind the rows;
 * {@link #getData(int)} hands them the item of a row.
 *
 * @param <T>  item type
 * @param <VH> row holder type
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public Context mContext;
    public LayoutInflater mInflater;
    public final List<T> mDatas = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerViewAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        if (data != null) {
            mDatas.addAll(data);
        }
    }

    /** Replaces the items and redraws the list. */
    public void setDatas(List<T> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** The item of a row, or null outside the items. */
    public T getData(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    /** The number of items (rows other than extra ones such as a footer). */
    public int getTatolCount() {
        return mDatas.size();
    }

    @Override
    public int getItemCount() {
        return getTatolCount();
    }
}
