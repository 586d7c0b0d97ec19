package app.module.session;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * Presenter of the chat screens: it only ties the screen's lifecycle (attach/detach) to the MVP
 * delegate; the screens load and send messages themselves.
 */
public class ChatPresenter extends MvpBasePresenter<MvpView> {
}
