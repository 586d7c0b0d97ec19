/*
 * Two helpers set up the tests and fill the shared fields server, app and service. page() logs a
 * user in and resumes a ReactApplicationContext over the main activity. pageInRoom() enters room
 * 10001 and keeps the room's VoiceService, so the mute state of its rtcEngine can be asserted.
 * Navigation tests call openLive, goLive, roomSetUp and bannedSetUp and wait for the room or the
 * React Native screen. Audio tests call muteChatRoomVoice or send react2native actions and read
 * the engine straight after each call, with no wait.
 */
package com.evmebex.reactnative.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.evmebex.android.lib.floatingview.teenger.FloatingTeengerUtils;
import com.evmebex.android.lib.mmkv.USPHelper;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.service.VoiceService;
import com.evmebex.reactnative.activity.LYGRNActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.voice.AudioManagerHolder;

/**
 * What a React Native page asks of the app about live rooms (LYRNOpenNativeModule.openLive, goLive, roomSetUp,
 * bannedSetUp, muteChatRoomVoice, and the room audio actions of react2native, as JS calls them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RnLiveRoomTest {
    private BackendServer server;
    private AppDriver app;
    private VoiceService service;

    private LYGRNCallNativeImp page(Accounts.User me) {
        LoggedInStart.saveLogin(me);
        USPHelper.write(FloatingTeengerUtils.KEY, System.currentTimeMillis()); // today's teen-mode reminder answered
        app = LoggedInStart.start().waitMillis(1000);
        ReactApplicationContext page = new ReactApplicationContext(app.activity());
        // Resumes the context on the main activity so the module works over a context with a
        // current activity.
        page.onHostResume(app.activity());
        return new LYGRNCallNativeImp(page);
    }

    @After
    public void tearDown() {
        LoggedInStart.end();
        AudioManagerHolder.getInstance().unbindService(); // the process ends: its voice service and binding go with it
    }

    @Test
    public void thePageOpensAGodsLiveRoom() {
        server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800019301");
        // Room and god ids go as JSON strings, and entry into room 10001 is given up to 15 s.
        page(me).openLive("{\"roomId\":\"10001\",\"god_Id\":\"7\"}");
        app.waitFor(() -> InRoom.isIn(app, 10001), 15_000);
        assertTrue(app.describe(), InRoom.isIn(app, 10001));
    }

    @Test
    public void aGodGoesLiveInHisOwnRoom() {
        server = LoggedInStart.server();
        Accounts.User god = server.accounts().create("+8613800019302");
        // The room is created on the backend for this user, so goLive enters a room he owns, which
        // isRoomOwner then confirms.
        long roomId = server.module(ChatRoomEndpoints.class).createRoom(god.id, "达人的房间", 5).id;
        page(god).goLive("{\"roomId\":\"" + roomId + "\",\"god_Id\":\"" + god.id + "\"}");
        app.waitFor(() -> InRoom.isIn(app, roomId), 15_000);
        assertTrue(app.describe(), InRoom.isIn(app, roomId));
        assertTrue(ChatRoomManager.getInstance().isRoomOwner());
    }

    @Test
    public void thePageOpensTheRoomsManagementForItsSettingsAndBannedUsers() {
        server = LoggedInStart.server();
        LYGRNCallNativeImp page = page(server.accounts().create("+8613800019303"));
        page.roomSetUp("{\"roomId\":\"10001\"}");
        app.waitFor(() -> app.activity() instanceof LYGRNActivity, 5_000);
        // Management opens the React Native activity with the scene in routeName and the room in
        // json. The id sent as the string "10001" comes back as the number 10001.
        assertEquals("SCENE_ROOM_MANAGE", app.activity().getIntent().getStringExtra("routeName"));
        assertTrue(app.activity().getIntent().getStringExtra("json").contains("\"roomId\":10001"));

        // Going back first means the next wait sees a newly opened LYGRNActivity, not the one
        // already in front.
        app.back().waitFor(() -> !(app.activity() instanceof LYGRNActivity), 5_000);
        page.bannedSetUp("{\"roomId\":\"10002\"}");
        app.waitFor(() -> app.activity() instanceof LYGRNActivity, 5_000);
        assertTrue(app.activity().getIntent().getStringExtra("json").contains("\"roomId\":10002"));
    }

    /** The user in room 10001 with the room's voice service, and a page over the room. */
    private LYGRNCallNativeImp pageInRoom(String phone) {
        server = LoggedInStart.server();
        app = InRoom.enter(server.accounts().create(phone), 10001).waitMillis(1500);
        service = InRoom.voiceService(app);
        return new LYGRNCallNativeImp(new ReactApplicationContext(app.activity()));
    }

    private static void action(LYGRNCallNativeImp page, String action, String params) {
        // The action name and params are spliced into one JSON message, and params goes in
        // unquoted, so it must itself be JSON. Both promise callbacks ignore their outcome, so
        // tests check the engine instead.
        page.react2native("{\"action\":\"" + action + "\",\"params\":" + params + "}", new PromiseImpl(a -> { }, a -> { }));
    }

    @Test
    public void thePageMutesTheRoomsVoicesAndLetsThemBack() {
        LYGRNCallNativeImp page = pageInRoom("+8613800019304");
        page.muteChatRoomVoice(true);
        // The engine is read at once with no wait, so the mute must take effect during the call.
        assertTrue(service.rtcEngine.isAllRemoteAudioMuted());
        page.muteChatRoomVoice(false);
        assertFalse(service.rtcEngine.isAllRemoteAudioMuted());
    }

    @Test
    public void aPersonalPkRivalMutedOnThePageIsMutedInTheRoom() {
        LYGRNCallNativeImp page = pageInRoom("+8613800019305");
        // rivalStatus 2 mutes uid 4242's remote audio and rivalStatus 1 lets it back, as the two
        // asserts show.
        action(page, "kLYRNActionPersonalPkInfo", "{\"uid\":4242,\"rivalStatus\":2}");
        assertTrue(service.rtcEngine.isRemoteAudioMuted(4242));
        action(page, "kLYRNActionPersonalPkInfo", "{\"uid\":4242,\"rivalStatus\":1}");
        assertFalse(service.rtcEngine.isRemoteAudioMuted(4242));
    }

    @Test
    public void theRoomIsSilentWhileAHeadlineSceneShows() {
        LYGRNCallNativeImp page = pageInRoom("+8613800019306");
        // visible 1 mutes all remote audio and visible 0 restores it.
        action(page, "headlineSceneVisible", "{\"tabName\":\"home\",\"visible\":1}");
        assertTrue(service.rtcEngine.isAllRemoteAudioMuted());
        action(page, "headlineSceneVisible", "{\"tabName\":\"home\",\"visible\":0}");
        assertFalse(service.rtcEngine.isAllRemoteAudioMuted());
    }
}
