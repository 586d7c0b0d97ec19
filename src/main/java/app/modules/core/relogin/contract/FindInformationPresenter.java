package app.modules.core.relogin.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * The account-information screen's presenter (it shows what it was given; no server call).
 */
public interface FindInformationPresenter extends MvpPresenter<FindInformationView> {
}
