package app.core.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.chatroom.entity.ApplySeatList;

/**
 * The manager's list of seat applications.
 */
public interface ApplyListView extends MvpView {

    void showApplyList(ApplySeatList applyList);

    void hideLoading();

    /** The user picked was put on a seat (or the list cleared): drop the row. */
    void removeSelectedItem();

    void onKickResult(InfoCaller info);

    void onRejectResult(InfoCaller info);
}
