package app.module.core.user;

/**
 * Where the signed-in user is in the app right now, as far as the chat features ask: whether a
 * private chat screen with its gift panel is open.
 */
public final class UserState {
    private static final UserState INSTANCE = new UserState();
    private volatile boolean inChat;

    public static UserState getInstance() {
        return INSTANCE;
    }

    public boolean isInChat() {
        return inChat;
    }

    public void setInChat(boolean inChat) {
        this.inChat = inChat;
    }
}
