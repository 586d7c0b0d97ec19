package core.app.image.loader;

import app.common.image.loader.ImageRequest;

/**
 * An image load being set up (an ImageRequest) as the room's message tip sees it: how often a GIF
 * plays, then the request to show.
 */
public interface EmoticonsBinder {

    ImageRequest setLoopCount(int count);

    ImageRequest build();
}
