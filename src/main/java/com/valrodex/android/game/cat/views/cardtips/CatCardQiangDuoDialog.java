/*
 * Shows a dialog while a card is taken from another player: it names that player, lists the
 * current player's hand by card name and counts the seconds down to the given timeout. newInstance
 * and setOnCloseCallback set the instance's values before the dialog is shown. onCreateDialog
 * builds the views and starts a CountDownTimer, and the dialog is dismissed when the timer
 * finishes or the content is tapped. Dismissal tears the view down, and that is where the timer is
 * cancelled and the close callback runs.
 */
package com.valrodex.android.game.cat.views.cardtips;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.game.cat.CatCard;
import com.evmebex.android.game.cat.CatGamer;

import core.game.cat.bomb.manager.CatGameManager;

/**
 * The snatch card's prompt: the player's hand while a card is taken at random from the target,
 * counting down to the server's deadline. It closes by itself (or on a tap) and then tells the
 * close callback, which shows the hand list again.
 */
public class CatCardQiangDuoDialog extends DialogFragment {
    private CatGamer gamer;
    private long timeoutMillis;
    private String toName;
    private Runnable onCloseCallback;
    private CountDownTimer timer;

    public static CatCardQiangDuoDialog newInstance(CatGamer gamer, long timeoutMillis, String toName) {
        CatCardQiangDuoDialog dialog = new CatCardQiangDuoDialog();
        dialog.gamer = gamer;
        dialog.timeoutMillis = timeoutMillis;
        // A null toName is stored as an empty string, so the title text never contains the word
        // null.
        dialog.toName = toName == null ? "" : toName;
        return dialog;
    }

    public void setOnCloseCallback(Runnable callback) {
        this.onCloseCallback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(requireContext());
        title.setText("强夺 " + toName + " 的一张手牌");
        root.addView(title);
        // Card names are joined with single spaces and the trailing space is trimmed; a missing
        // gamer or hand leaves this line empty.
        StringBuilder hand = new StringBuilder();
        if (gamer != null && gamer.getMyCards() != null) {
            for (CatCard card : gamer.getMyCards()) {
                hand.append(CatGameManager.getInstance().getCardName(card.getcType())).append(' ');
            }
        }
        TextView cards = new TextView(requireContext());
        cards.setText(hand.toString().trim());
        root.addView(cards);
        TextView countdown = new TextView(requireContext());
        root.addView(countdown);
        root.setOnClickListener(v -> dismissAllowingStateLoss());
        dialog.setContentView(root);
        // A negative timeout is clamped to 0, so the timer finishes at once and the dialog closes
        // right away. Ticks come each second, and the division truncates: with 4500 ms left the
        // text shows 4s.
        timer = new CountDownTimer(Math.max(0, timeoutMillis), 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdown.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                dismissAllowingStateLoss();
            }
        }.start();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a running timer from dismissing a dialog that is already gone. The
        // callback then runs on every view teardown, whether the close came from a tap, the
        // timeout or anything else.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (onCloseCallback != null) {
            onCloseCallback.run();
        }
    }
}
