package core.common.chatroom.mvp.room.poker.presenter;

/** The presenter a landlord poker room screen makes for itself. */
public class PokerPresenterImpl extends PokerPresenter {

    public PokerPresenterImpl(PokerView view) {
        super(view);
    }
}
