package app.guide.lib.core.model;

/** A view (layout) a guide shows next to a highlighted area, offset below it by the given pixels. */
public class ComponentOption {
    public final int layoutRes;
    public final int offset;

    public ComponentOption(int layoutRes, int offset) {
        this.layoutRes = layoutRes;
        this.offset = offset;
    }
}
