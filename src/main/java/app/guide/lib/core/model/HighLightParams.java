/*
 * Holds a highlighted area's extras, built through the nested Builder: the component layouts that
 * GuideController inflates below the area, and the click listener it sets on the area's hit view.
 */
package app.guide.lib.core.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** What goes with a guide's highlighted area: views shown by it and what a tap on it does. */
public class HighLightParams {
    public final List<ComponentOption> components;
    public final View.OnClickListener onClickListener;

    private HighLightParams(Builder builder) {
        // The list is copied, so components added to the builder after build do not reach this
        // object.
        this.components = new ArrayList<>(builder.components);
        this.onClickListener = builder.onClickListener;
    }

    public static class Builder {
        private final List<ComponentOption> components = new ArrayList<>();
        private View.OnClickListener onClickListener;

        public Builder addComponent(ComponentOption option) {
            components.add(option);
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        public HighLightParams build() {
            return new HighLightParams(this);
        }
    }
}
