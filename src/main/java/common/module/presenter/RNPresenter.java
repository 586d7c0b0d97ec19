package common.module.presenter;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The presenter of a full-screen RN page: the page talks to its JS code, not to the server, so it
 * only keeps its view while the page lives.
 */
public class RNPresenter implements MvpPresenter<MvpView> {
    private MvpView view;

    @Override
    public void attachView(MvpView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public MvpView getView() {
        return view;
    }
}
