package app.module.im;

import java.util.UUID;

/**
 * The IM session the room's messages are sent in; a new one each time the IM connects.
 */
public final class ImSession {
    private static final ImSession INSTANCE = new ImSession();
    private String sessionId = UUID.randomUUID().toString();

    private ImSession() {
    }

    public static ImSession getInstance() {
        return INSTANCE;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized void renew() {
        sessionId = UUID.randomUUID().toString();
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
