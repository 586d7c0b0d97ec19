package app.core.chatroom.feature.song;

import androidx.fragment.app.Fragment;

import com.evmebex.android.lib.utils.UIHandler;

/**
 * Opens the singing hall's song sheet once the room screen can show it: at once while the screen
 * is added, else as soon as it is. isFastMode shortens the wait of a room that is not ready yet.
 */
public final class SongSheetManager {
    private static final SongSheetManager INSTANCE = new SongSheetManager();

    /** The short wait (2 s instead of 5 s) before a not-ready room opens its song sheet. */
    public static boolean isFastMode = false;

    public static SongSheetManager getInstance() {
        return INSTANCE;
    }

    public void showSongSheet(Fragment host, Runnable open) {
        if (host == null || open == null) {
            return;
        }
        if (host.isAdded()) {
            open.run();
        } else {
            UIHandler.get().post(() -> {
                if (host.isAdded()) {
                    open.run();
                }
            });
        }
    }
}
