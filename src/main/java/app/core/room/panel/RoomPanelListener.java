package app.core.room.panel;

/**
 * The room screen as the owner of the room's panels (gift, input, menus).
 */
public interface RoomPanelListener {
}
