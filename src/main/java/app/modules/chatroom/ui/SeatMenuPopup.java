package app.modules.chatroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;

import app.core.user.UserSession;

/**
 * The seat menu a room manager gets on a seat: close or open its mic, take its user off the seat or hug one up;
 * on the user's own seat: close or open its mic, step down.
 * Shown under the seat as soon as it is made; the actions go to the room screen's onActionClick.
 */
public class SeatMenuPopup extends PopupWindow {
    private final Seat seat;
    private final ChatRoomFragment host;

    public SeatMenuPopup(Context context, View anchor, Seat seat, ChatRoomFragment host) {
        super(context);
        this.seat = seat;
        this.host = host;
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.parseColor("#E6222233"));
        boolean muted = seat != null && seat.getMute() == 1;
        menu.addView(item(context, context.getString(muted ? R.string.crb_seat_menu_open_mic : R.string.crb_seat_menu_close_mic),
                muted ? 3 : 4));
        if (seat != null && seat.getGuest() > 0 && UserSession.isSelf(String.valueOf(seat.getGuest()))) {
            // the user's own seat (the play room opens the menu there): stepping down, as the room's action 21
            menu.addView(item(context, context.getString(R.string.chat_room_down_seat), 21));
        } else if (seat != null && seat.getGuest() > 0) {
            menu.addView(item(context, context.getString(R.string.crb_seat_menu_kick), 5));
        } else {
            menu.addView(item(context, context.getString(R.string.seatmenu_hug_up), 8));
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor, 0, 0, Gravity.CENTER_HORIZONTAL);
        }
    }

    /** An item that hands its action (the room's onActionClick codes) on with the seat. */
    private TextView item(Context context, String text, int action) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setTextSize(14);
        int pad = DensityUtil.dip2px(12);
        item.setPadding(pad, pad / 2, pad, pad / 2);
        item.setOnClickListener(v -> {
            dismiss();
            host.onActionClick(v, action, new BundleData().put("seat", seat));
        });
        return item;
    }
}
