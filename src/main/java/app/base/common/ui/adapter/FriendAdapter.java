/*
 * Backs a list of friends with its own copy of the given list, so the caller's later changes reach
 * the rows only when setData replaces the copy. Each row is a padded TextView showing the friend's
 * getName_cn value, and mode is kept for the screen to read through getMode.
 */
package app.base.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.core.entitys.FriendsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends of the share-to-friend list, one row each (remark or name); mode tells the screen
 * showing it (2: pick a friend to share to).
 */
public class FriendAdapter extends BaseAdapter {
    private final Context context;
    private final ListView listView;
    private final int mode;
    /**
     * Owned copy: a null list at construction or in setData leaves it empty.
     */
    private final List<FriendsEntity> friends = new ArrayList<>();

    public FriendAdapter(Context context, ListView listView, List<FriendsEntity> friends, int mode) {
        this.context = context;
        this.listView = listView;
        this.mode = mode;
        if (friends != null) {
            this.friends.addAll(friends);
        }
    }

    /**
     * Replaces the whole list and redraws the rows.
     */
    public void setData(List<FriendsEntity> data) {
        friends.clear();
        if (data != null) {
            friends.addAll(data);
        }
        notifyDataSetChanged();
    }

    public int getMode() {
        return mode;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list gives null instead of throwing.
        return position >= 0 && position < friends.size() ? friends.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the row order and not the friend.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled row is reused only when it is a TextView; otherwise a new one is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 14 dp is turned into pixels by hand: at density 2.0 that is 28 px on each side.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        FriendsEntity friend = friends.get(position);
        row.setText(friend.getName_cn());
        return row;
    }
}
