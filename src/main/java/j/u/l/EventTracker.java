package j.u.l;

/**
 * The analytics event under its minified names: j = event name, d = put a property, h = send.
 */
public class EventTracker extends app.core.track.EventTracker {

    public EventTracker j(String eventName) {
        setEventName(eventName);
        return this;
    }

    public EventTracker d(String key, Object value) {
        put(key, value);
        return this;
    }

    public void h() {
        track();
    }
}
