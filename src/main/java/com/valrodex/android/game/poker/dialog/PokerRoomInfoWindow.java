/*
 * A popup that drops down under an anchor and lists a card table's settings as text. It works for
 * a stare room through show, or for a landlord room through showAt. Both methods rebuild the text
 * each time and return without showing anything when the anchor or the room is null.
 */
package com.valrodex.android.game.poker.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmebex.android.game.poker.PokerBean;
import com.evmebex.android.game.stare.StareOption;
import com.evmebex.android.game.stare.StareRoom;

/**
 * The card-game table's info, shown under its info button: the game room's number, the scene
 * played of the scenes set, the base score and the cap.
 */
public class PokerRoomInfoWindow extends PopupWindow {
    private final TextView text;

    public PokerRoomInfoWindow(Context context) {
        super(context);
        text = new TextView(context);
        text.setPadding(30, 20, 30, 20);
        text.setBackgroundColor(0xCC000000);
        text.setTextColor(0xFFFFFFFF);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With outside touches on and the window focusable, a tap outside the popup dismisses it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show(View anchor, StareRoom room) {
        if (anchor == null || room == null) {
            return;
        }
        StringBuilder info = new StringBuilder("房间号 ").append(room.getiD())
                .append("\n局数 ").append(room.getCurrentScene()).append('/').append(room.getMaxScene());
        // Without an option, only the room number and scene lines are shown.
        StareOption option = room.getgOption();
        if (option != null) {
            // A multiple of 0 shows "不封顶", meaning no cap; any other value is shown with "倍", for
            // example 3 becomes "3倍".
            info.append("\n底分 ").append(option.getScore())
                    .append("\n封顶 ").append(option.getMultiple() == 0 ? "不封顶" : option.getMultiple() + "倍");
        }
        text.setText(info);
        showAsDropDown(anchor);
    }

    /** The landlord room: its scenes, base score and capped multiple. */
    public void showAt(View anchor, PokerBean.Room room) {
        if (anchor == null || room == null) {
            return;
        }
        // No room number line here; the scenes, score and cap come straight from the
        // PokerBean.Room getters, with the same rule that 0 means no cap.
        text.setText("局数 " + room.getCurrent_scene() + '/' + room.getMax_scene() + "\n底分 " + room.getScore()
                + "\n封顶 " + (room.getMax_multiple() == 0 ? "不封顶" : room.getMax_multiple() + "倍"));
        showAsDropDown(anchor);
    }
}
