package app.core.base;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * A presenter for screens that need none of their own: it only follows the view's attach and detach.
 */
public class DefaultPresenter implements MvpPresenter<MvpView> {
    private MvpView view;

    @Override
    public void attachView(MvpView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public MvpView getView() {
        return view;
    }
}
