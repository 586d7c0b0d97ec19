package core.module.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.chatroom.entity.ApplySeatList;

/**
 * The seat applications of an auction room: the list, and the answers to the manager's actions
 * (put an applicant on a seat, clear the list or cancel one's own application, turn one down).
 */
public interface ApplyListView extends MvpView {

    void onApplySeatList(ApplySeatList entity);

    /** the applicant picked was put on a seat */
    void onHoldOnSeatSuccess();

    /** the list was cleared, or one's own application cancelled (errcode 0 is success) */
    void onSeatOperationResult(InfoCaller infoCaller);

    void onRejectApplyResult(InfoCaller infoCaller);

    /** the dialog hosting the list should close */
    void closeDialog();
}
