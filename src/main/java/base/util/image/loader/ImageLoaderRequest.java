package base.util.image.loader;

import app.common.image.loader.ImageRequest;

/**
 * A pending image load keyed by a user id, turned into the request that is displayed.
 * {@link app.common.image.loader.ImageLoader2#load} returns one.
 */
public interface ImageLoaderRequest {

    ImageRequest setUserId(Object id);

    ImageRequest builder();
}
