package app.base.chatroom.listener;

/**
 * What the room screen does for the seat sheets: after a fan-team join, the fan seats open.
 */
public interface SeatOperation {

    void onFansTeamJoined();
}
