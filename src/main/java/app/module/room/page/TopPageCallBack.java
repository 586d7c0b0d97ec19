package app.module.room.page;

/**
 * Marks a room page on top (the room activity, which is also a TopPageHolder) that
 * other screens may host popups on: order and play pushes show over the room when it implements this.
 * {@code ChatRoomManager.getInstance().getTopPage()} returns the page on top when it is one.
 */
public interface TopPageCallBack extends j.u.k.k0.TopPageHolder {

    /** the page can host popups and effects while it is on top */
    @Override
    default boolean isReady() {
        return true;
    }
}
