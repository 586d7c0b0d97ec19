/*
 * Backs a ListView of blocked users. The adapter keeps its own copy of the given list, and each
 * row shows the user's name and the avatar loaded by URL and user id. setData replaces the whole
 * copy and redraws the list.
 */
package app.core.social.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.greendao.model.BlankEntity;
import com.evmebex.oss.R;

import java.util.ArrayList;
import java.util.List;

import app.common.image.loader.ImageLoader2;

/**
 * The rows of the black-list screen: each blocked user's avatar and nickname.
 */
public class BlackListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is a separate list, so later changes to the caller's list don't reach the rows until
     * setData is called.
     */
    private final List<BlankEntity> items = new ArrayList<>();

    /**
     * A null data list leaves the adapter empty.
     */
    public BlackListAdapter(Context context, ListView listView, List<BlankEntity> data) {
        this.context = context;
        if (data != null) {
            items.addAll(data);
        }
    }

    public void setData(List<BlankEntity> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BlankEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one; otherwise it inflates a row without attaching
        // it, since the ListView attaches rows itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
        BlankEntity e = items.get(position);
        ((TextView) row.findViewById(R.id.tv_black_name)).setText(e.getUsername());
        ImageLoader2.loadAvatar(e.getAvatar(), e.getUser_id()).into((ImageView) row.findViewById(R.id.iv_black_avatar));
        return row;
    }
}
