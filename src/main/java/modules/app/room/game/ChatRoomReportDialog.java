package modules.app.room.game;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.dialog.CommonListDialog;
import com.evmebex.oss.R;

/**
 * The report reasons of a room (R.array.chatroomReportList) in a list at the bottom; picking one
 * tells the listener its position, which is the reason's index plus {@link #FIRST_POSITION}.
 */
public class ChatRoomReportDialog {

    /** The position of the first reason (the callers subtract it to index the reasons). */
    public static final int FIRST_POSITION = 14;

    public interface OnReportItemClick {
        void onItemClick(View view, int position, BundleData data);
    }

    private final CommonListDialog dialog;

    /** Builds the list and, when show is true, shows it. */
    public ChatRoomReportDialog(Context context, boolean show, OnReportItemClick listener) {
        String[] reasons = ResUtil.getStringArray(R.array.chatroomReportList);
        CommonListDialog.Builder builder = new CommonListDialog.Builder(context);
        final CommonListDialog[] holder = new CommonListDialog[1];
        for (int i = 0; i < reasons.length; i++) {
            final int position = FIRST_POSITION + i;
            builder.addItem(new CommonListDialog.ListItem(reasons[i], v -> {
                if (holder[0] != null) holder[0].dismiss();
                if (listener != null) listener.onItemClick(v, position, new BundleData());
            }, Color.parseColor("#2E3033"), 16));
        }
        dialog = new CommonListDialog(context, collect(builder));
        holder[0] = dialog;
        if (show) {
            dialog.show();
        }
    }

    private static java.util.List<CommonListDialog.ListItem> collect(CommonListDialog.Builder builder) {
        return builder.items();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
