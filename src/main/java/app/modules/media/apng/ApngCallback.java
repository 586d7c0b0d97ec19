package app.modules.media.apng;

import app.modules.error.LoadError;
import app.modules.media.result.MediaResult;

/**
 * What an APNG load and play tells (TrackEvent of app.modules.media.apng); every method may be
 * left out.
 */
public abstract class ApngCallback {

    public void onStart(MediaResult event) {
    }

    /** frame percent of total is shown */
    public void onProgress(MediaResult event, int percent, int total) {
    }

    public void onSuccess(MediaResult event) {
    }

    public void onError(LoadError event) {
    }
}
