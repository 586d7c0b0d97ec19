package app.core.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the users of a room for the @-someone picker.
 */
public interface AtUserPresenter extends MvpPresenter<AtUserView> {

    /** One page of the room's users of the given type, from offset, size users at most. */
    void loadUserPage(long roomId, int type, int offset, int size);

    /** Every user of the room. */
    void loadAllUsers(long roomId);
}
