package core.app.im.sdk.event;

import com.evmebex.im.sdk.bean.ContentMessage;

/**
 * EventBus event: a private chat message arrived (the conversation lists and badges update).
 */
public class PrivateMessageEvent {
    private final ContentMessage message;

    public PrivateMessageEvent(ContentMessage message) {
        this.message = message;
    }

    public ContentMessage getMessage() {
        return message;
    }
}
