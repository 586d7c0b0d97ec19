package shared.modules.message.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the rows of a message list: the given height in dp above every row but the first.
 */
public class MessageItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacePx;

    public MessageItemDecoration(Context context, int spaceDp) {
        this.spacePx = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : spacePx;
    }
}
