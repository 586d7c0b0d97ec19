package app.core.chatroom.im.dispatch;

import java.util.concurrent.CopyOnWriteArrayList;

import core.chat.room.message.ChatMessageManager;

/**
 * Hands the room commands that arrive on the IM channel to the room message handlers registered by
 * the open room pages (ChatMessageManager's handler). A handler is registered once however often a
 * page comes back.
 */
public final class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private final CopyOnWriteArrayList<ChatMessageManager.MessageHandler> handlers = new CopyOnWriteArrayList<>();

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(ChatMessageManager.MessageHandler handler) {
        if (handler != null) {
            handlers.addIfAbsent(handler);
        }
    }

    public void unregister(ChatMessageManager.MessageHandler handler) {
        handlers.remove(handler);
    }

    /** One room command from the IM channel: cmd is its number, content its JSON body. */
    public void dispatch(long roomId, int cmd, String content) {
        for (ChatMessageManager.MessageHandler handler : handlers) {
            handler.handleRoomMessage(roomId, cmd, content);
        }
    }
}
