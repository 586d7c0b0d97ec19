/*
 * Shows quick replies as chips built in code from plain TextViews, with no layout file. setData
 * replaces the whole list and rebinds every row. A tap passes the row's current adapter position
 * to the Kotlin function set by setOnItemClick.
 */
package app.core.quickchat.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.replay.entity.SortBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The quick replies above the chat keyboard, one chip each; a tap hands the reply's index to the
 * item click.
 */
public class QuickChatAdapter extends RecyclerView.Adapter<QuickChatAdapter.Holder> {
    private Context context;
    private final List<SortBean> items = new ArrayList<>();
    private Function1<Integer, Unit> onItemClick;

    public void setData(Context context, List<SortBean> data) {
        this.context = context;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClick(Function1<Integer, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        // Converts 8 dp to pixels. On a density-2.0 screen pad is 16, giving 16 px left and right
        // padding, 8 px top and bottom, and 8 px side margins.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        chip.setPadding(pad, pad / 2, pad, pad / 2);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad / 2, 0, pad / 2, 0);
        chip.setLayoutParams(lp);
        return new Holder(chip);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(items.get(position).getText());
        holder.text.setOnClickListener(v -> {
            // The position is read when the tap happens, not captured in onBindViewHolder, so it
            // stays correct after rows shift. NO_POSITION means the row is being removed, and the
            // tap is dropped.
            int index = holder.getAdapterPosition();
            if (onItemClick != null && index != RecyclerView.NO_POSITION) {
                onItemClick.invoke(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            this.text = itemView;
        }
    }
}
