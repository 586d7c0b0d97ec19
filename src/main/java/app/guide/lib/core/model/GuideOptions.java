package app.guide.lib.core.model;

import android.view.View;

import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

import app.guide.lib.core.builder.GuideController;

/**
 * One page of a guide: the mask colour, whether taps reach the screen beneath, the layout shown on
 * the mask (and what to do once it is inflated), and the views highlighted.
 */
public class GuideOptions {
    public interface OnLayoutInflatedListener {
        void onLayoutInflated(View view, GuideController controller);
    }

    /** A highlighted view with its shape, corner radius, padding and extras. */
    public static class Area {
        public final View view;
        public final HighLight.Shape shape;
        public final int radius;
        public final int padding;
        public final HighLightParams params;

        Area(View view, HighLight.Shape shape, int radius, int padding, HighLightParams params) {
            this.view = view;
            this.shape = shape;
            this.radius = radius;
            this.padding = padding;
            this.params = params;
        }
    }

    public int maskColor = 0xB3000000;
    public boolean touchable = true;
    public int layoutRes;
    public OnLayoutInflatedListener onLayoutInflated;
    public final List<Area> areas = new ArrayList<>();

    public static GuideOptions create() {
        return new GuideOptions();
    }

    public GuideOptions setMaskColor(int color) {
        this.maskColor = color;
        return this;
    }

    public GuideOptions setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public GuideOptions setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuideOptions setOnLayoutInflated(OnLayoutInflatedListener listener) {
        this.onLayoutInflated = listener;
        return this;
    }

    public GuideOptions addHighLight(View view, HighLight.Shape shape, HighLightParams params) {
        return addRoundHighLight(view, shape, 0, 0, params);
    }

    public GuideOptions addRoundHighLight(View view, HighLight.Shape shape, int radius, int padding, HighLightParams params) {
        if (view != null) {
            areas.add(new Area(view, shape, radius, padding, params));
        }
        return this;
    }
}
