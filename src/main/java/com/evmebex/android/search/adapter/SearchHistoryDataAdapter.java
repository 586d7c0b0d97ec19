/*
 * Maps a history word list to adapter rows: a title at 0, word i at i + 1, and the clear row last.
 * An empty list gives zero rows, with no title or clear row. Clicks report only the adapter
 * position, which callers turn into a word with getItem.
 */
package com.evmebex.android.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history list: a title row, the words (newest first), a "clear history" row last.
 * Without words the list is empty. Position 0 is the title, so word i is at position i + 1.
 */
public class SearchHistoryDataAdapter extends RecyclerView.Adapter<SearchHistoryDataAdapter.Holder> {
    /**
     * View type ids; all three types inflate the same layout and differ only in the text bound.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_WORD = 1;
    private static final int TYPE_CLEAR = 2;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final Activity activity;
    /**
     * Holds the caller's list itself, not a copy.
     */
    private List<String> words = new ArrayList<>();
    private OnItemClickListener listener;

    public SearchHistoryDataAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<String> words) {
        this.words = words == null ? new ArrayList<>() : words;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The word at an adapter position (null for the title and clear rows). */
    public String getItem(int position) {
        // With 3 words, positions 1–3 map to words 0–2, while 0 (title) and 4 (clear) return null.
        return position > 0 && position <= words.size() ? words.get(position - 1) : null;
    }

    @Override
    public int getItemCount() {
        // 3 words give 5 rows: the title, the words and the clear row.
        return words.isEmpty() ? 0 : words.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        }
        // The last position is always the clear row; every position between it and the title is a
        // word.
        return position == getItemCount() - 1 ? TYPE_CLEAR : TYPE_WORD;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_search_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_TITLE) {
            holder.text.setText(R.string.search_history_title);
        } else if (type == TYPE_CLEAR) {
            holder.text.setText(R.string.search_history_clear);
        } else {
            holder.text.setText(getItem(position));
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reads the position at click time, not the bound one, since rows may have moved;
                // a removed row yields -1.
                listener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.search_item_text);
        }
    }
}
