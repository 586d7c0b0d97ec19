/*
 * Shows the first page of a GuideBuilder's guide as a FrameLayout mask added over the activity's
 * content view. For each highlighted area it places a blank tappable view over the area's view,
 * grown by its padding, with the area's component layouts below it. The page layout goes on last,
 * above them, and its listener then gets that layout and this controller. dismiss only hides the
 * mask; remove detaches it and clears the field, after which both do nothing.
 */
package app.guide.lib.core.builder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.guide.lib.core.model.ComponentOption;
import app.guide.lib.core.model.GuideOptions;

/**
 * A guide on screen: a mask over the activity's content with the page's layout, a tappable area
 * over each highlighted view (and the views that go with it). dismiss hides it, remove takes it
 * off the screen.
 */
public class GuideController {
    private final GuideBuilder builder;
    private FrameLayout mask;

    GuideController(GuideBuilder builder) {
        this.builder = builder;
    }

    void show() {
        Activity activity = builder.host.getActivity();
        // A detached fragment or a guide with no pages shows nothing and leaves mask null.
        if (activity == null || builder.pages.isEmpty()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        GuideOptions page = builder.pages.get(0);
        mask = new FrameLayout(activity);
        mask.setTag(builder.layoutName);
        mask.setBackgroundColor(page.maskColor);
        // The mask consumes taps only when touchable is false; otherwise taps fall through to the
        // screen beneath.
        mask.setClickable(!page.touchable);
        if (builder.cancelable) {
            mask.setOnClickListener(v -> dismiss());
            // setOnClickListener makes the mask clickable, so the touchable rule is applied again
            // after it.
            mask.setClickable(!page.touchable);
        }
        int[] origin = new int[2];
        content.getLocationOnScreen(origin);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (GuideOptions.Area area : page.areas) {
            int[] loc = new int[2];
            area.view.getLocationOnScreen(loc);
            // Positions are taken relative to the content view, because they become margins inside
            // the mask that fills it. For example, a view at screen (100, 300) with content at (0,
            // 80) and padding 8 gives x 92 and y 212.
            int x = loc[0] - origin[0] - area.padding;
            int y = loc[1] - origin[1] - area.padding;
            View hit = new View(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    area.view.getWidth() + 2 * area.padding, area.view.getHeight() + 2 * area.padding);
            lp.leftMargin = x;
            lp.topMargin = y;
            mask.addView(hit, lp);
            if (area.params != null) {
                hit.setOnClickListener(area.params.onClickListener);
                for (ComponentOption option : area.params.components) {
                    View extra = inflater.inflate(option.layoutRes, mask, false);
                    FrameLayout.LayoutParams elp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    elp.leftMargin = x;
                    // Each component sits below the hit area's bottom edge, plus its own offset.
                    elp.topMargin = y + lp.height + option.offset;
                    mask.addView(extra, elp);
                }
            }
        }
        View layout = page.layoutRes != 0 ? inflater.inflate(page.layoutRes, mask, false) : null;
        if (layout != null) {
            mask.addView(layout);
        }
        content.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.onLayoutInflated != null && layout != null) {
            page.onLayoutInflated.onLayoutInflated(layout, this);
        }
    }

    public void dismiss() {
        if (mask != null) {
            mask.setVisibility(View.GONE);
        }
    }

    public void remove() {
        if (mask != null && mask.getParent() instanceof ViewGroup) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        mask = null;
    }
}
