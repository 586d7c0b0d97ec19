// Stand-in for PhotoView (com.github.chrisbanes.photoview; not on Maven Central): an ImageView that tells taps on and outside the picture.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** A tap on the picture, at x and y as fractions (0..1) of the picture's width and height. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
