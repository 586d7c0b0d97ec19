/*
 * Builds the Intent for NewPayActivity and starts it. base() puts the extras shared by both entry
 * points, and openModifyOrder adds the modify flag and the existing order's details on top. A null
 * activity makes either method do nothing.
 */
package app.core.placeorder.ui;

import android.app.Activity;
import android.content.Intent;

import com.evmebex.android.replay.entity.OrderMasterInfo;
import com.evmebex.pay.activity.NewPayActivity;
import com.evmebex.pay.bean.ModifyPlayOrder;

/**
 * Opens the order screen for a companion (directional order, pay type 4): a new order, or a
 * change of an existing one.
 */
public final class PlaceOrderNavigator {
    /**
     * Sent as key_pay_type, so the pay screen handles the launch as a directional order; both
     * entry points use this value.
     */
    public static final int PAY_TYPE_DIRECTION = 4;

    private PlaceOrderNavigator() {
    }

    /**
     * Each argument goes into an extra of the same name, except the pay type, which is fixed.
     * roomId is put as a long extra, so the reader must fetch it as a long.
     */
    private static Intent base(Activity activity, OrderMasterInfo masterInfo, int gameId, int orderType, String point,
                               long roomId, String roomName) {
        Intent intent = new Intent(activity, NewPayActivity.class);
        intent.putExtra("key_pay_type", PAY_TYPE_DIRECTION);
        intent.putExtra("master_info", masterInfo);
        intent.putExtra("game_id", gameId);
        intent.putExtra("order_type", orderType);
        intent.putExtra("point", point);
        intent.putExtra("room_id", roomId);
        intent.putExtra("room_name", roomName);
        return intent;
    }

    public static void openPlaceOrder(Activity activity, OrderMasterInfo masterInfo, int gameId, int orderType,
                                      String point, long roomId, String roomName) {
        if (activity == null) return;
        activity.startActivity(base(activity, masterInfo, gameId, orderType, point, roomId, roomName));
    }

    public static void openModifyOrder(Activity activity, OrderMasterInfo masterInfo, int gameId, int orderType,
                                       String point, long roomId, String roomName, int privilegeOrder,
                                       String numberGames, String recomName, ModifyPlayOrder modifyPlayOrder) {
        if (activity == null) return;
        Intent intent = base(activity, masterInfo, gameId, orderType, point, roomId, roomName);
        // modify set to true marks the launch as a change to the given modifyPlayOrder instead of
        // a new order; the extras after it carry that order's details.
        intent.putExtra("modify", true);
        intent.putExtra("modifyPlayOrder", modifyPlayOrder);
        intent.putExtra("privilegeOrder", privilegeOrder);
        intent.putExtra("numberGames", numberGames);
        intent.putExtra("RecomName", recomName);
        activity.startActivity(intent);
    }
}
