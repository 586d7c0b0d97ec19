package app.common.pay.event;

/** EventBus event: the payment continues on a web page at this address. */
public class PayUrlEvent {
    private final String url;

    public PayUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
