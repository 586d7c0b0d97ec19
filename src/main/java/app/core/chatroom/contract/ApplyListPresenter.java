package app.core.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads, clears and answers the seat applications of a room.
 */
public interface ApplyListPresenter extends MvpPresenter<ApplyListView> {

    void loadApplyList(long roomId, int seatType);

    void clearApplyList(long roomId, int seatType);

    /** A manager's seat request (params: JSON {"room_id", "user_id", ...}): puts the user on a seat. */
    void submitAdminRequest(String params);

    void rejectApply(long roomId, String userId);
}
