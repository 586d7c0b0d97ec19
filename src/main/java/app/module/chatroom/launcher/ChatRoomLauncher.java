package app.module.chatroom.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoom4LandscapeActivity;
import com.evmebex.chatroom.activity.ChatRoom4NewPlayActivity;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;

import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.net.observer.LoadingObserver;
import app.module.chatroom.util.RoomUtils;

/**
 * Enters a chat room: fetches the room's status, picks the room screen its template needs (the
 * normal room screen, the new-play screen or the landscape game screen) and starts it with the
 * status as the "ChatRoomStatusInfo" extra. Returning to the room already open brings its screen
 * back instead.
 */
public final class ChatRoomLauncher {
    /** A second enter within this time is taken for a double tap and ignored. */
    private static final long ENTER_GUARD_MS = 800;
    private static long lastEnterTime;
    private static String lastSource;

    private ChatRoomLauncher() {
    }

    public static void enterRoom(Context context, long roomId) {
        enterRoom(context, roomId, null);
    }

    public static void enterRoom(Context context, long roomId, String source) {
        enterById(context, roomId, source, null);
    }

    public static void enterById(Context context, long roomId, String source, Bundle extras) {
        if (roomId <= 0) {
            ToastUtil.s(R.string.chat_room_error_join);
            return;
        }
        if (checkIntercept(context, source)) {
            return;
        }
        lastEnterTime = SystemClock.elapsedRealtime();
        lastSource = source;
        ChatRoomApi.getInstance().getRoomStatus(null, roomId, new LoadingObserver<>(null, status -> {
            if (status == null) {
                ToastUtil.s(R.string.chat_room_error_join);
                return;
            }
            if (status.getId() == 0) {
                status.setId(roomId);
            }
            start(context, status, extras);
        }, throwable -> ToastUtil.s(R.string.chat_room_error_join)));
    }

    /** Enters with a known status; without a template the status is fetched first. */
    public static void enterWithInfo(Context context, ChatRoomStatusInfo info, String source, Bundle extras) {
        if (info == null) {
            return;
        }
        if (info.getTemplate() == 0) {
            enterById(context, info.getId(), source, extras);
            return;
        }
        if (checkIntercept(context, source)) {
            return;
        }
        lastEnterTime = SystemClock.elapsedRealtime();
        lastSource = source;
        start(context, info, extras);
    }

    /** Brings the open room back to the front. */
    public static void resumeCurrent(Context context, String source) {
        lastSource = source;
        ChatRoomMessenger.getInstance().openRoom();
    }

    public static void backToRoom(Context context, String source) {
        resumeCurrent(context, source);
    }

    /** True when entering must not go on now (a second tap while the first enter still runs). */
    public static boolean checkIntercept(Context context, String source) {
        return lastEnterTime > 0 && SystemClock.elapsedRealtime() - lastEnterTime < ENTER_GUARD_MS;
    }

    public static String getLastSource() {
        return lastSource;
    }

    /** The room screen for a room status. */
    public static Class<? extends Activity> screenOf(ChatRoomStatusInfo info) {
        int template = info.getTemplate();
        if (template == RoomUtils.TEMPLATE_POKER || template == RoomUtils.TEMPLATE_STARE) {
            return ChatRoom4LandscapeActivity.class;
        }
        // The topic (person) rooms: their status carries the topic.
        if (template == 1004 || info.buildRoomModel() == RoomModel.NEW_PERSON_4_MURDER
                || !StringUtils.isEmptyOrNullStr(info.getTopic())) {
            return ChatRoom4NewPlayActivity.class;
        }
        return ChatRoomActivity.class;
    }

    private static void start(Context context, ChatRoomStatusInfo info, Bundle extras) {
        if (context == null) {
            context = AppManager.getAppManager().topActivity();
        }
        if (context == null) {
            LogUtils.e("no page to enter room " + info.getId() + " from");
            return;
        }
        long current = ChatRoomManager.getInstance().getRoomId();
        if (current != 0 && current != info.getId()) {
            // another room is open: it is left before this one is entered
            RoomUtils.exitCurrentRoom();
        }
        if (current != info.getId()) {
            // the room screens do their first-entry work (voice, messages) on this room's first join
            ChatRoomManager.getInstance().setNewRoom(true);
        }
        Intent intent = new Intent(context, screenOf(info));
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("ChatRoomStatusInfo", info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
