package imlib.internal.core.base.connector;

/**
 * The IM service's end of the client connection: disconnect drops the client's callback, so the
 * service tells it nothing more.
 */
public final class IMServiceConnector {
    private static final IMServiceConnector INSTANCE = new IMServiceConnector();

    public static IMServiceConnector getInstance() {
        return INSTANCE;
    }

    public void disconnect() {
        imlib.client.sdk.internal.remote.IMServiceConnector.getInstance().setCallback(null);
    }
}
