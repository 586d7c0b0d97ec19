package appcore.ext.preview;

import android.app.Activity;

import app.media.browser.ImageBrowser;

/**
 * The picture browser (ImageBrowser) under the name the feedback screen uses.
 */
public class ImagePreviewer extends ImageBrowser {

    protected ImagePreviewer(Activity activity) {
        super(activity);
    }

    public static ImagePreviewer create(Activity activity) {
        return new ImagePreviewer(activity);
    }
}
