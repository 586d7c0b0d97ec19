/*
 * Keeps a copy of the items and one selected index, and builds each cell in code rather than from
 * a layout. onBindViewHolder asks the subclass for the name, extra line and picture URL, then
 * outlines the cell when isChosen holds. Selection is kept as a plain index: setData drops it when
 * it falls outside the new list, and changing it does not refresh any cell by itself.
 */
package app.base.chat.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid adapter of the gift panel's lists: holds the items and the selected position, and shows
 * each item as a small cell (picture, name, one more line) that is outlined when selected.
 * Subclasses say what the picture and the lines are.
 */
public abstract class GiftGridAdapter<T> extends RecyclerView.Adapter<GiftGridAdapter.Cell> {
    /**
     * Owned by the adapter: setData copies into it, but getData hands out this live list, so
     * outside edits need a notify call to show.
     */
    protected final List<T> data = new ArrayList<>();
    protected int selectedPosition = -1;

    /**
     * Example: with position 5 selected and a new list of 3 items, the selection is reset to -1 so
     * no cell is outlined; a selection that is still in range is kept even if it now points at a
     * different item.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        if (selectedPosition >= data.size()) {
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Returns null out of range, including the -1 "nothing selected" index, so callers may pass
     * getSelectedPosition directly.
     */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * No notify here; the caller must refresh the old and new positions or the outline stays on
     * the previous cell.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Cell onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Cell(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull Cell holder, int position) {
        T item = data.get(position);
        holder.name.setText(nameOf(item));
        String extra = extraOf(item);
        holder.extra.setText(extra == null ? "" : extra);
        // A null or empty extra hides the second line rather than leaving a blank row under the
        // name.
        holder.extra.setVisibility(extra == null || extra.isEmpty() ? View.GONE : View.VISIBLE);
        bindPicture(holder.picture, item);
        holder.setChosen(isChosen(item, position));
    }

    /**
     * Subclasses can override this to pick the outlined cell by item instead of by position.
     */
    protected boolean isChosen(T item, int position) {
        return position == selectedPosition;
    }

    protected abstract String nameOf(T item);

    protected abstract String extraOf(T item);

    protected void bindPicture(ImageView view, T item) {
        String url = pictureOf(item);
        if (url != null && !url.isEmpty()) {
            app.common.image.loader.ImageLoader2.loadUrl(url).into(view);
        } else {
            // Clears the image so a recycled cell does not keep the previous item's picture when
            // this item has no URL.
            view.setImageDrawable(null);
        }
    }

    protected String pictureOf(T item) {
        return null;
    }

    /** One cell: picture over its name and a second line. */
    public static class Cell extends RecyclerView.ViewHolder {
        public final ImageView picture;
        public final TextView name;
        public final TextView extra;
        private final GradientDrawable frame = new GradientDrawable();

        Cell(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            float density = context.getResources().getDisplayMetrics().density;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Sizes are dp scaled by screen density; at density 2 this gives 8 px padding and a 96
            // px square picture.
            int pad = (int) (4 * density);
            root.setPadding(pad, pad, pad, pad);
            picture = new ImageView(context);
            int size = (int) (48 * density);
            root.addView(picture, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setTextColor(Color.WHITE);
            name.setTextSize(12);
            name.setSingleLine(true);
            root.addView(name);
            extra = new TextView(context);
            extra.setTextColor(Color.parseColor("#99FFFFFF"));
            extra.setTextSize(10);
            extra.setSingleLine(true);
            root.addView(extra);
            frame.setCornerRadius(6 * density);
        }

        void setChosen(boolean chosen) {
            float density = itemView.getResources().getDisplayMetrics().density;
            // A chosen cell gets a 1 dp stroke and a tinted fill; otherwise the stroke width is 0
            // and the fill transparent. Each cell reuses its own drawable and sets it again on
            // every bind.
            frame.setStroke(chosen ? (int) (1 * density) : 0, Color.parseColor("#FFB53F"));
            frame.setColor(chosen ? Color.parseColor("#1AFFB53F") : Color.TRANSPARENT);
            itemView.setBackground(frame);
        }
    }
}
