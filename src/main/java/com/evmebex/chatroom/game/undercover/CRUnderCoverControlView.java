/*
 * Rebuilds a horizontal strip of seat cells on each game sync. updateLayout clears the row and
 * adds one equally weighted cell per non-null seat, with the seat's number and a coloured state.
 * clearUIAndData only empties the row.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.UnderCoverSeat;

import java.util.List;

import app.core.chatroom.game.undercover.UnderCoverManager;

/**
 * The players' strip of the undercover game: one cell per game seat with its number and state
 * (speaking, out, or still in).
 */
public class CRUnderCoverControlView extends CRUnderCoverBaseView {
    private final LinearLayout row;

    public CRUnderCoverControlView(Context context) {
        this(context, null);
    }

    public CRUnderCoverControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void updateLayout(ChatRoomUnderCoverSyncBean bean) {
        List<UnderCoverSeat> seats = bean == null ? null : bean.getMs();
        // The row is cleared before the null check, so a sync without a seat list blanks the strip
        // rather than keeping the old cells.
        row.removeAllViews();
        if (seats == null) {
            return;
        }
        for (UnderCoverSeat seat : seats) {
            if (seat == null) {
                continue;
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.WHITE);
            cell.setTextSize(11);
            String state;
            // The checks run in order. A seat with uid 0 or less shows 空 whatever its status, and
            // an eliminated seat never shows as speaking even if its saying is 1.
            if (seat.getUid() <= 0) {
                state = "空";
                cell.setBackgroundColor(0x66000000);
            } else if (seat.getStatus() == UnderCoverManager.SEAT_ELIMINATED) {
                state = "出局";
                cell.setBackgroundColor(0x99757575);
            } else if (seat.getSaying() == 1) {
                state = "发言中";
                cell.setBackgroundColor(0xCC43A047);
            } else {
                state = "游戏中";
                cell.setBackgroundColor(0xCC1E88E5);
            }
            // Number and state go on two lines; seat n 3 while speaking gives 3号 over 发言中.
            cell.setText(seat.getN() + "号\n" + state);
            // Zero width with weight 1 splits the row equally, so six seats each get a sixth.
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    public void clearUIAndData() {
        row.removeAllViews();
    }
}
