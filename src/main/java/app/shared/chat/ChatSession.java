package app.shared.chat;

/**
 * The voice chat room session as the voice master list sees it: whether a user is in it, telling
 * it a voice preview is playing (the room lowers its sound), and leaving it.
 */
public interface ChatSession {
    boolean containsUser(String userId);

    void setPreviewPlaying(boolean playing);

    void destory();
}
