/*
 * Subclasses Glide's RequestBuilder so chained listener and load calls return this type instead of
 * the base builder.
 */
package image.glide.request.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;

/** A Glide request of the app's loader (as Glide's generated request type): listener and load keep this type. */
public class ImageLoader2<T> extends RequestBuilder<T> {

    /**
     * Package-private: only GlideManager.Requests in this package builds it, for Drawable loads.
     */
    ImageLoader2(@NonNull Glide glide, @NonNull RequestManager manager, @NonNull Class<T> transcodeClass, @NonNull Context context) {
        super(glide, manager, transcodeClass, context);
    }

    @NonNull
    @Override
    public ImageLoader2<T> listener(@Nullable RequestListener<T> requestListener) {
        // Glide's builder returns either itself or a clone of itself, so the cast keeps the
        // subclass type.
        return (ImageLoader2<T>) super.listener(requestListener);
    }

    @NonNull
    @Override
    public ImageLoader2<T> load(@Nullable String string) {
        // Same cast as listener, so a caller can keep chaining after setting the url.
        return (ImageLoader2<T>) super.load(string);
    }
}
