/*
 * Builds the preview screen's Intent step by step. with() binds the activity, setImages fills the
 * list and clamps the index, and the other setters store the mode and the long-press switch.
 * start() then sends all of them as extras to the preview activity, which it names by its class
 * string.
 */
package base.widget.gallery;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens pictures full screen (the preview screen, com.luck.preview.MPreviewActivity) at a given
 * index; the preview type is its mode, long-press actions (save) only when enabled.
 */
public class GalleryPicker {
    private static final String PREVIEW_ACTIVITY = "com.luck.preview.MPreviewActivity";

    private final Activity activity;
    private final ArrayList<String> images = new ArrayList<>();
    private int index;
    private int previewType;
    private boolean longClickEnabled;

    private GalleryPicker(Activity activity) {
        this.activity = activity;
    }

    public static GalleryPicker with(Activity activity) {
        return new GalleryPicker(activity);
    }

    public GalleryPicker setImages(List<?> urls, int index) {
        images.clear();
        if (urls != null) {
            for (Object url : urls) {
                // Null entries are dropped and any other object becomes its String.valueOf text,
                // so the index is clamped against the filtered list.
                if (url != null) images.add(String.valueOf(url));
            }
        }
        // Keeps the index inside the list: with 3 pictures, 5 becomes 2 and -1 becomes 0; with no
        // pictures it is 0.
        this.index = Math.max(0, Math.min(index, Math.max(0, images.size() - 1)));
        return this;
    }

    public GalleryPicker setPreviewType(int previewType) {
        this.previewType = previewType;
        return this;
    }

    public GalleryPicker setLongClickEnabled(boolean enabled) {
        this.longClickEnabled = enabled;
        return this;
    }

    /** Opens the preview; nothing happens without an activity or pictures. */
    public void start() {
        if (activity == null || images.isEmpty()) return;
        Intent intent = new Intent().setClassName(activity, PREVIEW_ACTIVITY)
                .putStringArrayListExtra("imagePaths", images)
                .putExtra("position", index)
                .putExtra("mode", previewType)
                .putExtra("isSwitch", longClickEnabled);
        activity.startActivity(intent);
    }
}
