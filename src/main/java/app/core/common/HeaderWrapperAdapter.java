/*
 * Wraps a RecyclerView adapter so that a list of header views comes first and the inner adapter's
 * rows follow. Positions below headers.size() are headers, and any other position p maps to inner
 * position p minus headers.size(). Each header gets its own view type, HEADER_TYPE_BASE plus its
 * index, which onCreateViewHolder turns back into the header view. Changes reported by the inner
 * adapter are forwarded through a data observer with the same shift.
 */
package app.core.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header views above the rows of another adapter; positions after the headers go to it.
 */
public class HeaderWrapperAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types start here, so the inner adapter's own view types must stay below this
     * value to be told apart from headers.
     */
    private static final int HEADER_TYPE_BASE = 100000;
    private final RecyclerView.Adapter<VH> inner;
    private final List<View> headers = new ArrayList<>();

    public HeaderWrapperAdapter(RecyclerView.Adapter<VH> inner) {
        this.inner = inner;
        // The inner adapter's changes reach the list through this wrapper, its rows after the headers.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions move down by the header count: with 2 headers, a change at inner
                // position 3 is reported at list position 5.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are not translated position by position; the whole list is refreshed
                // instead.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A new header shifts every inner row down by one, so the whole list is refreshed.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // The header at index 1 gets type 100001.
            return HEADER_TYPE_BASE + position;
        }
        return inner.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types inside the current header range count as headers; 100001 leads back to
        // headers.get(1).
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headers.size()) {
            View header = headers.get(viewType - HEADER_TYPE_BASE);
            // A header with no layout params gets full width and its content's height.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Header holders carry nothing to bind; they only wrap the header view.
            return new RecyclerView.ViewHolder(header) { };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header positions are left as they are; later positions are bound by the inner adapter at
        // the shifted index.
        if (position >= headers.size()) {
            inner.onBindViewHolder((VH) holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
