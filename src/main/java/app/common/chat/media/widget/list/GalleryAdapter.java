package app.common.chat.media.widget.list;

import android.content.Context;

import com.luck.preview.PhotoImageItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The recent-photos strip of the private chat inside a room: the private chat's strip, reporting
 * the selection through Callback.
 */
public class GalleryAdapter extends app.module.chat.im.ui.adapter.GalleryAdapter {

    public interface Callback {
        void onSelectionChanged(HashMap<String, PhotoImageItem> selectedImages);
    }

    public GalleryAdapter(Context context, ArrayList<PhotoImageItem> items, int maxCount, Callback callback) {
        super(context, items, maxCount, map -> {
            if (callback != null) {
                callback.onSelectionChanged(map);
            }
        });
    }

    public void setSelectedImages(HashMap<String, PhotoImageItem> selectedImages) {
        setSelectedItems(selectedImages);
    }

    /** Redraws the strip (after a selection change from outside). */
    public void refresh() {
        notifyDataSetChanged();
    }

    public HashMap<String, PhotoImageItem> getSelectedImages() {
        return getSelectedItems();
    }
}
