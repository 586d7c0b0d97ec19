package app.common.image.loader;

import app.core.image.loader.ImageRequestBuilder;

/**
 * One image load: made by ImageLoader2, configured through the ImageRequestBuilder options,
 * ended by into(view).
 */
public class ImageRequest extends ImageRequestBuilder
        implements lib.support.image.loader.ImageLoadRequest, app.core.loader.request.AvatarRequest,
        base.util.image.loader.ImageLoaderRequest, core.app.image.loader.EmoticonsBinder,
        app.module.image.loader.ImageOptions, core.common.image.loader.ImageLoadBuilder {

    public ImageRequest(Object source) {
        this.source = source;
    }

    @Override
    protected ImageRequest self() {
        return this;
    }
}
