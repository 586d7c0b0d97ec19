package app.module.feature.redpacket.contract.detail;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.redpacket.bean.v2.RedPacketDetailEntity;

/**
 * A red packet's details (sender, wish, who got what), as their presenter sees them.
 */
public interface DetailView extends MvpView {
    void showDetail(RedPacketDetailEntity data);

    void stopRefreshing();
}
