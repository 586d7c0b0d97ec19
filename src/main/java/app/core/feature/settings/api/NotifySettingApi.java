/*
 * Posts the user's new-message notification switch for the given owner and hands the answer to
 * request.
 */
package app.core.feature.settings.api;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Sends the user's "new message" notification switch to the server.
 */
public class NotifySettingApi {
    private static final NotifySettingApi INSTANCE = new NotifySettingApi();

    public static NotifySettingApi getInstance() {
        return INSTANCE;
    }

    public void updateNotifySwitch(Object owner, boolean open, ApiRequest<Object> request) {
        // open is sent as 1 or 0, and no result type is given.
        ApiClient.post(owner, "/settings/notify/switch", ApiClient.params("open", open ? 1 : 0), null, request);
    }
}
