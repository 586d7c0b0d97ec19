/*
 * Builds one animation request for an ImageView from values set through chained setters, then runs
 * it in load. load picks a single source in a fixed order: a resource name resolved to a local
 * file first, then a web or file: URL, then an absolute path. If none of these applies, it shows a
 * still image and reports completion at once. Each animated request gets the loop count and, when
 * positive, the placeholder before it is sent into the view.
 */
package core.common.image.loader;

import android.widget.ImageView;

import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;
import app.core.image.loader.ImageLoadCallback;
import app.core.resource.ResourceManager;

/**
 * Plays an animation (APNG/GIF) in an image view: a downloaded resource file (setPath, with
 * setName as its resource name) or a URL (setUrl), looped setLoopCount times (-1: forever). When
 * the file is not there, the frame image (setFrame) or placeholder is shown instead.
 */
public class ExpressionPagerAdapter {
    private String path;
    private String name;
    private String url;
    private int loopCount = -1;
    private int scaleType;
    private long duration;
    private int placeholder;
    private int frame;
    private int requestId;

    public static ExpressionPagerAdapter create() {
        return new ExpressionPagerAdapter();
    }

    public ExpressionPagerAdapter setPath(String path) {
        this.path = path;
        return this;
    }

    public ExpressionPagerAdapter setName(String name) {
        this.name = name;
        return this;
    }

    public ExpressionPagerAdapter setUrl(String url) {
        this.url = url;
        return this;
    }

    public ExpressionPagerAdapter setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        return this;
    }

    public ExpressionPagerAdapter setScaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * Writes the same field as setScaleType, so whichever of the two is called last wins.
     */
    public ExpressionPagerAdapter setType(int type) {
        return setScaleType(type);
    }

    public ExpressionPagerAdapter setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ExpressionPagerAdapter setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /** The caller's number for this request (103: a bomb-cat card). */
    public ExpressionPagerAdapter setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }

    public int getRequestId() {
        return requestId;
    }

    /** The still image shown when the animation can't be had. */
    public ExpressionPagerAdapter setFrame(int frame) {
        this.frame = frame;
        return this;
    }

    public void load(ImageView view, ImageLoadCallback callback) {
        if (view == null) {
            return;
        }
        // A null name yields the empty string, which lets the checks below fall through to url and
        // then path.
        String file = name == null ? "" : ResourceManager.getResourcePath(name);
        ImageRequest request;
        if (!file.isEmpty()) {
            request = ImageLoader2.loadFile(file);
        } else if (url != null && !url.isEmpty() && (url.startsWith("http") || url.startsWith("file:"))) {
            request = ImageLoader2.loadUrl(url);
        } else if (path != null && path.startsWith("/")) {
            request = ImageLoader2.loadFile(path);
        } else {
            // frame takes precedence over placeholder; if both are 0 the view keeps whatever image
            // it already had.
            int still = frame != 0 ? frame : placeholder;
            if (still > 0) {
                view.setImageResource(still);
            }
            // Both callbacks get the view's current drawable, which may be null, so a caller still
            // hears an end when nothing was loaded.
            if (callback != null) {
                callback.dispatchLoaded(view.getDrawable());
                callback.dispatchFinished(view.getDrawable());
            }
            return;
        }
        request.asAnimation();
        request.setLoopCount(loopCount);
        // A placeholder of 0 or less is never passed to the request.
        if (placeholder > 0) {
            request.placeholder(placeholder);
        }
        request.into(view, callback);
    }

    /**
     * Same as load; the two names lead to the same path.
     */
    public void into(ImageView view, ImageLoadCallback callback) {
        load(view, callback);
    }
}
