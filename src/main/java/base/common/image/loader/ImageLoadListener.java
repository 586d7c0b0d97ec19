package base.common.image.loader;

import base.common.image.event.ImageLoadEvent;

/**
 * Events of an animated image load into a view; override the ones needed.
 */
public abstract class ImageLoadListener {

    /** The image is shown and playing. */
    public void onReady(ImageLoadEvent event) {
    }

    /** It could not be loaded. */
    public void onError(ImageLoadEvent event) {
    }

    /** It played to its end or was stopped. */
    public void onStop(ImageLoadEvent event) {
    }
}
