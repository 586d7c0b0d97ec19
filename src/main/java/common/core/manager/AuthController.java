package common.core.manager;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.auth.AuthBean;
import com.evmebex.auth.AuthDialogFragment;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.modules.router.UrlRouter;

/**
 * The invitation to verify one's identity: at certain places of the app (scene 2: opening the
 * gift board) the server may ask to invite the user; the invitation, with its rewards, then
 * shows over the current screen, and its link opens the verification page.
 */
public class AuthController {

    /** Asks the server whether to invite the user at {@code scene}, and shows the invitation if so. */
    public void check(int scene) {
        ApiClient.get(null, "/user/auth/check", ApiClient.params("scene", scene), AuthBean.class,
                new ApiRequest<AuthBean>(null, this::show, error -> {
                }));
    }

    private void show(AuthBean bean) {
        if (bean == null || bean.getIs_pop() != 1) {
            return;
        }
        Activity top = AppManager.getAppManager().currentActivity();
        if (!(top instanceof FragmentActivity) || top.isFinishing()) {
            return;
        }
        AuthDialogFragment dialog = AuthDialogFragment.newInstance(bean);
        dialog.setListener(url -> UrlRouter.getInstance().open(top, url));
        dialog.show(((FragmentActivity) top).getSupportFragmentManager(), dialog.getFragmentTag());
    }
}
