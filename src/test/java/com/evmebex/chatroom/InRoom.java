package com.evmebex.chatroom;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.lib.floatingview.teenger.FloatingTeengerUtils;
import com.evmebex.android.lib.mmkv.USPHelper;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.chatroom.service.VoiceService;
import com.evmebex.privacy.PrivacyDialog;

import org.robolectric.util.ReflectionHelpers;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.voice.AudioManagerHolder;

/**
 * A logged-in user in a room, entered as the system hands the app a room link
 * ({@code evmebex://enterChatroom?result={"cid":"<id>"}}): the splash screen, the main screen, then the
 * room screen once the join has answered. Tests of in-room jobs start here:
 * <pre>
 *   BackendServer server = LoggedInStart.server();            // the backend stand-in (and RN's start thread)
 *   Accounts.User me = server.accounts().create("+86138...");  // a user of one's own
 *   AppDriver app = InRoom.enter(me, 10001);                  // ... @After: LoggedInStart.end()
 * </pre>
 * The rooms the backend holds from its start (ChatRoomEndpoints.seededRoom(template)), each hosted by
 * "房主小美" on the host seat: 10001 template 5 (plain room), 10002 15, 10003 12, 10004 3, 10005 7,
 * 10006 8, 10007 14, 10008 16, 10009 18, 10010 19, 10011 20, 10012 21, 10013 22, 10014 98, 10015 100,
 * 10016 103, 10017 201, 10018 202, 10019 1004, 10020 101 (landscape), 10021 102 (landscape); 10022 is a
 * template-5 room locked with password "1234" (ChatRoomEndpoints.LOCKED_ROOM); 10023 a topic room
 * (PersonRoomEndpoints.TOPIC_ROOM).
 */
public final class InRoom {
    private InRoom() {
    }

    /** The user logged in (as the app keeps a login), the program started from the room's link, in the room. */
    public static AppDriver enter(Accounts.User user, long roomId) {
        LoggedInStart.saveLogin(user);
        USPHelper.write(FloatingTeengerUtils.KEY, System.currentTimeMillis()); // today's teen-mode reminder answered
        AppDriver app = AppDriver.start(link(roomId)).waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> isIn(app, roomId), 15_000);
        assertTrue("not in room " + roomId + "; " + app.describe(), isIn(app, roomId));
        return app;
    }

    public static String link(long roomId) {
        return "evmebex://enterChatroom?result={\"cid\":\"" + roomId + "\"}";
    }

    /** The room screen shows and its join has answered for that room. */
    public static boolean isIn(AppDriver app, long roomId) {
        return fragment(app) != null && ChatRoomManager.getInstance().getRoomInfo() != null
                && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null
                && ChatRoomManager.getInstance().getRoomInfo().getRoom().getId() == roomId;
    }

    /** The room screen's fragment, or null when no room screen is on top. */
    public static ChatRoomFragment fragment(AppDriver app) {
        return app.activity() instanceof ChatRoomActivity ? ((ChatRoomActivity) app.activity()).chatFragment : null;
    }

    /** The room's voice service that the system created when the app bound it, once the app holds its binder. */
    public static VoiceService voiceService(AppDriver app) {
        app.waitFor(() -> AudioManagerHolder.getInstance().getService() != null, 15_000);
        return ReflectionHelpers.getField(AudioManagerHolder.getInstance().getService(), "this$0"); // the binder is the service's own
    }

    /** The backend's room. */
    public static com.beldazo.backend.modules.ChatRoomEndpoints.Room room(long roomId) {
        return BackendServer.get().module(com.beldazo.backend.modules.ChatRoomEndpoints.class).room(roomId);
    }
}
