/*
 * A presenter with no behaviour of its own beyond the base MVP presenter.
 */
package app.core.chatroom.box.push;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

public class BoxPushPresenterImpl extends MvpBasePresenter<MvpView> implements BoxPushPresenter {
}
