/*
 * A reusable prompt dialog whose look and behaviour come from an integer type, plus an optional
 * game mode and count read from its arguments. On each start, onStart reads the arguments, sizes
 * the window, and calls updateForState to set the background, the message and the buttons. The
 * exit button calls listener.onConfirm and the cancel button calls onCancel, and both then close
 * the prompt through dismissPrompt. Types 4 and 6 also confirm by themselves: type 4 after a
 * five-second countdown, type 6 after a delayed post. dismissPrompt and onCancel stop both, so a
 * closed prompt never confirms later.
 */
package com.valrodex.android.game.poker.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.ResUtil;
import com.valrodex.android.game.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PokerGamePromptDialogFragment extends BasicDialogFragment implements View.OnClickListener {

    /**
     * Without a mode, gameMode and count stay 0, so mode-dependent types show their non-6 text.
     */
    public static PokerGamePromptDialogFragment newInstance(int type){
        PokerGamePromptDialogFragment fragment = new PokerGamePromptDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The game_mode key's presence is what tells onStart to read the mode and count.
     */
    public static PokerGamePromptDialogFragment newInstanceWithMode(int type, int mode, int count){
        PokerGamePromptDialogFragment fragment = new PokerGamePromptDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("game_mode", mode);
        args.putInt("count", count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return PokerGamePromptDialogFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background so that only the layout's own drawable frames the prompt.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.fragment_poker_exit_dialog, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Called from onViewCreated, before onStart, so the views exist by the time updateForState
     * runs.
     */
    public final void bindViews(View view) {
        exitButton = view.findViewById(R.id.ibtn_exit);
        cancelButton = view.findViewById(R.id.ibtn_cancel);
        messageText = view.findViewById(R.id.tv_msg);
        emptyText = view.findViewById(R.id.tv_kong);
        backgroundLayout = view.findViewById(R.id.ll_background);
        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * With the default 0, no case in updateForState matches, and the layout shows as inflated.
     */
    public int type = 0;
    public int gameMode = 0;
    public int count = 0;
    public TextView messageText;
    public TextView emptyText;
    public ImageButton cancelButton;
    /**
     * A TextView used as the confirm button; it also shows the type 4 countdown text.
     */
    public TextView exitButton;
    public LinearLayout backgroundLayout;
    /**
     * Only type 4 creates one, and startCountdown cancels the old timer first, so at most one runs
     * at a time.
     */
    public CountDownTimer countDownTimer;
    /**
     * One shared Runnable instance, so removeCallbacks can find and drop the exact call posted for
     * type 6.
     */
    private final Runnable exitConfirmRunnable = ()->onExitConfirmed();

    public OnPromptActionListener listener = null;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_exit) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismissPrompt();
        }else if (v.getId() == R.id.ibtn_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismissPrompt();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnPromptActionListener {
        void onConfirm();
        void onCancel();
    }

    public void setListener(OnPromptActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The arguments and state are reapplied on every start, so returning to a shown prompt
        // restarts the type 4 countdown from 5 and reposts the type 6 delay.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            if (getArguments().containsKey("game_mode")) {
                gameMode = getArguments().getInt("game_mode");
                count = getArguments().getInt("count");
            }
        }
        initDialogStyle();
        updateForState(type);
    }

    public final void initDialogStyle(){
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 点击外层不可以取消
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            //对不同弹框大小处理
            if (type != 8) {
                window.setLayout(ResUtil.getDimens(R.dimen.lyg_dp_360),  ResUtil.getDimens(R.dimen.lyg_dp_245));
            }else {
                window.setLayout(ResUtil.getDimens(R.dimen.lyg_dp_340),  ResUtil.getDimens(R.dimen.lyg_dp_236));
            }
        }
    }

    /**
     * 根据不同状态显示文字和按钮
     */
    public void updateForState(int state){
        // Before bindViews has run, the views are null and the call does nothing, so an early call
        // from outside is dropped rather than queued.
        if(messageText == null){
            return;
        }
        // State values outside 1 to 9 leave every view as it was.
        switch (state){
            // Types 1, 5 and 9 show two buttons, exit and cancel. Unlike types 2 and 5, types 1
            // and 9 do not clear the exit button's text.
            case 1:
                backgroundLayout.setBackgroundResource(R.drawable.poker_img_game_exit_bg);
                messageText.setText(ResUtil.getString(R.string.chat_room_exit_game_ing_tips));
                exitButton.setBackgroundResource(R.drawable.poker_ibtn_exit);
                cancelButton.setBackgroundResource(R.drawable.poker_ibtn_cancel);
                emptyText.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                backgroundLayout.setBackgroundResource(R.drawable.poker_img_game_exit_bg);
                if (gameMode == 6){//干瞪眼
                    // In mode 6, count is passed as a format argument to the string resource;
                    // other modes use a message with no argument.
                    messageText.setText(ResUtil.getString(R.string.chat_room_exit_stare_game_ing_tips, count));
                }else {//斗地主
                    messageText.setText(ResUtil.getString(R.string.chat_room_exit_game_ing_tips_1));
                }
                exitButton.setBackgroundResource(R.drawable.poker_ibtn_exit);
                cancelButton.setBackgroundResource(R.drawable.poker_ibtn_cancel);
                emptyText.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                exitButton.setText("");
                break;
            case 3:
                backgroundLayout.setBackgroundResource(R.drawable.poker_img_game_exit_bg);
                // Types 3, 7 and 8 show one button with a confirm-style or know-style image and
                // hide the cancel button and its spacer.
                messageText.setText(ResUtil.getString(R.string.chat_room_game_not_network));
                exitButton.setBackgroundResource(R.drawable.poker_ibtn_confirm);
                exitButton.setText("");
                cancelButton.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                break;
            case 4:
                backgroundLayout.setBackgroundResource(R.drawable.poker_img_game_over_bg);
                if (gameMode == 6){//干瞪眼
                    messageText.setText(ResUtil.getString(R.string.chat_room_stare_game_over));
                }else {
                    messageText.setText(ResUtil.getString(R.string.chat_room_game_over));
                }
                // No cancel button appears; the exit button's text becomes the countdown, and the
                // timer confirms on its own when it ends.
                exitButton.setBackgroundResource(R.drawable.poker_ibtn_prom_go_bg);
                cancelButton.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                startCountdown(5);
                break;
            case 5:
                backgroundLayout.setBackgroundResource(R.drawable.poker_img_game_exit_bg);
                messageText.setText(ResUtil.getString(R.string.chat_room_exit_ai_tips));
                exitButton.setBackgroundResource(R.drawable.poker_ibtn_exit);
                cancelButton.setBackgroundResource(R.drawable.poker_ibtn_cancel);
                emptyText.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                exitButton.setText("");
                break;
            case 6:
                backgroundLayout.setBackgroundResource(R.drawable.poker_img_game_exit_bg);
                if (gameMode == 6){//干瞪眼
                    messageText.setText(ResUtil.getString(R.string.chat_room_stare_exit));
                }else {
                    messageText.setText(ResUtil.getString(R.string.chat_room_other_exit));
                }
                exitButton.setBackgroundResource(R.drawable.poker_ibtn_exit);
                cancelButton.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                // Type 6 confirms by itself after 2000 ms. The delayed call is posted on
                // exitButton and is removed by dismissPrompt or when the prompt is cancelled.
                exitButton.removeCallbacks(exitConfirmRunnable);
                exitButton.postDelayed(exitConfirmRunnable, 2000);
                break;
            case 7:
                backgroundLayout.setBackgroundResource(R.drawable.poker_img_game_exit_bg);
                messageText.setText(ResUtil.getString(R.string.chat_room_poker_over));
                exitButton.setBackgroundResource(R.drawable.poker_ibtn_confirm);
                exitButton.setText("");
                cancelButton.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                break;
            case 8:
                backgroundLayout.setBackgroundResource(R.drawable.poker_img_game_exit_bg);
                messageText.setText(ResUtil.getString(R.string.chat_room_poker_return));
                exitButton.setBackgroundResource(R.drawable.poker_ibtn_know);
                exitButton.setText("");
                cancelButton.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                break;
            case 9:
                backgroundLayout.setBackgroundResource(R.drawable.poker_img_game_exit_bg);
                messageText.setText(ResUtil.getString(R.string.chat_room_exit_game_matching_tips));
                exitButton.setBackgroundResource(R.drawable.poker_ibtn_exit);
                cancelButton.setBackgroundResource(R.drawable.poker_ibtn_cancel);
                emptyText.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 游戏结束，倒计时后消失
     * @param second 倒计时秒数
     */
    public final void startCountdown(long second){
        // Cancelling first keeps a second call from leaving two timers running, each of which
        // would confirm once.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for second times 1000 milliseconds with a tick every second, so 5 gives 5000 ms. A
        // tick with 3400 ms left shows (3s), because the division drops the fraction.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(exitButton != null){
                    exitButton.setText("(" + (int) (millisUntilFinished / 1000) + "s" + ")");
                }
            }

            @Override
            public void onFinish() {
                // Finishing acts like pressing exit: it confirms, then closes through
                // dismissPrompt.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismissPrompt();
            }
        };
        countDownTimer.start();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_poker_exit_dialog;
    }

    @Override
    public boolean isShowing() {
        // True only while the fragment is attached and its view is visible.
        return isAdded() && isVisible();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Back-key cancellation stops the countdown and the delayed confirm, and calls neither
        // listener method.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(exitButton != null){
            exitButton.removeCallbacks(exitConfirmRunnable);
        }
        super.onCancel(dialog);
    }

    /**
     * Stops both auto-confirm paths before closing, so neither can fire on a prompt that is gone.
     */
    public void dismissPrompt(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(exitButton != null){
            exitButton.removeCallbacks(exitConfirmRunnable);
        }
        if(!isAdded() && !isShowing()){
            return;
        }
        // Dismissing while allowing state loss avoids an exception if the host has already saved
        // its state.
        dismissAllowingStateLoss();
    }

    /**
     * The delayed type 6 path follows the same order as an exit tap: confirm first, then close.
     */
    private void onExitConfirmed(){
        if (listener != null) {
            listener.onConfirm();
        }
        dismissPrompt();
    }
}
