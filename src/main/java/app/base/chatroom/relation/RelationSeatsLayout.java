package app.base.chatroom.relation;

import com.evmebex.android.relation.BaseRelationBean;

import app.core.chatroom.seat.SeatClickListeners;

/**
 * A layer that draws the relation lines (couples, friends ...) between a room's seats: it follows a
 * seat layout, redraws when the relations change, and is torn down with the room.
 */
public interface RelationSeatsLayout {
    void attach(SeatClickListeners seatClickListeners);

    void notifyDataChanged(BaseRelationBean bean);

    void destory();
}
