package app.module.chatroom.utils;

/**
 * Marks that the next room enter jumps from the current room (the room screen then does not
 * play its leave effects).
 */
public final class RoomJumper {
    private static volatile boolean jumping;

    private RoomJumper() {
    }

    public static void prepare() {
        jumping = true;
    }

    public static boolean isJumping() {
        return jumping;
    }

    public static void done() {
        jumping = false;
    }
}
