package app.core.room.mvp;

/**
 * The room screen's views beyond the room itself (banners, pendants, floating entries).
 */
public interface ChatRoomExtraView {
}
