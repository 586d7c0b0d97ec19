package app.core.chat.order.callback;

import com.evmebex.android.replay.bean.order.constants.IMPlayOrderResponse;

/**
 * Hears the companion-order answers that arrive over IM (6031) for the open private chat.
 */
public interface OrderResponseCallback {
    void onOrderResponse(IMPlayOrderResponse response);
}
