/*
 * Presenter that fetches an activity board through GiftListRepository and hands the answer to the
 * attached view. It holds at most one request: each load first cancels the one before it through
 * cancelRequestOnDestroy, and then stores the new request.
 */
package app.core.module.gift.presenter;

import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import java.util.ArrayList;

import app.base.chat.gift.repository.GiftListRepository;
import app.core.base.net.ApiRequest;
import app.core.module.gift.contract.GiftActivityPresenter;
import app.core.module.gift.contract.GiftActivityView;

/** The activity board's presenter: loads the board's gifts from the server for its page. */
public class GiftActivityPresenterImpl extends MvpBasePresenter<GiftActivityView> implements GiftActivityPresenter {
    private ApiRequest<GiftEntityWrapper> request;

    @Override
    public void loadGifts(String roomId, int scope, String region) {
        cancelRequestOnDestroy();
        request = GiftListRepository.loadBoard(getMvpView(), roomId, scope, region, wrapper -> {
            GiftActivityView view = getMvpView();
            // The view can be gone by the time the answer arrives, and a null answer is dropped
            // without calling the view.
            if (view == null || wrapper == null) {
                return;
            }
            // A missing list is replaced by an empty one, so the view always gets a list it can
            // show as empty.
            if (wrapper.getList() == null) {
                wrapper.setList(new ArrayList<>());
            }
            view.onGiftListLoaded(wrapper, wrapper.getList());
        });
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
