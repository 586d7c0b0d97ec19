package app.common.check;

import com.evmebex.android.lib.utils.ToastUtil;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Asks the server before a payment whether the user may pay it (/pay/precheck: scene, amount,
 * recharge_id; answer {"pass", "msg"}), e.g. the recharge limits of minors. Passed: the callback
 * goes on; refused: the server's reason is shown.
 */
public class PayPreChecker {
    private static final PayPreChecker INSTANCE = new PayPreChecker();

    public interface Callback {
        void onPassed();
    }

    public static PayPreChecker getInstance() {
        return INSTANCE;
    }

    public void check(int scene, int amount, String rechargeId, Callback callback) {
        ApiRequest<Map> request = new ApiRequest<>(null, answer -> {
            Object pass = answer == null ? null : answer.get("pass");
            if (Boolean.TRUE.equals(pass) || "true".equals(String.valueOf(pass))) {
                if (callback != null) callback.onPassed();
            } else {
                Object msg = answer == null ? null : answer.get("msg");
                ToastUtil.s(msg == null ? "暂时无法支付" : String.valueOf(msg));
            }
        }, e -> ToastUtil.s(e.getErrorMsg()));
        ApiClient.post(null, "/pay/precheck",
                ApiClient.params("scene", scene, "amount", amount, "recharge_id", rechargeId), Map.class, request);
    }
}
