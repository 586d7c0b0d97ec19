/*
 * Shows a modal dialog asking the player to confirm a game that is about to start. It closes
 * itself when a countdown to the game's deadline runs out. The game bean comes from the fragment
 * arguments under "bean". onViewCreated binds the views first, then onStart sizes the window and
 * fills in the score, rounds, multiplier and confirm prompt. onStart also starts a per-second
 * timer that shows the remaining seconds on the cancel button. Clicks are reported through
 * ConfirmListener. Every path that closes the dialog through dismissDialog also cancels the timer.
 */
package com.valrodex.android.game.cards.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.valrodex.android.game.R;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameWaitConfirmBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GameConfirmDialogFragment extends BasicDialogFragment implements View.OnClickListener {

    /**
     * Root layout whose background can be swapped via backgroundResId.
     */
    public LinearLayout background;

    public TextView bottomSliceText;
    public TextView roundText;
    public TextView multipleText;
    public TextView confirmText;
    public TextView okButton;
    public TextView cancelButton;

    /**
     * Drawable resource for the root background; -1 keeps the layout's own. It is read only in
     * bindViews, so it must be set before the view is created.
     */
    public int backgroundResId = -1;

    /**
     * Receives confirm and cancel clicks; when null, the OK click does nothing and cancel only
     * dismisses.
     */
    public ConfirmListener listener = null;

    /**
     * Holds the single active countdown; startCountdown and dismissDialog cancel it and set it to
     * null so no old timer keeps ticking or dismisses the dialog again.
     */
    public CountDownTimer countDownTimer;

    /**
     * Stops the countdown before dismissing so its onFinish cannot fire afterwards;
     * state-loss-tolerant dismissal lets this run from a timer callback after state is saved.
     */
    public void dismissDialog() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        dismissAllowingStateLoss();
    }

    public final void bindViews(View view) {
        background = view.findViewById(R.id.ll_background);
        bottomSliceText = view.findViewById(R.id.tv_game_bottom_slice);
        roundText = view.findViewById(R.id.tv_game_round);
        multipleText = view.findViewById(R.id.tv_game_multiple);
        confirmText = view.findViewById(R.id.tv_game_confirm);
        okButton = view.findViewById(R.id.tv_ok);
        cancelButton = view.findViewById(R.id.ib_cancel);
        // OK is re-enabled here because onClick disables it after a confirm; a fresh view
        // therefore always starts clickable.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setEnabled(true);
        okButton.setClickable(true);
        if(backgroundResId != -1) {
            background.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Replaces any running timer with one lasting second*1000 ms that ticks each second. For
     * example, 5 gives a 5000 ms timer whose ticks label the cancel button with the whole seconds
     * left.
     */
    public final void startCountdown(long second) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (cancelButton != null) {
                    // Integer division truncates, so a remaining 4999 ms shows as "(4s)".
                    int time = (int) (l / 1000);
                    cancelButton.setText("(" + time + "s)");
                }
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        };
        countDownTimer.start();
    }

    @SuppressLint("SetTextI18n")
    public void showGameInfo(ChatRoomFMGameWaitConfirmBean bean) {
        if (bean == null || bean.getGame() == null) {
            return;
        }

        if (bottomSliceText != null) {
            bottomSliceText.setText(bean.getGame().getScore() + "分");
        }

        if (roundText != null) {
            roundText.setText(bean.getGame().getScene() + "局");
        }

        if (multipleText != null) {
            if (bean.getGame().getMultiple() != 0) {
                multipleText.setText(bean.getGame().getMultiple() + "倍");
            } else {
                multipleText.setText("不封顶");
            }
        }

        if (confirmText != null) {
            // Mode 5 always shows a fixed total of three players; mode 6 uses the bean's player
            // count; any other mode leaves the layout's text.
            int gameMode = bean.getGame_mode();
            switch (gameMode) {
                case 5:
                    confirmText.setText("游戏即将开始请确认(0/3)");
                    break;
                case 6:
                    confirmText.setText("游戏即将开始请确认(0/" + bean.getPlayerCount() + ")");
                    break;
            }
        }

        // The deadline is compared in seconds against the server clock in milliseconds divided by
        // 1000. For example, a deadline of 1000 and a service time of 995000 ms leave 5 seconds.
        long cancelTimes = bean.getDeadline() - (ServiceTimeManager.getServiceTime() / 1000);
        startCountdown(cancelTimes);
    }

    @Override
    public String getFragmentTag() {
        return GameConfirmDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_game_confirm_dialog;
    }

    /**
     * Fixes the window to two dimension resources and blocks dismissal by outside touches; the
     * back key can still cancel because onCreate sets the dialog cancelable.
     */
    public final void initDialogStyle() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            final Window window = dialog.getWindow();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            window.setLayout(ResUtil.getDimens(R.dimen.lyg_dp_248),
                    ResUtil.getDimens(R.dimen.lyg_dp_311));
        }
    }

    @Override
    public boolean isShowing() {
        // Counts as showing only while attached to an activity and visible.
        return this.isAdded() && this.isVisible();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // After a confirm, the button gets the unconfirmed drawable and is disabled so the player
        // cannot confirm twice; the dialog stays open until cancel or timeout.
        if (view.getId() == R.id.tv_ok) {
            if (listener != null) {
                okButton.setBackgroundResource(R.drawable.poker_ibtn_unconfirm);
                okButton.setEnabled(false);
                okButton.setClickable(false);
                listener.onConfirm();
            }
        } else if (view.getId() == R.id.ib_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismissDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own rounded or custom background show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.fragment_game_confirm_dialog, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
        // Runs on every start, so the countdown restarts with the time then remaining before the
        // deadline.
        showGameInfo((ChatRoomFMGameWaitConfirmBean) getArguments().getParcelable("bean"));
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    @SuppressLint("ObsoleteSdkInt")
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the manager is already destroyed; the API check guards isDestroyed,
        // which older platforms lack.
        if (Build.VERSION.SDK_INT > 16 && manager.isDestroyed()) {
            return;
        }
        try {
            // remove this fragment before it is shown again
            manager.beginTransaction().remove(this).commit();
        } catch (Exception e) {
            e.printStackTrace();
            // If the removal fails, the dialog is not shown.
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the caller to react to the player's choice.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
