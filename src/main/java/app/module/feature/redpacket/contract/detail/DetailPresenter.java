package app.module.feature.redpacket.contract.detail;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads a red packet's details.
 */
public interface DetailPresenter extends MvpPresenter<DetailView> {
    void loadDetail(long redPacketId);
}
