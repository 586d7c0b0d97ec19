package app.core.chatroom.box.push;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/** The presenter of the "keys received" sheet: it only shows the keys it is given. */
public interface BoxPushPresenter extends MvpPresenter<MvpView> {
}
