package lib.core.image.save;

import java.io.File;

/** Callbacks of saving an image. */
public final class ImageSaveCallback {
    private ImageSaveCallback() {
    }

    /** Hears whether an image download to a file worked. */
    public interface SaveListener {
        void onFailed();

        void onSuccess(File file);
    }

    /** The same, as the picture preview hears it. */
    public interface OnSaveListener {
        void onFailure();

        void onSuccess(File file);
    }
}
