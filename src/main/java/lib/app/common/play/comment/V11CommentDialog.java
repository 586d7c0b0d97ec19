/*
 * Builds a rating dialog on the given screen and posts the chosen whole-star score with the room
 * id when the user taps submit; cancel sends nothing.
 */
package lib.app.common.play.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.RatingBar;

import com.evmebex.android.lib.utils.ToastUtil;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Asks for a rating (1 to 5 stars) of the one-to-one voice room that just ended and sends it
 * ("/v11/comment" with the room id).
 */
public class V11CommentDialog {
    private final Activity activity;
    private final int roomId;

    public V11CommentDialog(Activity activity, int roomId) {
        this.activity = activity;
        this.roomId = roomId;
    }

    /**
     * Shows nothing when the screen is gone or finishing, so no dialog is attached to a screen
     * that is closing.
     */
    public void display() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        // A step of 1 keeps the rating whole, so the int cast on submit loses nothing; an
        // untouched bar submits 5.
        ratingBar.setStepSize(1f);
        ratingBar.setRating(5f);
        new AlertDialog.Builder(activity)
                .setTitle("为本次通话评分")
                .setView(ratingBar)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", (dialog, which) -> submit((int) ratingBar.getRating()))
                .show();
    }

    private void submit(int score) {
        // Passes no response class; success only shows a confirmation toast, and a failure shows
        // the server's error message.
        ApiClient.post(null, "/v11/comment", ApiClient.params("room_id", roomId, "score", score), null,
                new ApiRequest<Object>(null, data -> ToastUtil.s("评价成功"), error -> ToastUtil.s(error.getErrorMsg())));
    }
}
