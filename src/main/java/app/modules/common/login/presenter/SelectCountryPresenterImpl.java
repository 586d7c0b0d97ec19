package app.modules.common.login.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.relogins.entity.CountryCode;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.modules.common.login.contract.SelectCountryPresenter;
import app.modules.common.login.contract.SelectCountryView;

/**
 * GET /user/countries: the countries with their calling codes.
 */
public class SelectCountryPresenterImpl extends MvpBasePresenter<SelectCountryView> implements SelectCountryPresenter {
    private ApiRequest<ArrayList<CountryCode>> call;

    @Override
    public void loadCountryCodes() {
        call = new ApiRequest<ArrayList<CountryCode>>(getMvpView(), list -> {
            SelectCountryView view = getMvpView();
            if (view != null && list != null) {
                view.showCountries(list);
            }
        }, e -> {
            SelectCountryView view = getMvpView();
            if (view != null) {
                view.showError(e.getErrorMsg());
            }
        });
        ApiClient.get(getLifecycleProvider(), "/user/countries", null,
                new TypeToken<ArrayList<CountryCode>>() {
                }.getType(), call);
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (call != null) {
            call.cancel();
        }
    }
}
