package core.common.image.loader;

import app.common.image.loader.ImageRequest;

/**
 * An image load as the god lists start it (ImageLoader2.load gives one): keyed by its owner's id,
 * then configured through its request.
 */
public interface ImageLoadBuilder {
    ImageRequest request();

    ImageRequest setUserId(Object id);

    /** Keys the picture by its owner's id. */
    default ImageRequest withId(Object id) {
        return setUserId(id);
    }
}
