package app.common.room.manager.pull;

import android.content.Context;

import app.core.chatroom.manager.pull.RoomPullStrategy;

/**
 * The room message pull of a chat room page (ChatRoomAgoraFragment): the same pull as
 * RoomPullStrategy, under the name that page uses.
 */
public class PullStrategy extends RoomPullStrategy {

    public PullStrategy(Context context, long roomId, Object host) {
        super(context, roomId, host);
    }
}
