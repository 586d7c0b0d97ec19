package app.core.replay.customer.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.bean.WaitTakeOrderBean;

/**
 * The companion-request page: which child page the state of the user's instant order asks for.
 */
public interface CustomerView extends MvpView {
    void showOrderState(WaitTakeOrderBean data);

    void showErrorState(int code, String msg);
}
