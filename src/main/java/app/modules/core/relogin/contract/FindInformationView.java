package app.modules.core.relogin.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The screen that shows which account a number or third-party login belongs to.
 */
public interface FindInformationView extends MvpView {
}
