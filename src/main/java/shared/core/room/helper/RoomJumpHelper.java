package shared.core.room.helper;

import android.app.Activity;
import android.content.Context;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;

import app.module.chatroom.launcher.ChatRoomLauncher;
import app.module.chatroom.util.RoomUtils;

/**
 * Jumps from the current room to another one.
 */
public final class RoomJumpHelper {
    private RoomJumpHelper() {
    }

    public static void openRoom(Activity activity, long roomId, String whereFrom) {
        ChatRoomLauncher.enterRoom(activity, roomId, whereFrom);
    }

    /** Leaves the current room's state and enters roomId. */
    public static void jumpToRoom(Activity activity, long roomId, Object roomType) {
        RoomUtils.beforeSwitchRoom();
        ChatRoomLauncher.enterRoom(activity, roomId, "房间跳转");
    }

    /**
     * Whether a jump must not happen now: the user has typed text that is not sent yet (the
     * jump would lose it).
     */
    public static boolean interceptJump(Context context, String pendingText) {
        if (!StringUtils.isEmptyOrNullStr(pendingText)) {
            ToastUtil.s("请先发送或清空输入的内容");
            return true;
        }
        return false;
    }
}
