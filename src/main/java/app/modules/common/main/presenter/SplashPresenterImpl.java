package app.modules.common.main.presenter;

import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.modules.common.main.contract.SplashPresenter;
import app.modules.common.main.contract.SplashView;
import app.modules.common.util.AppConfigCache;
import app.modules.common.util.SplashConfigCache;
import app.modules.common.util.SplashImageCache;

/**
 * Fetches the app config and the splash ad. The splash screen moves on at once (it shows the ad
 * cached by an earlier start), so these calls are not bound to it: their results are kept for the
 * app's other screens and for the next start, and they outlive the splash screen.
 */
public class SplashPresenterImpl extends MvpBasePresenter<SplashView> implements SplashPresenter {

    @Override
    public void loadConfig() {
        ApiClient.post(null, "/config/app", null, Object.class,
                new ApiRequest<Object>(null, config -> AppConfigCache.save(config), error -> {
                    // the config of the last start stays
                }));
    }

    @Override
    public void loadSplash(int width, int height) {
        ApiClient.post(null, "/config/splash", ApiClient.params("width", width, "height", height),
                V2SplashConfigEntity.class,
                new ApiRequest<V2SplashConfigEntity>(null, entity -> {
                    SplashConfigCache.save(entity);
                    if (entity != null && entity.getPic() != null && !entity.getPic().isEmpty()) {
                        SplashImageCache.download(AppMaster.getInstance().getAppContext(), entity.getPic());
                    }
                }, error -> {
                    // the ad of the last start stays
                }));
    }

    @Override
    public void cancelRequestOnDestroy() {
        // the loads above are kept for later starts, not for this screen
    }
}
