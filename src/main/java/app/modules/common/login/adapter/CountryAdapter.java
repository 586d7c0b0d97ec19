/*
 * Rows are built in code and recycled through a holder kept in the row's tag. A row's section
 * letter is the upper-cased first letter of its name, or '#' when there is no name. The letter
 * header shows only on the first row with that letter, found by scanning the list from the top.
 * Rows are shown in the given order, so rows sharing a letter must be adjacent for each group to
 * get a header.
 */
package app.modules.common.login.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmebex.android.relogins.entity.CountryCode;

import java.util.List;

/**
 * The country picker's rows (name and "+code"), in sections by the name's first letter; a row
 * that starts a section shows its letter above it.
 */
public class CountryAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private final List<CountryCode> countries;

    public CountryAdapter(Context context, ListView listView, List<CountryCode> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static char letterOf(CountryCode code) {
        String name = code == null ? null : code.getName();
        // E.g. "brazil" gives 'B'; a null entry, a null name or "" gives '#'.
        return name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            holder = new Holder();
            holder.letter = new TextView(context);
            holder.letter.setPadding(32, 12, 32, 12);
            holder.letter.setTextColor(Color.parseColor("#FF6F758A"));
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setPadding(32, 28, 32, 28);
            holder.name = new TextView(context);
            holder.name.setTextColor(Color.WHITE);
            holder.name.setTextSize(15);
            holder.code = new TextView(context);
            holder.code.setTextColor(Color.parseColor("#FF00BAFF"));
            holder.code.setGravity(Gravity.END);
            line.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            line.addView(holder.code);
            row.addView(holder.letter);
            row.addView(line);
            row.setTag(holder);
            convertView = row;
        } else {
            // A recycled row may have shown a header, so its visibility and all texts are set
            // again below.
            holder = (Holder) convertView.getTag();
        }
        CountryCode code = countries.get(position);
        char letter = letterOf(code);
        // E.g. with Albania, Algeria, Brazil: row 1 has letter 'A', whose first row is 0, so its
        // header hides; 'B' first appears at row 2, which shows 'B'.
        boolean first = getPositionForSection(letter) == position;
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(String.valueOf(letter));
        holder.name.setText(code.getName());
        // The code gets a "+" prefix, e.g. 44 shows as "+44".
        holder.code.setText("+" + code.getCode());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /** The first row whose name starts with the letter, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < countries.size(); i++) {
            // The section is cast to char and upper-cased before matching, so 'a' and 'A' find the
            // same row; each call scans the whole list.
            if (letterOf(countries.get(i)) == Character.toUpperCase((char) section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A row's section is its letter's char value, e.g. 'B' gives 66, which
        // getPositionForSection accepts back.
        return letterOf(countries.get(position));
    }

    private static final class Holder {
        TextView letter;
        TextView name;
        TextView code;
    }
}
