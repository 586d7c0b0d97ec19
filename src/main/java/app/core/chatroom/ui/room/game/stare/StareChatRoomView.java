package app.core.chatroom.ui.room.game.stare;

import shared.core.chatroom.presenter.fragment.game.FragmentView;

/** The stare (干瞪眼) room screen as its presenter sees it: the game's result page arrived. */
public interface StareChatRoomView<P extends StareChatRoomPresenter> extends FragmentView<P> {
    /** The settlement (JSON) of the game just over. */
    void onGameResult(Object view, String result);
}
