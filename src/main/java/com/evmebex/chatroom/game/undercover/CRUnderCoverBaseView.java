package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.UnderCoverCMDToast;
import com.evmebex.chatroom.cmd.bean.UnderCoverSeat;

import java.util.List;

/**
 * Base of the "who is undercover" game views laid over the room. The room hands each view the
 * game's sync commands (updateLayout), the game seats (updateLayout(seats)), the game's toasts
 * (updateCMDToastLayout), seat changes (cmd9006UpdateLayout), the end of the game (clearUIAndData)
 * and closing it from the menu (gameClose4Anr); a view overrides the ones it follows.
 */
public class CRUnderCoverBaseView extends FrameLayout {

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

    /** The game seats changed. */
    public void updateLayout(List<UnderCoverSeat> seats) {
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
}
