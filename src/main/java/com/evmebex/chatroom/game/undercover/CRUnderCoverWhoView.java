/*
 * Shows the current player's word and the number of players still in. Each sync recounts the live
 * seats and looks up the player's word through UnderCoverManager. clearUIAndData blanks the text.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evmebex.chatroom.cmd.bean.UnderCoverPersonal;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.UnderCoverSeat;

import java.util.List;

import app.core.chatroom.game.undercover.UnderCoverManager;
import app.core.user.UserSession;

/**
 * The small "who is the undercover" badge: the current player's word (spectators see none) and
 * how many players are still in.
 */
public class CRUnderCoverWhoView extends CRUnderCoverBaseView {
    private final TextView text;

    public CRUnderCoverWhoView(Context context) {
        this(context, null);
    }

    public CRUnderCoverWhoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(11);
        text.setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void updateLayout(ChatRoomUnderCoverSyncBean bean) {
        List<UnderCoverSeat> seats = bean == null ? null : bean.getMs();
        int alive = 0;
        if (seats != null) {
            for (UnderCoverSeat seat : seats) {
                // A seat is still in if it is filled (uid above 0) and not marked eliminated; six
                // filled seats with two out give 剩余4人.
                if (seat != null && seat.getUid() > 0 && seat.getStatus() != UnderCoverManager.SEAT_ELIMINATED) {
                    alive++;
                }
            }
        }
        UnderCoverManager manager = UnderCoverManager.getInstance();
        String word = null;
        // The word is looked up only for a player who has a game seat, so a spectator gets the
        // title line.
        if (manager.getSeat(UserSession.getUid()) != null) {
            UnderCoverPersonal me = manager.getPersonal(UserSession.getUserId());
            word = me == null ? null : me.getW();
        }
        // A null or empty word falls back to 谁是卧底; the count of players still in is on the second
        // line either way.
        text.setText((word == null || word.isEmpty() ? "谁是卧底" : "我的词：" + word) + "\n剩余" + alive + "人");
    }

    @Override
    public void clearUIAndData() {
        text.setText("");
    }
}
