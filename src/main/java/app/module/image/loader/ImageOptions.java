package app.module.image.loader;

import android.widget.ImageView;

import app.common.image.loader.ImageRequest;

/**
 * The options of a pending image load (crop, placeholder, scale), ended by {@link #build()}.
 * The image loader's requests are ImageOptions ({@code ImageLoader.load(url).options()}).
 */
public interface ImageOptions {

    ImageRequest circleCrop();

    ImageRequest placeholder(int resId);

    ImageRequest scaleType(ImageView.ScaleType scaleType);

    ImageRequest build();
}
