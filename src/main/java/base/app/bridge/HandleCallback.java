package base.app.bridge;

import modules.app.bridge.TrackEvent;

/**
 * An answer for JS from a native service call (CallService): the data text.
 */
public interface HandleCallback extends TrackEvent {
}
