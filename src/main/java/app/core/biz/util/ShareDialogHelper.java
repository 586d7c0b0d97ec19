package app.core.biz.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.oss.R;

/**
 * After an order is rated: asks the buyer to share it; "share" runs the callback (which opens the
 * share of the order). One such dialog at a time; dismiss() closes it.
 */
public final class ShareDialogHelper {
    private static ShareOrderDialog current;

    private ShareDialogHelper() {
    }

    public static void show(FragmentManager manager, Callback<Object> onShare) {
        dismiss();
        if (manager == null || manager.isStateSaved()) {
            return;
        }
        ShareOrderDialog dialog = new ShareOrderDialog();
        dialog.onShare = onShare;
        current = dialog;
        dialog.show(manager, "ShareOrderDialog");
    }

    public static void dismiss() {
        if (current != null) {
            if (current.isAdded()) {
                current.dismissAllowingStateLoss();
            }
            current = null;
        }
    }

    /** The dialog itself. */
    public static class ShareOrderDialog extends DialogFragment {
        Callback<Object> onShare;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.im_share_order_tip)
                    .setPositiveButton(R.string.s_0099, (d, w) -> {
                        if (onShare != null) {
                            onShare.call(null);
                        }
                    })
                    .setNegativeButton(R.string.a_2615, null)
                    .create();
        }
    }
}
