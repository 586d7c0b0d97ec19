package lib.app.room.event;

/**
 * Bus event: the server sent new recharge-gift counts (their JSON text), which the request helper
 * keeps for the next requests.
 */
public class RechargeGiftCountEvent {
    private final String data;

    public RechargeGiftCountEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
