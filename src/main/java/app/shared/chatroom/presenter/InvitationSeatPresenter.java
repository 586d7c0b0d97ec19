package app.shared.chatroom.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.shared.chatroom.contract.InvitationSeatView;

/**
 * Presenter of the seat invitation; the dialog answers the invitation through the room's API
 * itself, so this only holds the view while it is shown.
 */
public class InvitationSeatPresenter extends MvpBasePresenter<InvitationSeatView> {
}
