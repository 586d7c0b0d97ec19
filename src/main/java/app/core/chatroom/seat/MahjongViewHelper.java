package app.core.chatroom.seat;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.zeus.AbstractSeatView;

/**
 * The guard-relation ("mahjong") state for seat layouts that have no guard board of their own:
 * the guard values between seats show on the layout's guard labels while a relation runs
 * (status 2), and every seat gets the relation state.
 */
public final class MahjongViewHelper {

    private static final int STATUS_RUNNING = 2;

    private MahjongViewHelper() {
    }

    /** Shows the guard values on the layout's guard labels; hides them when no relation runs. */
    public static void updateLine(SeatClickListeners layout, MahjongDetail detail) {
        if (detail == null || !(layout instanceof View)) {
            return;
        }
        View root = (View) layout;
        TextView opposite = root.findViewById(R.id.mahjong_seat_v_2);
        TextView bottom = root.findViewById(R.id.mahjong_seat_v_1);
        TextView top = root.findViewById(R.id.mahjong_seat_v_3);
        View heart = root.findViewById(R.id.mahjong_seat_heart);
        String[] values = detail.getStatus() == STATUS_RUNNING ? detail.getGuard_val_str() : null;
        if (detail.getStatus() == STATUS_RUNNING && (values == null || values.length == 0)) {
            return;
        }
        boolean oppositeShown = showValue(opposite, values, 0);
        showValue(bottom, values, 1);
        showValue(top, values, 2);
        if (heart != null) {
            heart.setVisibility(oppositeShown ? View.VISIBLE : View.GONE);
        }
    }

    /** Hands the relation state to every seat of the layout. */
    public static void updateStatus(SeatClickListeners layout, MahjongDetail detail) {
        if (detail == null || layout == null) {
            return;
        }
        int count = layout.getCount();
        for (int i = 0; i < count; i++) {
            SeatView2 seat = layout.findView(i);
            if (seat instanceof AbstractSeatView) {
                ((AbstractSeatView) seat).updateMahjongStatus(detail);
            }
        }
    }

    public static void updateMahjongLine(SeatClickListeners layout, MahjongDetail detail) {
        updateLine(layout, detail);
    }

    public static void updateMahjongStatus(SeatClickListeners layout, MahjongDetail detail) {
        updateStatus(layout, detail);
    }

    /** An empty value or "0" hides the label. */
    private static boolean showValue(TextView label, String[] values, int index) {
        if (label == null) {
            return false;
        }
        String value = values != null && values.length > index ? values[index] : null;
        if (TextUtils.isEmpty(value) || "0".equalsIgnoreCase(value)) {
            label.setVisibility(View.GONE);
            return false;
        }
        label.setVisibility(View.VISIBLE);
        label.setText(value);
        return true;
    }
}
