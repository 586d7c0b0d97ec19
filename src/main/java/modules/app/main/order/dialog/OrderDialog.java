/*
 * Shows a confirm dialog for one order and, on confirm, sends operation 1 for that order to the
 * server, reporting the outcome to an optional listener. setListener may be called before or after
 * show, since the listener field is read only when a button is pressed or the server answers.
 */
package modules.app.main.order.dialog;

import android.app.Activity;

import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.OrderOprationResultBean;
import com.evmebex.dialog.CommonDialog;

import app.common.play.replay.api.OrderApi;
import app.core.base.net.ApiRequest;

/**
 * Asks the user to confirm an order a React Native page hands over; confirming sends the order
 * operation to the server. The listener hears the server's answer (onSuccess, or onFailure with
 * its error code) or that the dialog was left (onDismiss).
 */
public class OrderDialog {
    public interface Listener {
        void onDismiss();

        void onSuccess(OrderOprationResultBean resultBean);

        void onFailure(int code);
    }

    private final Activity activity;
    private final String orderId;
    private Listener listener;
    private CommonDialog dialog;

    public OrderDialog(Activity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // Returns without showing and without telling the listener when the activity is null or
        // finishing, so isShowing stays false.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new CommonDialog.Builder(activity)
                .setTitle(com.evmebex.oss.R.string.order_dialog_title_rn)
                .setContent(com.evmebex.oss.R.string.order_dialog_content_rn)
                .setPositiveButton(com.evmebex.oss.R.string.order_dialog_confirm_rn, v -> confirm())
                .setNegativeButton(com.evmebex.oss.R.string.order_dialog_cancel_rn, v -> {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                })
                .show();
    }

    /**
     * False before show has built the dialog, including when show returned early.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @SuppressWarnings("unchecked")
    private void confirm() {
        // Uses operation code 1 with an empty third argument, as OrderActions.acceptOrder does.
        OrderApi.getInstance().operateOrder(orderId, 1, "", new ApiRequest<OrderOprationResultBean>(null, result -> {
            if (listener != null) {
                listener.onSuccess(result);
            }
        }, e -> {
            // A failure is toasted even with no listener; a listener then also gets the error
            // code.
            ToastUtil.s(e.getErrorMsg());
            if (listener != null) {
                listener.onFailure(e.getErrorCode());
            }
        }));
    }
}
