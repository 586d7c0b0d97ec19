package lib.app.common.main.api;

import com.evmebex.android.main.HomeTabBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The home tab's config ("/home/tab/config"): whether it shows the one-to-one call entry.
 */
public class HomeTabApi {
    private static final HomeTabApi INSTANCE = new HomeTabApi();

    public static HomeTabApi getInstance() {
        return INSTANCE;
    }

    public void fetchTabConfig(Object owner, ApiRequest<HomeTabBean> request) {
        ApiClient.post(owner, "/home/tab/config", ApiClient.params(), HomeTabBean.class, request);
    }
}
