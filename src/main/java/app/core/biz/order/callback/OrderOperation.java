package app.core.biz.order.callback;

/**
 * Order operations started from a chat and the answers they get.
 */
public final class OrderOperation {

    private OrderOperation() {
    }

    /** The screen that started an order operation. */
    public interface Callback {
        /** The operation of this type (1 accept … 7 comment later) succeeded; message is the server's data. */
        void onOrderActionResult(Object message, int handleType);

        /** The operation of this type failed with the server's message. */
        void onError(int type, String msg);

        /** The answer to a game invitation: its code, message, the order's state and id. */
        void onGameInvite(int code, String msg, int orderStatus, String orderId);
    }
}
