package app.core.room.presenter;

/**
 * What a radio room's screen asks of its presenter beyond the plain room: the fan-team
 * privileges of the room.
 */
public interface RadioPresenter {

    void loadFansPrivileges(long roomId);
}
