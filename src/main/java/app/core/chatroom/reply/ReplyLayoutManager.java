package app.core.chatroom.reply;

import java.util.HashMap;
import java.util.Map;

/**
 * The message the user is replying to in the room's input: "username" and "context" of that
 * message, shown above the input by {@link com.evmebex.chatroom.widgets.reply.ReplyLayout}.
 * {@link #getReplyData()} gives the live map, which the chat list fills when a reply starts.
 */
public final class ReplyLayoutManager {

    private static final ReplyLayoutManager INSTANCE = new ReplyLayoutManager();

    private final Map<String, Object> replyData = new HashMap<>();

    private ReplyLayoutManager() {
    }

    public static ReplyLayoutManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getReplyData() {
        return replyData;
    }

    /** The reply was sent or dropped. */
    public void clearReply() {
        replyData.clear();
    }

    public void clear() {
        clearReply();
    }

    /** The reply bar is closed: nothing is being replied to any more. */
    public void hide() {
        clearReply();
    }

    /** The room is left. */
    public void release() {
        clearReply();
    }
}
