package app.core.analytics;

import core.app.stat.StatEvent;

/**
 * Builds and sends a usage event.
 */
public class EventBuilder extends StatEvent {
    public EventBuilder() {
        super();
    }
}
