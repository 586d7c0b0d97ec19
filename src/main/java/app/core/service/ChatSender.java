package app.core.service;

import android.app.Activity;

/**
 * Sends the app's own messages into the private chat (registered in AppManager2 by the IM module).
 */
public interface ChatSender {
    /** Tells the god godId that the user paid an order (payway: how it was paid). */
    void sendPlayOrder(Activity activity, String payway, String godId, String godName, boolean fromRoom);
}
