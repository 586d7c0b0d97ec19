package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.UnderCoverCMDToast;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * Base of the "who is undercover" game views laid over the room. The room hands each view the
 * game's sync commands and seats (updateLayout), the game's toasts
 * (updateCMDToastLayout), seat changes (cmd9006UpdateLayout), the end of the game (clearUIAndData)
 * and closing it from the menu (gameClose4Anr); a view overrides the ones it follows.
 */
public class CRUnderCoverBaseView extends FrameLayout {

    /** Told each second of a step's countdown (seconds left) and when it runs out. */
    public interface UnderCoverTimerListener {
        void onTick(int leftTime);

        void onFinish();
    }

    private CountDownTimer underCoverTimer;

    public CRUnderCoverBaseView(Context context) {
        super(context);
    }

    public CRUnderCoverBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRUnderCoverBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CRUnderCoverBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** A game state sync arrived. */
    public void updateLayout(ChatRoomUnderCoverSyncBean bean) {
    }

    /** A game toast (a step's message) arrived. */
    public void updateCMDToastLayout(UnderCoverCMDToast toast) {
    }

    /** The game is being closed from the room menu. */
    public void gameClose4Anr() {
    }

    /** A seat of the room changed (command 9006). */
    public void cmd9006UpdateLayout(ChatRoomChangeSeatBean bean) {
    }

    /** The game ended or the room left game mode. */
    public void clearUIAndData() {
    }

    /** Whether the current user sits on a seat of the room (plays, rather than watches). */
    public boolean isInSeat() {
        return ChatRoomManager.getInstance().isOnSeat();
    }

    /** Starts (replacing any running one) a countdown of seconds, told to listener on the main thread. */
    public void underCoverDownTimer(int seconds, UnderCoverTimerListener listener) {
        removeUnderCoverDownTimer();
        underCoverTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick((int) (millisUntilFinished / 1000L));
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        underCoverTimer.start();
    }

    public void removeUnderCoverDownTimer() {
        if (underCoverTimer != null) {
            underCoverTimer.cancel();
            underCoverTimer = null;
        }
    }
}
