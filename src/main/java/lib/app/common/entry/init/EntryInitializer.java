package lib.app.common.entry.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher shortcuts into the main screen's tabs: each opens the main screen with the tab
 * extra it reads ("main_chat_room", "main_profile"). Registered by the main screen when it starts.
 */
public class EntryInitializer {

    public static void register(Activity main) {
        Context context = main.getApplicationContext();
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        shortcuts.add(shortcut(context, main.getClass(), "main_chat_room", "聊天室"));
        shortcuts.add(shortcut(context, main.getClass(), "main_profile", "我的"));
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts);
    }

    private static ShortcutInfoCompat shortcut(Context context, Class<?> main, String tabExtra, String label) {
        Intent intent = new Intent(context, main)
                .setAction(Intent.ACTION_VIEW)
                .putExtra(tabExtra, true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new ShortcutInfoCompat.Builder(context, tabExtra)
                .setShortLabel(label)
                .setIntent(intent)
                .build();
    }
}
