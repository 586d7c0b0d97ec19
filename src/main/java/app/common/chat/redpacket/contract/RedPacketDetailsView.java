package app.common.chat.redpacket.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.redpacket.bean.RedPacketReceiveNetBean;

/**
 * A room red packet's details and who received what, as their presenter sees them.
 */
public interface RedPacketDetailsView extends MvpView {
    void onReceiveListLoaded(RedPacketReceiveNetBean receiveNetBean);

    void hideLoading();
}
