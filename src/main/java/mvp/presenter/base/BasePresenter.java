package mvp.presenter.base;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/** The presenter base of the IM screens (IMActivity): holds its view weakly, as MvpBasePresenter does. */
public abstract class BasePresenter<V extends MvpView> extends MvpBasePresenter<V> {
}
