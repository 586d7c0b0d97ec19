/*
 * Builds a full-screen black dialog holding one ImageView and steps through a list of picture urls
 * on each tap. Callers chain with, setImages and setMode, then call show. The tap handler reads
 * index and mode when it runs, so the dialog works on the browser's live state.
 */
package lib.ext.photo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.common.image.loader.ImageLoader2;

/**
 * Shows a list of pictures full screen, starting at one of them; a tap shows the next one
 * (mode 1: after the last one the browser closes; other modes wrap around).
 */
public class PhotoBrowser {
    private final Activity activity;
    private final List<String> images = new ArrayList<>();
    private int index;
    private int mode;

    private PhotoBrowser(Activity activity) {
        this.activity = activity;
    }

    public static PhotoBrowser with(Activity activity) {
        return new PhotoBrowser(activity);
    }

    public PhotoBrowser setImages(List<String> urls, int currentIndex) {
        images.clear();
        if (urls != null) images.addAll(urls);
        // Clamps the start into the list: with 5 urls, 7 becomes 4 and -2 becomes 0. An empty list
        // gives 0, which show never uses because it returns early.
        index = Math.max(0, Math.min(currentIndex, images.size() - 1));
        return this;
    }

    public PhotoBrowser setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || images.isEmpty()) return;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ImageView view = new ImageView(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader2.load(images.get(index)).into(view);
        view.setOnClickListener(v -> {
            // With 3 urls and index 2, a tap makes 3: mode 1 dismisses the dialog, and any other
            // mode starts again at 0.
            index++;
            if (index >= images.size()) {
                if (mode == 1) {
                    dialog.dismiss();
                    return;
                }
                index = 0;
            }
            ImageLoader2.load(images.get(index)).into(view);
        });
        dialog.show();
    }
}
