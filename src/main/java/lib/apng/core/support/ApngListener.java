package lib.apng.core.support;

import lib.apng.core.params.AnimParams;

/**
 * Told by ApngView when an APNG has played and when its queue has run empty.
 */
public interface ApngListener {

    void onPlayFinish(AnimParams params);

    void onAllFinish();
}
