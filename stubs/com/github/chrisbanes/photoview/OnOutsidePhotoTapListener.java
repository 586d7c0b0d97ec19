// Stand-in for PhotoView (com.github.chrisbanes.photoview; not on Maven Central): an ImageView that tells taps on and outside the picture.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** A tap on the view outside the picture. */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
