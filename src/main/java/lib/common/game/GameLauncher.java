package lib.common.game;

import android.content.Context;

import com.evmebex.android.lib.utils.ToastUtil;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * Opens the bomb-cat game of a guild room (template 1031) on the room screen.
 */
public class GameLauncher {
    public void open(Context context) {
        long roomId = ChatRoomManager.getInstance().getRoomId();
        if (roomId <= 0) {
            ToastUtil.s("游戏暂未开始");
            return;
        }
        app.module.chatroom.launcher.ChatRoomLauncher.resumeCurrent(context, "游戏");
    }
}
