/*
 * A one-item popup under a seat that offers to close or open its mic. A tap dismisses the popup
 * and sends the seat's room, guest, id and new mute value as JSON to the room presenter's setMute.
 */
package app.core.room.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;

import java.util.HashMap;
import java.util.Map;

import app.core.chatroom.mvp.ChatRoomBasePresenter;

/**
 * The mic switch of a seat, under the seat: closes or opens the seat's mic through the room's
 * presenter. Shown as soon as it is made.
 */
public class SeatMicPopup extends PopupWindow {

    public SeatMicPopup(Context context, View anchor, Seat seat, ChatRoomFragment host) {
        super(context);
        // Only a mute value of 1 counts as muted; any other value, or no seat, shows "close mic".
        boolean muted = seat != null && seat.getMute() == 1;
        TextView item = new TextView(context);
        item.setText(context.getString(muted ? R.string.crb_seat_menu_open_mic : R.string.crb_seat_menu_close_mic));
        item.setTextColor(Color.WHITE);
        item.setTextSize(14);
        item.setBackgroundColor(Color.parseColor("#E6222233"));
        int pad = DensityUtil.dip2px(12);
        // Horizontal padding is 12dp; vertical padding is half that.
        item.setPadding(pad, pad / 2, pad, pad / 2);
        item.setOnClickListener(v -> {
            dismiss();
            ChatRoomBasePresenter presenter = host.getPresenter();
            // Without a presenter or seat, the tap only closes the popup.
            if (presenter == null || seat == null) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("room_id", seat.getRoomId());
            params.put("user_id", seat.getGuest());
            params.put("seat_id", seat.getId());
            // The value sent is the opposite of the current state: a muted seat (1) sends 0 to
            // open the mic, otherwise 1.
            params.put("mute", muted ? 0 : 1);
            presenter.setMute(JSON.toJSONString(params), true);
        });
        setContentView(item);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable set, so a tap outside closes
        // the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With no window token the anchor is not attached, so the popup is built but never shown.
        if (anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor, 0, 0, Gravity.CENTER_HORIZONTAL);
        }
    }
}
