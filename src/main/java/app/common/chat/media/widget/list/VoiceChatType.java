package app.common.chat.media.widget.list;

/**
 * Which chat list a playing voice message belongs to (the voice player's play type).
 */
public final class VoiceChatType {
    /** The private chat inside a room. */
    public static final String ROOM = "room";
    /** The private chat screen. */
    public static final String PRIVATE = "private";

    private VoiceChatType() {
    }
}
