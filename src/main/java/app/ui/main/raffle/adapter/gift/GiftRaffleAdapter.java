/*
 * Shows the raffle's gifts in a RecyclerView whose cells are built in code, and keeps one
 * selection. The selected flag lives on each bean. A tap sets it on the tapped gift and clears it
 * on all the others, redraws every cell and reports the gift to the listener.
 */
package app.ui.main.raffle.adapter.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.chatroom.bean.GiftRaffleBean;

import java.util.ArrayList;
import java.util.List;

import app.common.image.loader.ImageLoader2;
import app.ui.main.raffle.listener.OnGiftSelectListener;

/**
 * The gift raffle's gift list: each gift's picture, name and value; the selected gift is outlined
 * and a tap picks a gift for the listener.
 */
public class GiftRaffleAdapter extends RecyclerView.Adapter<GiftRaffleAdapter.Holder> {
    private final List<GiftRaffleBean> data = new ArrayList<>();
    private OnGiftSelectListener listener;

    public void setOnGiftSelectListener(OnGiftSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the items into the adapter's own list, so later adds or removes on the caller's list
     * do not reach the grid; null clears it.
     */
    public void setData(List<GiftRaffleBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GiftRaffleBean bean = data.get(position);
        holder.name.setText(bean.getGiftName());
        // The value is followed by a fixed unit label.
        holder.value.setText(bean.getGiftValue() + "狗粮");
        ImageLoader2.loadUrl(bean.getGiftImg()).into(holder.picture);
        float density = holder.itemView.getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(6 * density);
        // Each bind makes a new rounded frame: a selected gift gets a 1 dp outline, and the others
        // a zero-width stroke, which draws nothing.
        frame.setStroke(bean.isSelected() ? (int) density : 0, Color.parseColor("#FFB53F"));
        holder.itemView.setBackground(frame);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because the bound position may be stale after the
            // list changes; NO_POSITION means the cell is being removed.
            int p = holder.getAdapterPosition();
            if (p == RecyclerView.NO_POSITION) {
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(i == p);
            }
            // Refreshes the whole list because the previously selected cell, wherever it is, also
            // needs its outline removed.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onGiftSelected(data.get(p));
            }
        });
    }

    /** One gift cell. */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;
        final TextView value;

        Holder(Context context) {
            // Builds the cell without a layout file: a vertical, centred column with 4 dp padding,
            // holding a 48 dp square picture, then the name at 12 sp and the value at 10 sp in
            // semi-transparent white.
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            float density = context.getResources().getDisplayMetrics().density;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (4 * density);
            root.setPadding(pad, pad, pad, pad);
            picture = new ImageView(context);
            int size = (int) (48 * density);
            root.addView(picture, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setTextColor(Color.WHITE);
            name.setTextSize(12);
            root.addView(name);
            value = new TextView(context);
            value.setTextColor(Color.parseColor("#99FFFFFF"));
            value.setTextSize(10);
            root.addView(value);
        }
    }
}
