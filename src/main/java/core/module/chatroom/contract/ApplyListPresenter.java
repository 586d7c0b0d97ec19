package core.module.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads and answers the seat applications of an auction room.
 */
public interface ApplyListPresenter extends MvpPresenter<ApplyListView> {

    void loadApplySeatList(long roomId, int seatType);

    /** the current user takes back their own application */
    void cancelApply(long roomId);

    void clearSeats(long roomId, int seatType);

    /** params: JSON {"room_id", "seat_type", "user_id"}: puts the applicant on a seat */
    void holdOnSeat(String params);

    void rejectApply(long roomId, String userId);
}
