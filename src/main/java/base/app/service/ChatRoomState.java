package base.app.service;

/**
 * The state of the chat room the user is in, as RN asks it.
 */
public interface ChatRoomState {
    /** Whether the room's sound is muted for this user. */
    boolean isMuted();
}
