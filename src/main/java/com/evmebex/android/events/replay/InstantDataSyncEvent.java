package com.evmebex.android.events.replay;

/**
 * EventBus event: an order changed now (what: the command, e.g. 6027; status: the order state; order_id).
 */
public class InstantDataSyncEvent {

    public int what;
    public int status;
    public String order_id;

    public InstantDataSyncEvent() {
    }

    public InstantDataSyncEvent(int what, int status, String orderId) {
        this.what = what;
        this.status = status;
        this.order_id = orderId;
    }
}
