package app.media.browser;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Shows pictures full screen (the app's picture preview screen), from a position; in mode 0 the
 * user may delete some, and the pictures left come back to the caller's onActivityResult as the
 * extra "multi_images".
 */
public class ImageBrowser {
    /** The app's picture preview screen. */
    static final String PREVIEW_SCREEN = "com.luck.preview.MPreviewActivity";

    protected final Activity activity;
    private int mode;
    private ArrayList<String> images = new ArrayList<>();
    private int position;

    protected ImageBrowser(Activity activity) {
        this.activity = activity;
    }

    public static ImageBrowser create(Activity activity) {
        return new ImageBrowser(activity);
    }

    /** 0: the user may delete pictures; 1: view and save only. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setImages(ArrayList<String> images, int position) {
        this.images = images == null ? new ArrayList<>() : new ArrayList<>(images);
        this.position = position;
    }

    public void startForResult(int requestCode) {
        if (activity == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, PREVIEW_SCREEN);
        intent.putStringArrayListExtra("imagePaths", images);
        intent.putExtra("position", Math.max(0, Math.min(position, images.size() - 1)));
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, requestCode);
    }
}
