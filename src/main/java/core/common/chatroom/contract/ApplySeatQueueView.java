package core.common.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.chatroom.entity.ApplySeatQueue;

/**
 * The queue of users waiting for a seat.
 */
public interface ApplySeatQueueView extends MvpView {

    void onApplySeatQueueLoaded(ApplySeatQueue myQueue);

    /** The load has ended (after the queue or an error). */
    void loadCompleted();

    void onCancelApplySeatResult(InfoCaller op);
}
