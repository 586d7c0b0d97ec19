package shared.core.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/** Presenter of the full-screen video screen: it only holds the view (the screen plays by itself). */
public class VideoPresenter extends MvpBasePresenter<MvpView> {
}
