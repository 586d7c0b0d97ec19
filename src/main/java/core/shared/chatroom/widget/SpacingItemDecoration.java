/*
 * Sets each item's offsets in a RecyclerView from two fixed pixel amounts.
 */
package core.shared.chatroom.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between a list's items: horizontal space after each item but the last, and vertical space
 * below each item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public SpacingItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view whose adapter position is unknown, such as one being removed, gets NO_POSITION
        // and no right space. With 5 items, positions 0 to 3 get the right offset and 4 does not;
        // without an adapter the count is 0, so no item does.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.right = horizontal;
        }
        outRect.bottom = vertical;
    }
}
