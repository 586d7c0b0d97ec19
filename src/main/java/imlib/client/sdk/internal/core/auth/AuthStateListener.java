package imlib.client.sdk.internal.core.auth;

/**
 * The IM login's steps as the connection drives them: token refresh, timeout, the server's
 * answer, reconnect and forced retry, and closing.
 */
public interface AuthStateListener {
    void close();

    void fetchImToken(boolean isFromHttp);

    void onLoginTimeout();

    void onAuthResponse(int messageSeq, Boolean isSuccess, int errorCode, String errorMessage);

    void onReconnect(long timestamp);

    void onTokenRetry(long timestamp);
}
