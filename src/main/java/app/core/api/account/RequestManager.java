package app.core.api.account;

import com.evmebex.android.lib.utils.StringUtils;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.user.UserSession;
import core.app.service.model.GenderUpdateResult;

/**
 * The account calls made outside a screen's presenter: ending the login on the server (logout),
 * telling the server the app leaves an account for another saved one (execute / request), and
 * the gender change of the match dialog.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /** Ends the current login on the server (its token stops working). */
    public void logout(ApiRequest<Object> request) {
        ApiClient.post(null, "/user/logout", ApiClient.params("token", UserSession.getToken()), null, request);
    }

    /** The current account is about to be left for another saved one. */
    public void execute(ApiRequest<Object> request) {
        ApiClient.post(null, "/account/switch", ApiClient.params(), null, request);
    }

    /** The account uid (login token) is about to be left for another one. */
    public void request(ApiRequest<Object> request, String uid, String token) {
        if (StringUtils.isEmpty(token)) {
            execute(request);
            return;
        }
        ApiClient.post(null, "/account/switch", ApiClient.params("uid", uid, "token", token), null, request);
    }

    /** Sets the signed-in user's gender (1 male, 2 female). */
    public void updateGender(int gender, ApiRequest<GenderUpdateResult> request) {
        ApiClient.post(null, "/profile/gender", ApiClient.params("gender", gender), GenderUpdateResult.class, request);
    }
}
