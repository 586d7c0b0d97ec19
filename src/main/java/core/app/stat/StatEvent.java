/*
 * Builds a named event with ordered properties through chained setters. track, report and send all
 * go through send, which records the event in a process-wide list and logs it; sent() returns that
 * list.
 */
package core.app.stat;

import com.evmebex.android.lib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One usage event of the room (name and properties); track/report/send hands it to the event log.
 */
public class StatEvent {
    /**
     * Synchronized because events may be sent from several threads; it keeps every event that has
     * been sent, for the life of the process.
     */
    private static final List<StatEvent> SENT = Collections.synchronizedList(new ArrayList<>());
    private String eventName;
    /**
     * Insertion order is kept, so the log shows properties in the order they were put; putting an
     * existing key replaces its value but keeps its first position.
     */
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public StatEvent() {
    }

    public StatEvent(String eventName) {
        this.eventName = eventName;
    }

    public StatEvent setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public StatEvent setEvent(String eventName) {
        return setEventName(eventName);
    }

    public String getEventName() {
        return eventName;
    }

    public StatEvent put(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void track() {
        send();
    }

    public void report() {
        send();
    }

    public void send() {
        // An event without a name is neither recorded nor logged.
        if (eventName == null) {
            return;
        }
        // Each call adds the same object again, so sending one event twice records it twice.
        SENT.add(this);
        LogUtils.e("event " + eventName + " " + properties);
    }

    /** The events sent in this process, in order. */
    public static List<StatEvent> sent() {
        // A copy, so callers can't change the record and later sends don't alter a list that was
        // already returned.
        return new ArrayList<>(SENT);
    }
}
