package com.evmebex.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.RnBridgeEndpoints;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.pay.activity.NewPayActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.core.service.AppManager2;
import app.core.service.CallService;
import shared.modules.storage.AccountStore;

/**
 * The native services React Native pages call (the app's CallService, AppReactNativeModule), called
 * as React Native calls them: through the bridge module LYRNOpenNativeModule (LYGRNCallNativeImp)
 * with a Promise, for a logged-in user on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AppReactNativeModuleTest {
    // Set up anew for each test by startLoggedIn; me is the logged-in user and other is the one
    // acted on.
    private AppDriver app;
    private BackendServer server;
    private Accounts.User me;
    private Accounts.User other;
    // Built on the main screen's activity, so it is only usable once startLoggedIn has reached
    // MainActivity.
    private LYGRNCallNativeImp bridge;

    @Before
    public void startLoggedIn() {
        // React Native's JS engine can't load on the JVM (see MainScreenTest): its thread's failure is logged.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        server = BackendServer.start();
        me = server.accounts().create("+8613800007771");
        me.nickname = "小明";
        other = server.accounts().create("+8613800007772");
        other.nickname = "小红";
        String token = server.accounts().issueToken(me);
        // Stored before the app starts, so that its start finds a logged-in user and goes on to
        // the main screen instead of login.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "小明", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        app = AppDriver.start().waitMillis(500);
        // The notice appears only when no agreement is stored yet, so it is answered only when it
        // is there.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
        assertTrue("the app registered its CallService", AppManager2.getInstance().getCallService() instanceof AppReactNativeModule);
        // The app registers it once per process (AppInitializer); the tests share one process, so the
        // service made for an earlier test's Application is replaced by this test's, as a new process has it.
        AppManager2.getInstance().register(CallService.class, new AppReactNativeModule(app.activity().getApplicationContext()));
        bridge = new LYGRNCallNativeImp(new ReactApplicationContext(app.activity()));
    }

    @After
    public void stopServer() {
        BackendServer.stop();
        // Puts the default handler back so later tests in the same JVM do not inherit the logging
        // one.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** react2native as React Native sends it; the promise's answer once it came. */
    private String react2native(String action, String params) {
        AtomicReference<Object> answer = send(action, params);
        app.waitFor(() -> answer.get() != null, 5_000);
        // Gives null when no answer came within 5 s, so a test comparing with "1" or "0" then
        // fails instead of hanging.
        return answer.get() == null ? null : String.valueOf(answer.get());
    }

    /** react2native for an action that answers nothing. */
    private AtomicReference<Object> send(String action, String params) {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Builds the message React Native sends: params is pasted in as raw JSON, so callers pass
        // a JSON object text, not a quoted string.
        bridge.react2native("{\"action\":\"" + action + "\",\"params\":" + params + "}",
                new PromiseImpl(args -> answer.set(args.length > 0 ? args[0] : ""), args -> answer.set("rejected")));
        return answer;
    }

    @Test
    public void subscribingToARoomAndCancellingItReachTheServer() {
        // The room is owned by the other user, so me subscribes to someone else's room.
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(other.id, "夜聊", 1);

        // The same action with isCancel false subscribes and with isCancel true cancels; both
        // answer "1" on success.
        assertEquals("1", react2native("subscriptionRoom", "{\"roomId\":\"" + room.id + "\",\"isCancel\":false}"));
        assertTrue(RnBridgeEndpoints.subscribes(room, me.id));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());

        assertEquals("1", react2native("subscriptionRoom", "{\"roomId\":\"" + room.id + "\",\"isCancel\":true}"));
        assertFalse(RnBridgeEndpoints.subscribes(room, me.id));
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribingToARoomThatIsNotThereAnswersNo() {
        // No room with this id was created, so the action answers "0".
        assertEquals("0", react2native("subscriptionRoom", "{\"roomId\":\"987654\",\"isCancel\":false}"));
    }

    @Test
    public void takingASeatAndLeavingItFromTheRoomPage() {
        ChatRoomEndpoints.Room room = server.module(ChatRoomEndpoints.class).createRoom(other.id, "夜聊", 1);
        // The JSON is left open after "hug": so each call appends true or false and the closing
        // brace; seatId is empty.
        String seat = "{\"roomId\":\"" + room.id + "\",\"userId\":\"" + me.id + "\",\"seatId\":\"\",\"hug\":";

        AtomicReference<Object> hug = send("setRoomHugMic", seat + "true}"); // taking a seat asks for the microphone
        // The answer comes only after the permission prompt is answered, so follow and allow come
        // before waiting for it.
        app.follow().allow().waitFor(() -> hug.get() != null, 5_000);
        assertEquals("1", String.valueOf(hug.get()));
        assertTrue("on a seat", RnBridgeEndpoints.seated(room, me.id));

        assertEquals("1", react2native("setRoomHugMic", seat + "false}"));
        assertFalse(RnBridgeEndpoints.seated(room, me.id));
    }

    @Test
    public void sendingGiftsToAGiftWallChargesTheBalance() {
        // g_id is itself a JSON text held in a string, mapping gift id "12" to a count of 2, hence
        // the escaped quotes.
        String gifts = "{\"r_user_id\":\"" + other.id + "\",\"g_id\":\"{\\\"12\\\":2}\"}";
        send("giftWallSend", gifts);
        // Sending gives no promise answer to wait on, so the success toast is the sign the send
        // finished.
        app.waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()), 5_000);

        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.module(RnBridgeEndpoints.class).wallCount(other, 12));
        assertEquals(ChatRoomEndpoints.START_BALANCE - 2 * 13, RnBridgeEndpoints.balanceOf(me));
    }

    @Test
    public void aGiftWallSendTheBalanceDoesNotCoverSendsNothingAndOffersTheRecharge() {
        // A balance of 5 is less than one gift 12, which costs 13 as the test above shows.
        me.extra.put("balance", 5L);
        send("giftWallSend", "{\"r_user_id\":\"" + other.id + "\",\"g_id\":\"{\\\"12\\\":1}\"}");
        app.waitFor(() -> app.activity() instanceof NewPayActivity, 5_000);

        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue("the recharge screen opened: " + app.describe(), app.activity() instanceof NewPayActivity);
        assertEquals(0, server.module(RnBridgeEndpoints.class).wallCount(other, 12));
        // The balance stays at 5 and the wall count at 0: a refused send charges nothing.
        assertEquals(5L, RnBridgeEndpoints.balanceOf(me));
    }

    @Test
    public void aScriptGamesResourceIsDownloadedOnceAndThenFoundHere() {
        // scriptId 31 and resource bg.png match the folder and name passed to getResourceFile
        // below, so that file is the one the download writes.
        String res = "{\"scriptId\":31,\"scriptText\":\"\",\"resource\":\"bg.png\"}";
        // This check answers "1" while the resource is absent and "0" once it is on disk.
        assertEquals("not here yet", "1", react2native("kLYRNActionGameCheckScriptResourceAlreay", res));

        assertEquals("download started", "1", react2native("kLYRNActionGameDownloadScriptResource", res));
        java.io.File file = modules.script.sdk.core.download.ScriptDownloader.getInstance().getResourceFile("31", "bg.png");
        // The download only starts with the answer, so the test waits for the file itself to
        // appear.
        app.waitFor(file::isFile, 5_000);
        assertTrue(file.isFile());

        assertEquals("here", "0", react2native("kLYRNActionGameCheckScriptResourceAlreay", res));
    }

    @Test
    public void aSquareChatTextKeepsTheReceiverAsARecentStrangerChat() {
        String message = "{\"type\":1,\"content\":\"你好呀\",\"toastText\":\"已发送\",\"receiver\":{\"userId\":" + other.id
                + ",\"userName\":\"小红\",\"avatar\":\"\"}}";
        send("kLYRNActionNewUserSquareChat", message);
        // Nothing answers this action, so the test waits for the stranger entry to appear in the
        // local store.
        app.waitFor(() -> AccountStore.strangers().getStranger(String.valueOf(other.id)) != null, 5_000);

        assertEquals("小红", AccountStore.strangers().getStranger(String.valueOf(other.id)).getNickName());
    }

    @Test
    public void blockingAUserFromTheirPageMovesThemToTheBlacklist() {
        // The user id is sent both at the top of params and inside userinfo.
        send("blockUserSuccess", "{\"userId\":\"" + other.id + "\",\"userinfo\":{\"user_id\":\"" + other.id
                + "\",\"username\":\"小红\"}}");
        // Blocking is checked in the local account store, not on the server.
        app.waitFor(() -> AccountStore.blacklist().isBlocked(String.valueOf(other.id)), 5_000);

        assertTrue(AccountStore.blacklist().isBlocked(String.valueOf(other.id)));
    }

    @Test
    public void theAppsBaseInfoCarriesTheSignedInUser() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Called directly instead of through react2native, and read at once without waiting: the
        // promise has to be answered during the call.
        bridge.getAppBaseInfo(new PromiseImpl(args -> answer.set(args[0]), args -> answer.set("rejected")));

        org.json.JSONObject info = new org.json.JSONObject(String.valueOf(answer.get()));
        assertEquals(String.valueOf(me.id), info.getString("user_id"));
        assertEquals("小明", info.getString("nickName"));
        assertTrue(info.getBoolean("isLogin"));
        // No chat room or voice call has been started in this test, so both live flags read "0".
        assertEquals("0", info.getString("chatroomLiving"));
        assertEquals("0", info.getString("audioCallLiving"));
    }

    @Test
    public void aPageSharedByItsSchemeOpensTheShareSheetWithItsLink() {
        send("commonShareFromRN", "{\"type\":2,\"otherInfo\":{\"reportScheme\":\"\",\"urlScheme\":"
                + "\"{\\\"title\\\":\\\"周末开黑\\\",\\\"share_url\\\":\\\"https://example.com/a\\\"}\"}}");
        app.waitFor(() -> app.activity() instanceof com.evmebex.android.share.ShareActivity, 5_000);

        assertTrue(app.describe(), app.activity() instanceof com.evmebex.android.share.ShareActivity);
        // The share activity receives the share as a Parcelable extra under this key.
        com.evmebex.share.entity.ShareEntity shared = app.activity().getIntent().getParcelableExtra("share_lyg_entity");
        assertEquals("周末开黑", shared.getTitle());
        assertEquals("a share without a click type opens its link", 4, shared.getClick_type());
        assertEquals("https://example.com/a", shared.getExt());
    }

    @Test
    public void aVoiceCallTheBalanceDoesNotCoverIsRefused() {
        me.extra.put("balance", 0L);
        // Called on the bridge directly, with the balance set to 0 just before.
        bridge.voiceCall(String.valueOf(other.id), "小红", 0);
        app.waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()), 5_000);

        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
    }
}
