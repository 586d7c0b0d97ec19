package lib.app.service;

/**
 * Sends an event with its JSON parameters to the React Native side (AppManager2.getRnEventService).
 */
public interface RnEventService {
    void sendEvent(String eventName, String jsonParams);
}
