package app.module.chatroom.fragment.room.base.mvp;

import app.host.callback.ChatHostCallback;

/**
 * The screen side of a room presenter: what the presenter may ask of the screen.
 */
public interface PresenterView<P extends Presenter> {

    /** Shown and not detached. */
    boolean isViewShowing();

    /** Added, not being removed and not detached. */
    boolean isAlived();

    void setPresenter(P presenter);

    void showLoading();

    void dismissLoading();

    void showError(String message);

    /** The host that bounds the presenter's calls to the screen's life. */
    ChatHostCallback getChatHostCallback();
}
