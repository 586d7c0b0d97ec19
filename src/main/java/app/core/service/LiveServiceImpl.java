package app.core.service;

import android.app.Activity;
import android.content.Intent;

import com.evmebex.android.chatroom.RnChatRoomManagerParams;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.reactnative.activity.LYGRNActivity;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.user.UserSession;
import app.module.chatroom.launcher.ChatRoomLauncher;

/**
 * A host's live room, as the React Native pages open it: watching it and going live both enter the
 * room; its settings and its banned users are managed on the room's management scene (SCENE_ROOM_MANAGE).
 */
public class LiveServiceImpl implements AppManager2.LiveService {

    @Override
    public void openLive(Activity activity, String roomId, int godId, int type, String source) {
        ChatRoomLauncher.enterRoom(activity, ValueOf.toLong(roomId), source);
    }

    @Override
    public void goLive(Activity activity, String roomId, int godId, int type, String source) {
        ChatRoomLauncher.enterRoom(activity, ValueOf.toLong(roomId), source);
    }

    @Override
    public void openBannedSetUp(Activity activity, String roomId) {
        openRoomSetUp(activity, roomId);
    }

    @Override
    public void openRoomSetUp(Activity activity, String roomId) {
        if (activity == null) {
            return;
        }
        RnChatRoomManagerParams params = new RnChatRoomManagerParams();
        params.setRoomId(ValueOf.toInt(roomId));
        // the host seat is the user's when he hosts the room he is in
        params.setHostSeat(ChatRoomManager.getInstance().getRoomId() == params.getRoomId()
                && UserSession.getUserId().equals(ChatRoomManager.getInstance().getHostId()));
        Intent intent = new Intent(activity, LYGRNActivity.class);
        intent.putExtra("routeName", "SCENE_ROOM_MANAGE");
        intent.putExtra("json", GSON.create().json(params));
        activity.startActivity(intent);
    }
}
