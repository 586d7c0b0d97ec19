package app.core.room.feature;

/**
 * The room screen as a receiver of the room's events (the callbacks of ChatRoomPlayView).
 */
public interface RoomEventListener {
}
