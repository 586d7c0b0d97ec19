package app.core.track;

import com.evmebex.android.lib.utils.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: new EventTracker().setEventName("r_re_cl").put("number", 3).track() sends
 * the event with its properties through the Sensors Analytics SDK. The signed-in user is bound
 * with login(userId) and released with logout().
 */
public class EventTracker {

    private String eventName;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public EventTracker() {
    }

    public EventTracker(String eventName) {
        this.eventName = eventName;
    }

    public EventTracker setEventName(String name) {
        this.eventName = name;
        return this;
    }

    public EventTracker setEvent(String name) { return setEventName(name); }
    public EventTracker setEventId(String name) { return setEventName(name); }
    public EventTracker event(String name) { return setEventName(name); }

    public String getEventName() {
        return eventName;
    }

    /** Adds a property (a null value is left out). */
    public EventTracker put(String key, Object value) {
        if (key != null && value != null) {
            properties.put(key, value);
        }
        return this;
    }

    public EventTracker addParam(String key, Object value) { return put(key, value); }
    public EventTracker addProperty(String key, Object value) { return put(key, value); }
    public EventTracker putProperty(String key, Object value) { return put(key, value); }

    public EventTracker putAll(Map<String, ?> values) {
        if (values != null) {
            for (Map.Entry<String, ?> e : values.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    /** Adds the tracking fields a command or push carried: same as setTrack. */
    public EventTracker putAll(com.evmebex.android.push.PushBean.TrackBean track) {
        return setTrack(track);
    }

    /** Adds the tracking fields a push carried (title, id, type, room). */
    public EventTracker setTrack(com.evmebex.android.push.PushBean.TrackBean track) {
        if (track != null) {
            put("push_title", track.getPush_title());
            put("push_id", track.getPush_id());
            put("push_type", track.getPush_type());
            if (track.getRoom_id() != 0) {
                put("room_id", track.getRoom_id());
            }
        }
        return this;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /** Sends the event (nothing without a name). */
    public void track() {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            try {
                json.put(e.getKey(), e.getValue());
            } catch (JSONException ignored) {
                // a value the SDK cannot take is left out
            }
        }
        try {
            SensorsDataAPI.sharedInstance().track(eventName, json);
        } catch (RuntimeException e) {
            LogUtils.e("EventTracker", "track " + eventName + " failed: " + e.getMessage());
        }
    }

    public void send() { track(); }
    public void report() { track(); }

    /** Binds later events to the signed-in user. */
    public static void login(String userId) {
        if (userId == null || userId.isEmpty()) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().login(userId);
        } catch (RuntimeException e) {
            LogUtils.e("EventTracker", "login failed: " + e.getMessage());
        }
    }

    public static void setUserId(String userId) { login(userId); }

    /** Events are no longer bound to a user. */
    public static void logout() {
        try {
            SensorsDataAPI.sharedInstance().logout();
        } catch (RuntimeException e) {
            LogUtils.e("EventTracker", "logout failed: " + e.getMessage());
        }
    }

    public static void onLogout() { logout(); }
    public static void reset() { logout(); }
}
