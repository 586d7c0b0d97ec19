/*
 * Builds an AlertDialog in code with a five-star bar and a text field, and posts the rating when
 * the positive button is tapped. The submitted flag links the two ways the dialog can end. A
 * dismissal before submitting reports onClose at once. After submit, the dismiss listener stays
 * quiet, and onClose comes from the request's answer, right after onSuccess or onFailure.
 */
package app.core.biz.order.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.evmebex.android.replay.bean.OrderOprationResultBean;
import com.evmebex.oss.R;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The buyer rates a finished order: stars and an optional text, sent to the app's server
 * (order/comment/submit). The listener hears the server's answer (onSuccess, or onFailure with
 * its code) and then the dialog closing (onClose; at once when it is closed without rating).
 */
public class OrderCommentDialog {

    public interface Listener {
        void onClose();

        void onSuccess(OrderOprationResultBean result);

        void onFailure(int code);
    }

    private final Activity activity;
    private final String orderId;
    private Listener listener;
    private AlertDialog dialog;
    /**
     * Set before the request goes out. Because of that, the dismissal that follows the positive
     * button does not report onClose a second time.
     */
    private boolean submitted;

    public OrderCommentDialog(Activity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the dialog. */
    public void start() {
        // Nothing is shown, and no listener method is called, when there is no activity or it is
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, 0);
        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        // Whole steps with a default of five mean the int cast in the click handler loses nothing.
        // A user who leaves the bar untouched sends 5.
        stars.setStepSize(1f);
        stars.setRating(5f);
        final EditText text = new EditText(activity);
        text.setHint(R.string.im_order_comment_hint);
        content.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(text);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.im_order_comment_title)
                .setView(content)
                .setPositiveButton(R.string.a_1816, (d, w) -> submit((int) stars.getRating(), text.getText().toString()))
                .setNegativeButton(R.string.a_2615, null)
                .create();
        // Runs for the negative button, a back press or a tap outside, and also after the positive
        // button.
        dialog.setOnDismissListener(d -> {
            // a submitted comment closes after the server's answer
            if (!submitted && listener != null) {
                listener.onClose();
            }
        });
        dialog.show();
    }

    /**
     * The comment text is sent as typed, including when it is empty. The owner passed to the
     * request is null.
     */
    private void submit(int score, String comment) {
        submitted = true;
        ApiClient.post(null, "order/comment/submit", ApiClient.params("order_id", orderId, "score", score, "comment", comment),
                OrderOprationResultBean.class, new ApiRequest<OrderOprationResultBean>(null, result -> {
                    // Without a listener, the server's answer is dropped and no close is reported.
                    if (listener != null) {
                        listener.onSuccess(result);
                        listener.onClose();
                    }
                }, error -> {
                    if (listener != null) {
                        listener.onFailure(error.getErrorCode());
                        listener.onClose();
                    }
                }));
    }
}
