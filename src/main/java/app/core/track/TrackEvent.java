package app.core.track;

/**
 * One analytics event (name, properties, send), as app.core.track.EventTracker.
 */
public class TrackEvent extends app.core.track.EventTracker {
}
