package lib.core.im.event.message;

import com.evmebex.im.sdk.bean.ContentMessage;

/** EventBus event: an IM message arrived (web pages that listen for its content type get it). */
public class MessageEvent {
    private final ContentMessage message;

    public MessageEvent(ContentMessage message) {
        this.message = message;
    }

    public ContentMessage getMessage() {
        return message;
    }
}
