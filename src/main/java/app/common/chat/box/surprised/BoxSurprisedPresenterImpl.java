/*
 * Presenter of the treasure box prize sheets, adding nothing to the base presenter.
 */
package app.common.chat.box.surprised;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public class BoxSurprisedPresenterImpl extends MvpBasePresenter<MvpView> implements BoxSurprisedPresenter {
}
