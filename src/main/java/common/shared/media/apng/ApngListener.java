package common.shared.media.apng;

import common.shared.media.frame.ApngResult;

/** Told when an APNG given to {@link ApngLoader} has played to its end, or could not be loaded. */
public class ApngListener {

    public void onAnimationEnd(ApngResult result) {
    }

    public void onLoadFailed(ApngResult result) {
    }
}
