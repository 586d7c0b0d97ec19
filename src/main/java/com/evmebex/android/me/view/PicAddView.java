/*
 * Keeps the picture strings in one list, datas, capped at MAX_PICTURES, and the private adapter
 * derives everything from it: getItemCount adds one add tile while the list is below the cap.
 * clear, addData and addDatas only change the list and return this for chaining; the grid redraws
 * only when notifyDataSetChange is called afterwards. Each bound cell reports taps to the listener
 * with its current adapter position.
 */
package com.evmebex.android.me.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.image.loader.ImageLoader2;

/**
 * The user's photo wall in the profile editor: the pictures (URLs or local files) in a grid of
 * four columns, followed by an "add" tile while fewer than the maximum (8) are shown. A tap on any
 * tile is handed to the OnItemClickListener with its position (the add tile's is the number of
 * pictures).
 */
public class PicAddView extends RecyclerView {
    /**
     * Also the largest number of grid positions: eight pictures leave no room for the add tile.
     */
    public static final int MAX_PICTURES = 8;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final List<String> datas = new ArrayList<>();
    private final PicAdapter adapter = new PicAdapter();
    private OnItemClickListener onItemClickListener;

    public PicAddView(@NonNull Context context) {
        this(context, null);
    }

    public PicAddView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(adapter);
    }

    public void setOnItemClick(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Whether the add tile is shown (fewer pictures than the maximum). */
    public boolean isAddEnable() {
        // With 5 pictures this is true and the grid holds 6 tiles; with 8 it is false and the grid
        // holds 8.
        return datas.size() < MAX_PICTURES;
    }

    public PicAddView clear() {
        datas.clear();
        return this;
    }

    /**
     * Goes through addData, so a list of 10 keeps only its first 8, or fewer if some pictures are
     * already held.
     */
    public PicAddView addDatas(List<String> pictures) {
        if (pictures != null) {
            for (String p : pictures) {
                addData(p);
            }
        }
        return this;
    }

    public PicAddView addData(String picture) {
        // Null entries and anything past the eighth are dropped without notice.
        if (picture != null && datas.size() < MAX_PICTURES) {
            datas.add(picture);
        }
        return this;
    }

    /**
     * Needed after clear or the add calls, which do not tell the adapter themselves.
     */
    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    /** The pictures shown, in order (a copy). */
    public List<String> getDatas() {
        return new ArrayList<>(datas);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PicAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // For example, 3 pictures give 4 items, and the last one (position 3) is the add tile.
            return datas.size() + (isAddEnable() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a picture and type 1 the add tile; the add tile can only sit at position
            // datas.size().
            return position < datas.size() ? 0 : 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            int margin = dp(4);
            // Full column width and a fixed 80 dp height, with a 4 dp margin on each side.
            GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(LayoutParams.MATCH_PARENT, dp(80));
            lp.setMargins(margin, margin, margin, margin);
            cell.setLayoutParams(lp);
            // The view tree depends on the type: a picture cell's only child is the ImageView,
            // which onBindViewHolder later reads as child 0.
            if (viewType == 0) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                TextView add = new TextView(parent.getContext());
                add.setText("+");
                add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                add.setTextColor(Color.parseColor("#999999"));
                add.setGravity(Gravity.CENTER);
                add.setBackgroundColor(Color.parseColor("#f2f2f2"));
                cell.addView(add, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            // Add tiles need no binding beyond the click listener.
            if (position < datas.size()) {
                String picture = datas.get(position);
                ImageView image = (ImageView) cell.getChildAt(0);
                // Strings starting with http or https go to the URL loader, and anything else is
                // treated as a local file path. Entries are never null here, because addData drops
                // nulls.
                if (picture.startsWith("http://") || picture.startsWith("https://")) {
                    ImageLoader2.loadUrl(picture).into(image);
                } else {
                    ImageLoader2.loadFile(picture).into(image);
                }
            }
            cell.setOnClickListener(v -> {
                // Read at click time rather than captured at bind time, since positions can shift
                // after binding; NO_POSITION means the item is gone or awaiting layout, so the tap
                // is ignored.
                int at = holder.getAdapterPosition();
                if (onItemClickListener != null && at != NO_POSITION) {
                    onItemClickListener.onItemClick(at, v);
                }
            });
        }
    }
}
