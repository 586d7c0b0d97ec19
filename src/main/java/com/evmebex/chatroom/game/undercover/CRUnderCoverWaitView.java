/*
 * Waiting panel of the undercover game. updateLayout counts the filled seats of a sync and shows
 * the count against the manager's rule. A seat change reruns it with the manager's stored sync.
 * The glow-stick button and the exit button report to the listener, and exit goes through
 * gameClose4Anr.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.UnderCoverRule;
import com.evmebex.chatroom.cmd.bean.UnderCoverSeat;

import app.core.chatroom.game.undercover.UnderCoverManager;

/**
 * The waiting panel of the undercover game (stage 1): how many players have joined against the
 * rule's minimum and maximum, a button to get glow sticks and one to leave the game mode.
 */
public class CRUnderCoverWaitView extends CRUnderCoverBaseView {
    /** The glow-stick type the button asks for. */
    public static final int GLOW_STICK = 1;

    /**
     * Set through setUnderCoverWaitListener; until then, taps on either button have no effect.
     */
    public interface OnUnderCoverWaitListener {
        void onGetGlowStick(int type);

        void onExitGame();
    }

    private final TextView stateText;
    private OnUnderCoverWaitListener listener;

    public CRUnderCoverWaitView(Context context) {
        this(context, null);
    }

    public CRUnderCoverWaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        stateText.setGravity(Gravity.CENTER);
        column.addView(stateText);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView glow = button(context, "领取荧光棒");
        glow.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGetGlowStick(GLOW_STICK);
            }
        });
        TextView exit = button(context, "退出游戏");
        // Goes through gameClose4Anr, so this button and a close from the room menu end in the
        // same onExitGame call.
        exit.setOnClickListener(v -> gameClose4Anr());
        buttons.addView(glow);
        buttons.addView(exit);
        column.addView(buttons);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Styles a TextView as a button. The margins are stored as the view's own layout params, so a
     * plain addView keeps them.
     */
    private static TextView button(Context context, String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setBackgroundColor(0xCC7E57C2);
        b.setPadding(24, 12, 24, 12);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 12 px on the left, top and right; no bottom margin.
        lp.setMargins(12, 12, 12, 0);
        b.setLayoutParams(lp);
        return b;
    }

    public void setUnderCoverWaitListener(OnUnderCoverWaitListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateLayout(ChatRoomUnderCoverSyncBean bean) {
        // A seat counts as joined only if it is non-null and has a uid above 0; a null bean or
        // seat list gives 0.
        int joined = 0;
        if (bean != null && bean.getMs() != null) {
            for (UnderCoverSeat seat : bean.getMs()) {
                if (seat != null && seat.getUid() > 0) {
                    joined++;
                }
            }
        }
        UnderCoverRule rule = UnderCoverManager.getInstance().getRule();
        // With a rule whose minimum is above 0, shows joined/max plus the minimum: 3 joined, max 8
        // and min 4 give 等待玩家加入 3/8（至少4人开始）. With no rule, or a minimum of 0, only the count is
        // shown.
        if (rule != null && rule.getMin_num() > 0) {
            stateText.setText("等待玩家加入 " + joined + "/" + rule.getMax_num() + "（至少" + rule.getMin_num() + "人开始）");
        } else {
            stateText.setText("等待玩家加入 " + joined);
        }
    }

    @Override
    public void cmd9006UpdateLayout(ChatRoomChangeSeatBean bean) {
        // The seat-change bean is not read; the count is rebuilt from the manager's last stored
        // sync.
        updateLayout(UnderCoverManager.getInstance().getSyncBean());
    }

    /** Leaving the game mode from the panel or the room menu. */
    @Override
    public void gameClose4Anr() {
        // With no listener set, closing does nothing here.
        if (listener != null) {
            listener.onExitGame();
        }
    }

    @Override
    public void clearUIAndData() {
        stateText.setText("");
    }
}
