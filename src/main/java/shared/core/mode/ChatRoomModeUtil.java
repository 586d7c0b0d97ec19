package shared.core.mode;

import android.os.Build;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The room's display mode: the full room mode (keyboard and emoji panels switched by the room, its
 * settings entry) is on unless turned off; on x86 devices (emulators, PCs) the room saves work:
 * static faces, and the big gift animations only with the permission for them.
 */
public final class ChatRoomModeUtil {

    /** The switch of the full room mode (on unless the config turned it off). */
    public static final String KEY_MODE = "chatroom_full_mode";
    /** Whether big gift animations may play on a restricted (x86) device. */
    public static final String KEY_BIG_GIFT = "chatroom_big_gift_permission";

    private ChatRoomModeUtil() {
    }

    public static boolean isX86() {
        String platform = AppMaster.getInstance().getPlatform();
        if (platform != null && platform.startsWith("x86")) {
            return true;
        }
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0] != null && abis[0].startsWith("x86");
    }

    public static boolean isEnabled() {
        return SPHelper.readBoolean(KEY_MODE, true);
    }

    public static boolean isModeEnabled() {
        return isEnabled();
    }

    public static boolean isKeyboardHeightManaged() {
        return isEnabled();
    }

    /** Restricted devices skip heavy effects. */
    public static boolean isRestricted() {
        return isX86();
    }

    public static boolean hasPermission() {
        return SPHelper.readBoolean(KEY_BIG_GIFT, false);
    }

    public static boolean useStaticFace() {
        return isX86();
    }
}
