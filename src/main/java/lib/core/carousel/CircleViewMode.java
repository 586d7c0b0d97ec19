package lib.core.carousel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical carousel bent into an arc: children shrink, fade and move sideways the further they
 * are from the middle; the listener hears each child that reaches the middle.
 */
public class CircleViewMode implements ViewMode {

    public interface OnSelectionListener {
        void onSelectionCenter(View v);
    }

    private static final float MIN_SCALE = 0.6f;
    private final OnSelectionListener listener;
    private View centerChild;

    public CircleViewMode(OnSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void applyToView(View child, RecyclerView parent) {
        float half = parent.getHeight() / 2f;
        if (half <= 0) return;
        float childCenter = (child.getTop() + child.getBottom()) / 2f;
        float distance = Math.abs(childCenter - half);
        float ratio = Math.min(1f, distance / half);
        float scale = 1f - (1f - MIN_SCALE) * ratio;
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setAlpha(1f - 0.6f * ratio);
        float radius = half;
        float offset = radius - (float) Math.sqrt(Math.max(0, radius * radius - distance * distance));
        child.setTranslationX(offset);
        if (distance < child.getHeight() / 2f && child != centerChild) {
            centerChild = child;
            if (listener != null) listener.onSelectionCenter(child);
        }
    }
}
