package app.core.chatroom.fragment.play.person.room.contract;

import app.module.chatroom.fragment.room.base.play.presenter.BasePlayPresenter;
import kotlin.jvm.functions.Function1;

/**
 * The presenter of a topic (person) room screen: besides what every new-play room asks of its
 * presenter, it switches the user's mic on a seat and reloads the seats from a frame.
 */
public interface ChatRoomPresenter extends BasePlayPresenter {

    /** Mic mode 1 opens, 2 closes the user's mic; allowed hears whether the server took it. */
    void setMicMode(long roomId, String userId, int mode, Function1<Boolean, Boolean> allowed);

    /** Reloads the room's seats, as they stand after the given frame id. */
    void refreshSeatFrame(long roomId, long frameId);
}
