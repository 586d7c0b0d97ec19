package app.module.image.loader;

import app.module.image.model.LoadResult;

/**
 * Told once when a load into a view has ended, shown or not; override to act on it.
 */
public abstract class LoadCallback {

    public void onComplete(LoadResult result) {
    }
}
