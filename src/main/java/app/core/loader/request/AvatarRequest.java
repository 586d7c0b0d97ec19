package app.core.loader.request;

import android.widget.ImageView;

import app.common.image.loader.ImageRequest;

/**
 * A pending avatar load: keyed by its user (id, or id and avatar time stamp) and loaded into a
 * view. {@link app.common.image.loader.ImageLoader2#load} returns one.
 */
public interface AvatarRequest {

    ImageRequest setUser(Object... parts);

    ImageRequest setUserId(Object id);

    void into(ImageView view);
}
