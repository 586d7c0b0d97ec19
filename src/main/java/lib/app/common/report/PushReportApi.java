package lib.app.common.report;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.user.UserSession;

/**
 * Tells the server that a push was opened ("/push/click"): the push's message id, the user and the
 * device's push token.
 */
public class PushReportApi {
    private static final PushReportApi INSTANCE = new PushReportApi();

    public static PushReportApi getInstance() {
        return INSTANCE;
    }

    public void reportClick(Object owner, String messageId, String pushToken, ApiRequest<Object> request) {
        ApiClient.post(owner, "/push/click", ApiClient.params("uuid", messageId, "user_id", UserSession.getUserId(),
                "push_token", pushToken), null, request);
    }
}
