package lib.app.check;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.ToastUtil;

import app.core.user.UserSession;

/**
 * Checks whether the user may start an action before the screen for it opens. Every action needs
 * a signed-in user; online customer service (ACTION_CUSTOMER_SERVICE) is also closed in teenager
 * mode. A refused action shows why and does not call back.
 */
public class ActionChecker {
    public static final int ACTION_CUSTOMER_SERVICE = 4;

    public interface Callback {
        void onPass();
    }

    private static final ActionChecker INSTANCE = new ActionChecker();

    public static ActionChecker getInstance() {
        return INSTANCE;
    }

    public void check(int action, Callback callback) {
        if (!UserSession.isLoggedIn()) {
            ToastUtil.s("请先登录");
            return;
        }
        if (action == ACTION_CUSTOMER_SERVICE && SPHelper.readInt("SP_TEENAGER_STATUS", 0) == 1) {
            ToastUtil.s("青少年模式下无法使用该功能");
            return;
        }
        if (callback != null) {
            callback.onPass();
        }
    }
}
