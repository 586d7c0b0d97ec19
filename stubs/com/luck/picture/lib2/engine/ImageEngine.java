// Stand-in for the app's private PictureSelector fork (com.luck.picture.lib2): how the picker
// loads pictures into its views (the app gives a Glide-based one).
package com.luck.picture.lib2.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);
}
