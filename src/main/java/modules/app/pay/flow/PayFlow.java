package modules.app.pay.flow;

import android.app.Activity;
import android.content.Context;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.replay.entity.OrderMasterInfo;
import com.evmebex.pay.bean.ModifyPlayOrder;
import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.events.EventPlayPushPopup;
import com.evmebex.pay.utils.PayUtils;

import java.util.Map;

import app.core.placeorder.ui.PlaceOrderNavigator;
import modules.app.pay.callback.PayCallback;

/**
 * Starts payments and order screens for callers that hold only a Context (the React Native
 * bridge): a payment of a pay type in the pay dialog (PayUtils), and the order screen for a
 * companion (PlaceOrderNavigator). A context that is not an Activity uses the activity on top.
 */
public final class PayFlow {
    private static final PayFlow INSTANCE = new PayFlow();

    public static PayFlow getInstance() {
        return INSTANCE;
    }

    private static Activity activityOf(Context context) {
        return context instanceof Activity ? (Activity) context : AppManager.getAppManager().currentActivity();
    }

    /**
     * Opens the pay dialog for pay type payType with the order's fields; callback hears a payment
     * (onPaySuccess) or that nothing was paid (onCancel, also for a failed payment).
     */
    public void pay(Context context, int payType, Map<String, Object> params, String money, String orderName,
                    PayCallback callback) {
        PayUtils.getInstance().pay(activityOf(context), payType, params, money, orderName,
                new app.core.pay.callback.PayCallback() {
                    @Override
                    public void onPaySuccess(EventPlayPushPopup popup, String orderId, PayOrderInfo payOrderInfo) {
                        if (callback != null) {
                            callback.onPaySuccess(popup, orderId, payOrderInfo);
                        }
                    }

                    @Override
                    public void onPayFailed(EventPlayPushPopup popup, String msg) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onPayCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
    }

    /** Opens the order screen to change an existing order with the companion masterInfo. */
    public static void startChat(Context context, OrderMasterInfo masterInfo, int gameId, int orderType, String point,
                                 long roomId, String roomName, int privilegeOrder, String numberGames, String recomName,
                                 ModifyPlayOrder modifyPlayOrder) {
        PlaceOrderNavigator.openModifyOrder(activityOf(context), masterInfo, gameId, orderType, point, roomId, roomName,
                privilegeOrder, numberGames, recomName, modifyPlayOrder);
    }
}
