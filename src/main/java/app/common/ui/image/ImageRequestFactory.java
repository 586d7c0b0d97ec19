package app.common.ui.image;

import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

/**
 * Starts an image request for a URL: create(), url(...), then options() gives the request to set
 * placeholders on and load into a view.
 */
public final class ImageRequestFactory {
    private String url;

    public static ImageRequestFactory create() {
        return new ImageRequestFactory();
    }

    public ImageRequestFactory url(String url) {
        this.url = url;
        return this;
    }

    public ImageRequestBuilder options() {
        return ImageLoader2.with(url).options();
    }
}
