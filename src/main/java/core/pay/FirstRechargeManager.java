/*
 * Asks the server for the user's first-recharge data on each check call and hands the parsed
 * FirstrechargeBean to the callback.
 */
package core.pay;

import com.evmebex.android.chatroom.FirstrechargeBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Whether the user may take the first-recharge offer (status 2: offered), from the server.
 */
public final class FirstRechargeManager {
    private static final FirstRechargeManager INSTANCE = new FirstRechargeManager();

    public interface Callback {
        void onResult(FirstrechargeBean bean);
    }

    public static FirstRechargeManager getInstance() {
        return INSTANCE;
    }

    public void check(Callback callback) {
        // No lifecycle provider or view is passed, so the answer arrives even after the calling
        // screen has gone. A failure reaches the callback as null, so null also means the state is
        // unknown.
        ApiClient.get(null, "/chatroom/first_recharge", null, FirstrechargeBean.class,
                new ApiRequest<FirstrechargeBean>(null, bean -> {
                    if (callback != null) {
                        callback.onResult(bean);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }));
    }
}
