package app.shared.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The invitation to take a seat in a room (accept or refuse).
 */
public interface InvitationSeatView extends MvpView {
}
