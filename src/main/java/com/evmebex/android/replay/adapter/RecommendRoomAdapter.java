/*
 * Shows chat rooms in a RecyclerView, one TextView per room with its title, and sends taps to a
 * single listener. setDatas copies the rooms into the adapter's own list but does not notify the
 * RecyclerView, so the caller must call a notify method after it. Rows are built in code rather
 * than inflated, with padding scaled to screen density.
 */
package com.evmebex.android.replay.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.chatroom.ChatRoomEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The room home's recommended rooms, side by side: each shows its title; a tap hands the room and its
 * index to the listener.
 */
public class RecommendRoomAdapter extends RecyclerView.Adapter<RecommendRoomAdapter.Holder> {

    public interface OnRoomClickListener {
        void onRoomClick(int index, ChatRoomEntity data);
    }

    private final Context context;
    /**
     * This is the adapter's own copy of the rooms; later changes to the list passed to setDatas do
     * not reach it.
     */
    private final List<ChatRoomEntity> datas = new ArrayList<>();
    private OnRoomClickListener listener;

    public RecommendRoomAdapter(Context context) {
        this.context = context;
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument leaves the list empty.
     */
    public void setDatas(List<ChatRoomEntity> rooms) {
        datas.clear();
        if (rooms != null) {
            datas.addAll(rooms);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView title = new TextView(context);
        // Converts 8 dp into pixels, and the cast truncates: density 2.0 gives 16, density 1.5
        // gives 12 and density 2.625 gives 21.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        return new Holder(title);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatRoomEntity room = datas.get(position);
        holder.title.setText(room.getTitle());
        // The listener is read when the tap happens, so one set after binding still receives it.
        // The index is the holder's current adapter position rather than the bound position, which
        // can be stale after items move; it is RecyclerView.NO_POSITION (-1) while the row is
        // being removed. The room is the one captured at bind time.
        holder.title.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRoomClick(holder.getAdapterPosition(), room);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
