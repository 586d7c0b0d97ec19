package app.modules.chatroom.room;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The room's open dialogs, so that leaving or switching the room closes them all.
 */
public final class RoomDialogs {
    private static final List<WeakReference<Dialog>> dialogs = new ArrayList<>();

    private RoomDialogs() {
    }

    public static synchronized void add(Dialog dialog) {
        if (dialog != null) {
            dialogs.add(new WeakReference<>(dialog));
        }
    }

    public static synchronized void dismissAll() {
        for (WeakReference<Dialog> ref : dialogs) {
            Dialog dialog = ref.get();
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                    // its window is gone already
                }
            }
        }
        dialogs.clear();
    }
}
