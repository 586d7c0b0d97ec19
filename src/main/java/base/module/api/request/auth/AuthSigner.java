package base.module.api.request.auth;

import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.http.HttpFactory;

/**
 * The Auth-Sign header of the IM device calls: the signature the app's IM HTTP factory makes for
 * this timestamp; null when no factory is set up.
 */
public final class AuthSigner {
    private AuthSigner() {
    }

    public static String sign(long timestamp) {
        HttpFactory factory = HttpExecutor.getInstance().getHttpFactory();
        return factory == null ? null : factory.getSignString(timestamp);
    }
}
