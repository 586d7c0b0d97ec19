package app.core.biz.order.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.evmebex.oss.R;

/**
 * The companion picks why they reject an order: a list of reasons; the pick goes to the listener
 * (the dialog stays until the screen dismisses it).
 */
public class RejectReasonDialog {

    public interface OnReasonSelectedListener {
        void onReasonSelected(String reason);
    }

    private final Activity activity;
    private final OnReasonSelectedListener listener;
    private AlertDialog dialog;

    public RejectReasonDialog(Activity activity, OnReasonSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String[] reasons = activity.getResources().getStringArray(R.array.im_reject_reasons);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.im_reject_reason_title)
                .setItems(reasons, (d, which) -> {
                    if (listener != null) {
                        listener.onReasonSelected(reasons[which]);
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
