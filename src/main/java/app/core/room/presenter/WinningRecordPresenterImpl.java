/*
 * Loads one page of a user's winning records through BoxConfigApi, tied to this presenter's
 * lifecycle, and hands the result to the attached view. A failed request shows the view's
 * network-error state instead.
 */
package app.core.room.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;

import java.util.ArrayList;

import app.core.base.net.ApiRequest;
import app.core.room.contract.WinningRecordPresenter;
import app.core.room.contract.WinningRecordView;
import app.shared.room.api.BoxConfigApi;

/** Loads a page of prizes; a failure is the network-error state. */
public class WinningRecordPresenterImpl extends MvpBasePresenter<WinningRecordView> implements WinningRecordPresenter {

    @Override
    public void loadWinningRecords(long userId, int page) {
        BoxConfigApi.getInstance().loadRecords(getLifecycleProvider(), userId, page, new ApiRequest<>(getMvpView(), info -> {
            // The view is read again inside each callback because it may have detached while the
            // request was in flight; without it the callback does nothing.
            WinningRecordView view = getMvpView();
            if (view != null) {
                // A missing response or a missing record list becomes an empty list, so the view
                // never receives null.
                view.onWinningRecordsLoaded(info == null || info.getRecord() == null ? new ArrayList<>() : info.getRecord());
            }
        }, error -> {
            WinningRecordView view = getMvpView();
            if (view != null) {
                view.showNetworkError();
            }
        }));
    }
}
