package app.modules.common.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.relogins.entity.CountryCode;

import java.util.ArrayList;

/**
 * The country picker as its presenter sees it.
 */
public interface SelectCountryView extends MvpView {
    void showCountries(ArrayList<CountryCode> countryCodeArrayList);
}
