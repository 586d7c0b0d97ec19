/*
 * Shows order-centre notices in a RecyclerView, one row per entry with a title, an optional text
 * line and a formatted time. The adapter keeps its own list. The constructor fills it once, and
 * appendData grows it while telling the RecyclerView only about the new range, so rows already on
 * screen are not rebound.
 */
package app.core.play.replay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.R;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.replay.entity.OrderCenterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The order centre's notices, one row each: title, text and time. Pages are appended as they load.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.Holder> {
    private final Context context;
    /**
     * The rows this adapter owns. The constructor and appendData add the entries of the lists they
     * are given, rather than keeping those lists.
     */
    private final List<OrderCenterEntity> items = new ArrayList<>();

    public OrderListAdapter(Context context, List<OrderCenterEntity> data) {
        this.context = context;
        if (data != null) {
            items.addAll(data);
        }
    }

    /**
     * Unlike the constructor's argument, data must not be null here, because addAll and size are
     * called on it directly.
     */
    public void appendData(List<OrderCenterEntity> data) {
        // The old size is the index of the first new row. With 20 rows and 10 appended, rows 20 to
        // 29 are announced as inserted.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order_center, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        OrderCenterEntity item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        // Empty or null text uses GONE so the line takes no space. On the next line, a time of 0
        // or less shows an empty string instead of a date.
        holder.content.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        holder.time.setText(item.getTime() > 0 ? DateUtil.getDateString(item.getTime()) : "");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.order_center_title);
            content = view.findViewById(R.id.order_center_content);
            time = view.findViewById(R.id.order_center_time);
        }
    }
}
