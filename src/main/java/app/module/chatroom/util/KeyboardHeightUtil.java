package app.module.chatroom.util;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The soft keyboard's last measured height, kept across room screens (and app starts) so that an
 * input panel can open at the right height before the keyboard reports it again.
 */
public final class KeyboardHeightUtil {
    private static final String KEY = "chatroom_keyboard_height";
    private static int height = -1;

    private KeyboardHeightUtil() {
    }

    public static void setKeyboardHeight(int keyboardHeight) {
        if (keyboardHeight <= 0) {
            return;
        }
        height = keyboardHeight;
        SPHelper.write(KEY, keyboardHeight);
    }

    public static void saveKeyboardHeight(int keyboardHeight) {
        setKeyboardHeight(keyboardHeight);
    }

    /** The last height seen, 0 when the keyboard was never shown. */
    public static int getKeyboardHeight() {
        if (height < 0) {
            height = SPHelper.readInt(KEY, 0);
        }
        return height;
    }

    public static int getHeight() {
        return getKeyboardHeight();
    }
}
