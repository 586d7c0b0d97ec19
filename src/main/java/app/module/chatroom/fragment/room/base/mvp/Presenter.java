package app.module.chatroom.fragment.room.base.mvp;

/**
 * The presenter of a room screen built on PresenterFragment. It is created by the screen and hands
 * itself to it through PresenterView.setPresenter.
 */
public interface Presenter {
}
