package shared.core.chatroom.presenter.fragment.game;

/**
 * The presenter a game room screen (ChatRoom4GameFragment) makes for itself.
 */
public class FragmentPresenterImpl<V extends FragmentView> extends FragmentPresenter<V> {

    public FragmentPresenterImpl(V view) {
        super(view);
    }
}
