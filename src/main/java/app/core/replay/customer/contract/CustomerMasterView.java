package app.core.replay.customer.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.bean.WaitTakeOrderBean;
import com.evmebex.android.replay.entity.PlayMasterInfoEntity;

/**
 * The gods who accepted the user's instant order, as the presenter sees the list.
 */
public interface CustomerMasterView extends MvpView {
    void onMasterInfoLoaded(PlayMasterInfoEntity masterInfo);

    void onWaitOrderUpdated(WaitTakeOrderBean waitTakeOrderBean);

    /** A request ended (either way): the refresh and load-more spinners stop. */
    void onRefreshDone();

    /** The order was cancelled: play mode ends. */
    void onSwitchOut();

    void onFailed(int retcode, String msg);
}
