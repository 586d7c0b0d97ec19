/*
 * Loads one red packet's details with a GET tied to the presenter's lifecycle, then hands the
 * result to the view. If the view is gone by the time the answer arrives, both the success and the
 * error callback do nothing.
 */
package app.module.feature.redpacket.presenter.detail;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.redpacket.bean.v2.RedPacketDetailEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.module.feature.redpacket.contract.detail.DetailPresenter;
import app.module.feature.redpacket.contract.detail.DetailView;

/**
 * A red packet's details: /red_packet/detail (id). A failure only stops the spinner.
 */
public class DetailPresenterImpl extends MvpBasePresenter<DetailView> implements DetailPresenter {

    @Override
    public void loadDetail(long redPacketId) {
        ApiClient.get(getLifecycleProvider(), "/red_packet/detail", ApiClient.params("id", redPacketId),
                RedPacketDetailEntity.class, new ApiRequest<RedPacketDetailEntity>(getMvpView(), data -> {
                    DetailView v = getMvpView();
                    if (v == null) {
                        return;
                    }
                    // An empty answer from the server is not shown as details; only the refresh
                    // indicator is stopped.
                    if (data == null) {
                        v.stopRefreshing();
                    } else {
                        v.showDetail(data);
                    }
                }, e -> {
                    // On failure, the refresh indicator is stopped before the server's error
                    // message is shown.
                    DetailView v = getMvpView();
                    if (v != null) {
                        v.stopRefreshing();
                        v.showError(e.getErrorMsg());
                    }
                }));
    }
}
