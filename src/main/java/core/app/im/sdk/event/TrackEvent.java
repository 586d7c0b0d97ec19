package core.app.im.sdk.event;

import com.evmebex.im.sdk.bean.ContentMessage;

/**
 * EventBus event: a service message (push command) arrived over IM; subscribers that report
 * analytics read the message.
 */
public class TrackEvent {
    private final ContentMessage message;

    public TrackEvent(ContentMessage message) {
        this.message = message;
    }

    public ContentMessage getMessage() {
        return message;
    }
}
