package common.core.voice.call;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Tells the server about a call that nobody answered within the waiting time.
 */
public class CallReporter {
    private static final CallReporter INSTANCE = new CallReporter();

    public static CallReporter getInstance() {
        return INSTANCE;
    }

    private CallReporter() {
    }

    public void reportCallTimeout(String channel) {
        if (channel == null || channel.isEmpty()) return;
        ApiClient.post(null, "/voice/call/timeout", ApiClient.params("channel_id", channel), null,
                new ApiRequest<Object>(null, data -> { }, e -> { }));
    }
}
