package app.modules.common.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the countries and calling codes the server offers.
 */
public interface SelectCountryPresenter extends MvpPresenter<SelectCountryView> {
    void loadCountryCodes();
}
