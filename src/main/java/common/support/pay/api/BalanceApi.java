package common.support.pay.api;

import com.evmebex.android.chatroom.entity.BalanceEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/** The user's balance (dog food / 狗粮, the app's currency) and pay channel, from /pay/balance. */
public class BalanceApi {
    private static final BalanceApi INSTANCE = new BalanceApi();

    public static BalanceApi getInstance() {
        return INSTANCE;
    }

    public void loadBalance(ApiRequest<BalanceEntity> request) {
        ApiClient.get(null, "/pay/balance", null, BalanceEntity.class, request);
    }
}
