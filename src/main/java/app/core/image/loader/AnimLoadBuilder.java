/*
 * Collects a file name, loop count, duration and placeholder through chained setters; into() then
 * resolves the name through ResourceManager and builds an ImageLoader2 request. An empty resolved
 * path loads the placeholder resource instead of the file. Either way the request is marked as an
 * animation, given the loop count and, when non-zero, the placeholder, and is then attached to the
 * view with the callback.
 */
package app.core.image.loader;

import android.widget.ImageView;

import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;
import app.core.resource.ResourceManager;

/**
 * Plays a downloaded animation file (by name, from the resource folder) in a view, with the
 * bundled placeholder shown when the file is not there.
 */
public class AnimLoadBuilder {
    private String fileName;
    /**
     * Stays -1 unless setLoopCount is called, and is handed to the request as is.
     */
    private int loopCount = -1;
    private long duration;
    private int placeholder;

    public static AnimLoadBuilder create() {
        return new AnimLoadBuilder();
    }

    public AnimLoadBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public AnimLoadBuilder setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        return this;
    }

    public AnimLoadBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public AnimLoadBuilder setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public void into(ImageView view, ImageLoadCallback callback) {
        String path = ResourceManager.getResourcePath(fileName);
        ImageRequest request = path.isEmpty() ? ImageLoader2.loadResource(placeholder) : ImageLoader2.loadFile(path);
        request.asAnimation();
        request.setLoopCount(loopCount);
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        request.into(view, callback);
    }
}
