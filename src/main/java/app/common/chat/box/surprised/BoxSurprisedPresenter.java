package app.common.chat.box.surprised;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/** The presenter of the treasure box prize sheets: they only show the prize they are given. */
public interface BoxSurprisedPresenter extends MvpPresenter<MvpView> {
}
