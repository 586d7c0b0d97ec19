package app.core.chatroom.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around list items: rowSpace above and below, colSpace left and right; with
 * includeEdge the outer edges of the list get the same gaps.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int rowSpace;
    private final int colSpace;
    private final boolean includeEdge;

    public SpacesItemDecoration(int rowSpace, int colSpace, boolean includeEdge) {
        this.rowSpace = rowSpace;
        this.colSpace = colSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (includeEdge) {
            outRect.left = colSpace;
            outRect.right = colSpace;
            outRect.top = position == 0 ? rowSpace : 0;
            outRect.bottom = rowSpace;
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = position == 0 ? 0 : rowSpace;
            outRect.bottom = 0;
        }
    }
}
