package app.module.chatroom.fragment.room.base.mvp;

import com.evmebex.android.lib.base.BasicFragment;

import app.lifecycle.provider.ChatHostCallback;

/**
 * The screen side of a room presenter: what the presenter may ask of the screen.
 */
public interface PresenterView<P extends Presenter> extends BasicFragment.LoadsOnFirstShow {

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
