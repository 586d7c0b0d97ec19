package lib.app.base;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The main screen's presenter. The screen's work runs in MainActivity and its helpers; the
 * presenter only follows the view's attach and detach.
 */
public class MainPresenter implements MvpPresenter<MvpView> {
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
