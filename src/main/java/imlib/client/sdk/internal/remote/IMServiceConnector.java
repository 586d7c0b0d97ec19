package imlib.client.sdk.internal.remote;

/**
 * The IM service's link to its client: the callback the client registered (null while no client
 * is connected).
 */
public final class IMServiceConnector {
    private static final IMServiceConnector INSTANCE = new IMServiceConnector();
    private volatile IMAuthCallback callback;

    public static IMServiceConnector getInstance() {
        return INSTANCE;
    }

    public IMAuthCallback getCallback() {
        return callback;
    }

    public void setCallback(IMAuthCallback callback) {
        this.callback = callback;
    }
}
