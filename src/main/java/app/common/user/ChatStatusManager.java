package app.common.user;

/**
 * The private chat's send state against the current target: "0" normal, "1" the target has
 * blocked the user (set when the server refuses a message for that reason).
 */
public final class ChatStatusManager {
    private static final ChatStatusManager INSTANCE = new ChatStatusManager();
    private volatile String state = "0";

    public static ChatStatusManager getInstance() {
        return INSTANCE;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state == null ? "0" : state;
    }

    public boolean isBlocked() {
        return "1".equals(state);
    }
}
