package module.common.chatroom.contract;

import com.evmebex.android.common.entity.PDGodList;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.retrofit.InfoCaller;

/**
 * The orders a dispatch room's gods wait to have confirmed.
 */
public interface PDConfirmOrderView extends MvpView {

    void showConfirmOrders(PDGodList pdGodList);

    void showEmpty();

    void onDeleteOrderResult(InfoCaller caller);
}
