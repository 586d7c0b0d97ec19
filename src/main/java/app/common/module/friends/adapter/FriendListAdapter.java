package app.common.module.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.friends.R;

import java.util.ArrayList;
import java.util.List;

import app.common.image.loader.ImageLoader2;

/**
 * The contact list's friends, sorted by name, each row with its avatar and name; a row starting a
 * new first letter shows the letter above it (the side letter bar jumps to it).
 */
public class FriendListAdapter<T extends FriendsEntity> extends BaseAdapter {
    private final Context context;
    private final ListView listView;
    private final List<T> data = new ArrayList<>();

    public FriendListAdapter(Context context, ListView listView, List<T> data) {
        this.context = context;
        this.listView = listView;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The first letter a friend is filed under: A-Z, else '#'. */
    public static char letterOf(FriendsEntity friend) {
        String name = friend == null ? null : friend.getName_cn();
        if (name == null || name.isEmpty()) {
            return '#';
        }
        char c = Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /** The list position (after the list's headers) of the first friend filed under section, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < data.size(); i++) {
            if (letterOf(data.get(i)) == Character.toUpperCase((char) section)) {
                return i + listView.getHeaderViewsCount();
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_friend_list_row, parent, false);
        T friend = data.get(position);
        TextView letter = view.findViewById(R.id.tv_friend_letter);
        char c = letterOf(friend);
        boolean first = position == 0 || letterOf(data.get(position - 1)) != c;
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(String.valueOf(c));
        ((TextView) view.findViewById(R.id.tv_focus_name)).setText(friend.getName_cn());
        ImageLoader2.loadUrl(friend.getAvatar()).circle().into((ImageView) view.findViewById(R.id.iv_focus_avatar));
        return view;
    }
}
