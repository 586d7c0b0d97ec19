package shared.core.chatroom.presenter.fragment.game;

import app.common.room.ui.chatroom.base.presenter.ChatRoomPresenter;

/**
 * The presenter of a game room screen: joins the room as a plain room's presenter does; the
 * card-game rooms add their game's calls.
 */
public class FragmentPresenter<V extends FragmentView> extends ChatRoomPresenter<V> {

    public FragmentPresenter(V view) {
        super(view);
    }
}
