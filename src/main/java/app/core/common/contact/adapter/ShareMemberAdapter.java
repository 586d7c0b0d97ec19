/*
 * Supplies ListView rows for a list of TagWithState entries, building each row in code as a
 * horizontal layout with a 44dp avatar and a single-line name. A row handed back for reuse keeps
 * its two children, so getView builds a row only when convertView is null and otherwise just fills
 * in text and image. setData replaces the list and refreshes it.
 */
package app.core.common.contact.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;

import java.util.ArrayList;
import java.util.List;

import app.common.image.loader.ImageLoader2;

/**
 * The conversations (friends, strangers …) a share can be sent to: one row each, avatar and name.
 */
public class ShareMemberAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Never null: the constructor and setData put an empty list in place of null. The listView
     * argument is not kept.
     */
    private List<TagWithState> data;

    public ShareMemberAdapter(Activity activity, ListView listView, ArrayList<TagWithState> data) {
        this.activity = activity;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setData(List<TagWithState> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range give null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is expected to be a row this method built earlier, a LinearLayout with the
        // avatar and name as children.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // pad is 12dp: the row's side padding, half of it above and below (6dp), and the gap
            // before the name.
            int pad = dp(12);
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            ImageView avatar = new ImageView(activity);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(44), dp(44)));
            TextView name = new TextView(activity);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setSingleLine(true);
            // Zero width with weight 1 lets the name take all of the row left over after the
            // avatar.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            lp.leftMargin = pad;
            row.addView(name, lp);
        }
        // Children are found by the order they were added: 0 is the avatar, 1 the name.
        ImageView avatar = (ImageView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        TagWithState item = data.get(position);
        Tags tag = item == null ? null : item.getTaginfo();
        // A missing entry, tag or name shows empty text.
        name.setText(tag == null || tag.getName() == null ? "" : tag.getName());
        if (tag != null) {
            ImageLoader2.loadAvatar(tag.getAvatar(), tag.getId()).circle().into(avatar);
        } else {
            // Clearing the image keeps a reused row from showing the previous entry's avatar.
            avatar.setImageDrawable(null);
        }
        return row;
    }

    /**
     * Converts dp to pixels at the activity's display density, dropping the fraction; 12dp at
     * density 2 gives 24px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
