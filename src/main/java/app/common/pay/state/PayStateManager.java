package app.common.pay.state;

import com.evmebex.pay.utils.PayUtils;

/**
 * The state of the pay flow: the scene the pay screen was opened from (1003 the order/recharge
 * page), whether a payment is being made in an outside app, and whether the user gave that
 * payment up (the screen then shows "not paid" when it comes back).
 */
public class PayStateManager {
    private static final PayStateManager INSTANCE = new PayStateManager();
    private int scene;
    private boolean paying;
    private boolean canceled;

    public static PayStateManager getInstance() {
        return INSTANCE;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public boolean isPaying() {
        return paying;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /** The pay screen is closed without paying: the state is cleared and the payment's caller hears it. */
    public void reset() {
        scene = 0;
        paying = false;
        canceled = false;
        PayUtils.getInstance().onPayCancel();
    }
}
