/*
 * Puts a click handler on each menu item, hands the items and the application context to
 * CommonDarkListDialog's static fields, then builds and shows the dialog and returns it.
 */
package app.core.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evmebex.chatroom.R;
import com.evmebex.dialog.CommonDarkListDialog;

import java.util.List;

/**
 * Shows a dark bottom list of custom rows and tells which row was tapped (its view, index and
 * the text of its menu_button).
 */
public final class DarkListDialogBuilder {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String text);
    }

    private DarkListDialogBuilder() {
    }

    public static CommonDarkListDialog create(Context context, List<CommonDarkListDialog.MenuItem> items, OnItemClickListener listener) {
        // Null items are skipped but keep their slot, so position is always the item's index in
        // items.
        for (int i = 0; i < items.size(); i++) {
            CommonDarkListDialog.MenuItem item = items.get(i);
            if (item == null) {
                continue;
            }
            final int position = i;
            item.clickListener = v -> {
                if (listener != null) {
                    TextView label = v.findViewById(R.id.menu_button);
                    // A row without a menu_button view reports the item's title instead; with no
                    // listener a tap does nothing.
                    listener.onItemClick(v, position, label == null ? item.title : String.valueOf(label.getText()));
                }
            };
        }
        CommonDarkListDialog.items = items;
        CommonDarkListDialog.appContext = context.getApplicationContext();
        CommonDarkListDialog dialog = new CommonDarkListDialog(context);
        dialog.show();
        return dialog;
    }
}
