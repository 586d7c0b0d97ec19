package core.app.main.quick.order;

import android.content.Intent;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.quick.bean.CmdHasGodOrderBean;
import com.evmebex.android.quick.bean.CmdStopOrderBean;

import lib.app.common.quick.state.QuickOrderState;

/**
 * The user's quick order as IM reports it: 9090 (companions are grabbing it) goes to the main screen
 * ("action_quick_order_status": it starts the tracking in QuickOrderState and shows the badge);
 * 9094 (taken, cancelled or timed out) ends the tracking.
 */
public class OrderManager {
    private static final OrderManager INSTANCE = new OrderManager();

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    private OrderManager() {
    }

    public void onOrderStarted(CmdHasGodOrderBean bean) {
        if (bean == null) return;
        BroadcastCenter.getInstance()
                .intent(new Intent().putExtra("cmdHasGodOrderBeanKey", bean))
                .action("action_quick_order_status")
                .broadcast();
    }

    public void onOrderStopped(CmdStopOrderBean bean) {
        if (bean == null) return;
        QuickOrderState.getInstance().end();
        BroadcastCenter.getInstance()
                .intent(new Intent().putExtra("cmdStopOrderBeanKey", bean))
                .action("action_quick_order_stop")
                .broadcast();
    }
}
