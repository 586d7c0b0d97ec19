/*
 * Shows a list of gallery pictures as square thumbnails and keeps a selection of them keyed by
 * image path. A tap on a cell goes through toggle, which adds or removes the picture, copies the
 * change onto the item's own selected flag, redraws every cell and hands the selection map to the
 * listener. The selection is a LinkedHashMap, so it iterates in the order pictures were added. The
 * preview or an earlier screen can hand a selection back through setSelectedItems.
 */
package app.module.chat.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.preview.PhotoImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The strip of recent gallery pictures above the chat keyboard: a tap selects or unselects a
 * picture (at most maxCount), and the listener hears the selection (keyed by path, in tap order).
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.Holder> {

    public interface OnSelectChangeListener {
        void onSelectChanged(HashMap<String, PhotoImageItem> map);
    }

    private final Context context;
    private final List<PhotoImageItem> items;
    private final int maxCount;
    private final OnSelectChangeListener listener;
    /**
     * Keyed by image path, so two items with the same path count as one selected picture.
     */
    private LinkedHashMap<String, PhotoImageItem> selected = new LinkedHashMap<>();

    public GalleryAdapter(Context context, ArrayList<PhotoImageItem> items, int maxCount, OnSelectChangeListener listener) {
        this.context = context;
        // A null list becomes an empty one; otherwise the caller's list itself is kept, so clear()
        // empties that list too.
        this.items = items == null ? new ArrayList<>() : items;
        this.maxCount = maxCount;
        this.listener = listener;
    }

    /**
     * Returns the adapter's own map object, so later taps change what the caller holds until
     * setSelectedItems swaps in another map.
     */
    public HashMap<String, PhotoImageItem> getSelectedItems() {
        return selected;
    }

    /** Takes over a selection (kept from an earlier screen or the preview), in its order. */
    public void setSelectedItems(HashMap<String, PhotoImageItem> map) {
        // Passing back the map this adapter already holds keeps it as is; any other map is copied
        // into a fresh LinkedHashMap in that map's iteration order, and null gives an empty
        // selection.
        if (map != selected) {
            selected = new LinkedHashMap<>();
            if (map != null) {
                selected.putAll(map);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        selected.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 96 dp turned into pixels, e.g. 288 px at density 3.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(frame, image);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PhotoImageItem item = items.get(position);
        String path = item.getImagePath();
        if (path != null) {
            Glide.with(context).load(new File(path)).into(holder.image);
        }
        boolean isSelected = path != null && selected.containsKey(path);
        holder.itemView.setBackgroundColor(isSelected ? Color.parseColor("#FF7B61FF") : Color.TRANSPARENT);
        // Selected cells get a 6 px inset, so the background shows as a frame around the picture.
        int pad = isSelected ? 6 : 0;
        holder.itemView.setPadding(pad, pad, pad, pad);
        holder.itemView.setOnClickListener(v -> toggle(item));
    }

    private void toggle(PhotoImageItem item) {
        String path = item.getImagePath();
        // A picture without a path can't be keyed, so it can't be selected.
        if (path == null) {
            return;
        }
        // When maxCount pictures are already chosen, a tap on an unselected one changes nothing,
        // but the cells are still redrawn and the listener still hears the unchanged map.
        if (selected.containsKey(path)) {
            selected.remove(path);
            item.setSelected(false);
        } else if (selected.size() < maxCount) {
            selected.put(path, item);
            item.setSelected(true);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectChanged(selected);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(FrameLayout itemView, ImageView image) {
            super(itemView);
            this.image = image;
        }
    }
}
