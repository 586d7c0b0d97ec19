package lib.core.carousel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** How a carousel lays out its children as they scroll (scale, offset, which one is in the middle). */
public interface ViewMode {
    void applyToView(View child, RecyclerView parent);
}
