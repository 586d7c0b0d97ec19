/*
 * Starts the whole app under Robolectric for a logged-in user against an in-process backend, then
 * checks the screens reached from a chat's menu, a game's result list, a web page's scheme, pushes
 * and a React Native call. Each test seeds its data, either as a chat tag or stored result before
 * start() or as a push just after. start() launches the app, accepts the privacy dialog and waits
 * for MainActivity. The test then drives taps or broadcasts through AppDriver. It asserts on the
 * activity or dialog that results, or on the extras of the intent that started it. The backend and
 * the exception handler are reset after each test.
 */
package app.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.R;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.push.Push1v1Bean;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.activity.LYGRNActivity;
import com.evmebex.reactnative.activity.ReactFloatActivity;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.webview.activity.NoTitleWebViewActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.modules.main.push.WindowPushBean;
import shared.modules.storage.AccountStore;

/**
 * The app's ChatModule and the navigators handed on to it, from the program's start for a logged-in
 * user: a user's card from a chat, following from a game's result list, publishing from a web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ChatModuleTest {
    // Set fresh in users() before every test, so no test sees another's accounts or extras.
    private BackendServer server;
    private Accounts.User me;
    // The second user: the chat partner, the other player, the companion of a push.
    private Accounts.User other;

    @Before
    public void users() {
        // React Native's JS engine can't load on the JVM (see MainScreenTest): its thread's failure is logged.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        // A new backend per test; it is stopped in stop(), so stored extras never carry over.
        server = BackendServer.start();
        me = server.accounts().create("+8613800008801");
        other = server.accounts().create("+8613800008802");
        // This nickname is the text the tests later find on screen, as the chat row or the result
        // row.
        other.nickname = "阿青";
        String token = server.accounts().issueToken(me);
        // Saved before any AppDriver starts, so the launcher finds a logged-in user.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
    }

    @After
    public void stop() {
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // Waits up to 10 s for MainActivity. waitFor does not throw, so a start that never reaches it
    // fails at the test's first later step.
    private static AppDriver start() {
        AppDriver app = AppDriver.start().waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        return app;
    }

    @Test
    public void aChatsMenuOpensTheUsersCard() {
        // The tag is stored before the app starts, which gives the messages tab a row named 阿青 to
        // tap.
        AccountStore.tags().put(String.valueOf(other.id), "阿青", "", "在吗", System.currentTimeMillis(), TagType.FRIENDS);
        AppDriver app = start();
        app.tap("main_tab_message");
        app.waitFor(() -> app.findText("阿青") != null, 5_000).tap("阿青");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);

        app.tap("im_right_btn");
        // The chat's menu is a PopupWindow, not a dialog or an activity. It is taken from
        // Robolectric's latest popup, and its item is clicked directly.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the chat's menu", menu);
        menu.getContentView().findViewById(R.id.menu_person_info).performClick();
        app.waitFor(() -> app.activity() instanceof ReactFloatActivity, 5_000);

        assertTrue(app.describe(), app.activity() instanceof ReactFloatActivity);
        // The user card is recognised by its routeName, and by the other user's id, quoted as a
        // string, inside the params JSON.
        assertEquals("USER_CARD", app.activity().getIntent().getStringExtra("routeName"));
        assertTrue(app.activity().getIntent().getStringExtra("params"),
                app.activity().getIntent().getStringExtra("params").contains("\"userId\":\"" + other.id + "\""));
    }

    @Test
    public void aChatsMenuAsksBeforeClearingInRowsReadableOnTheDarkSheet() {
        AccountStore.tags().put(String.valueOf(other.id), "阿青", "", "在吗", System.currentTimeMillis(), TagType.FRIENDS);
        AppDriver app = start();
        app.tap("main_tab_message");
        app.waitFor(() -> app.findText("阿青") != null, 5_000).tap("阿青");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);

        app.tap("im_right_btn");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_chat_clear).performClick();
        // Clearing must first ask, through the dark list dialog, before anything is cleared.
        app.waitFor(() -> app.dialog() instanceof CommonDarkListDialog, 5_000);
        assertNotNull(app.describe(), app.findText("确定清空聊天记录吗？"));
        // The sheet's colour is read from the background of menu_content's parent, which must be a
        // ColorDrawable for this cast to hold.
        int sheet = ((ColorDrawable) ((View) app.find("menu_content").getParent()).getBackground()).getColor();
        for (String row : new String[] {"确定清空聊天记录吗？", "清除", "取消"}) {
            int text = ((TextView) app.findText(row)).getCurrentTextColor();
            // Each row's text must be more than 0.5 brighter in luminance than the sheet. For
            // example, white text (1.0) on black (0.0) gives 1.0 and passes. Text darker than the
            // sheet gives a negative difference and fails.
            assertTrue(row + " readable", Color.luminance(text) - Color.luminance(sheet) > 0.5f);
        }
        app.tap("清除");
        // Both conditions are required together: the success toast was shown, and the dialog has
        // closed.
        assertTrue(app.describe(), app.toasts().contains("清除成功") && app.dialog() == null);
    }

    @Test
    public void aGamesResultListFollowsAndUnfollowsAPlayer() {
        // The board is built from insertion-ordered maps. Only the other player carries isFollowed
        // 0, so their row starts in the follow state.
        Map<String, Object> mine = new LinkedHashMap<>();
        mine.put("uid", me.id);
        mine.put("userName", "me");
        Map<String, Object> theirs = new LinkedHashMap<>();
        theirs.put("uid", other.id);
        theirs.put("userName", "阿青");
        theirs.put("isFollowed", 0);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("uuid", "board-1");
        result.put("rounds", 3);
        result.put("board", new ArrayList<>(Arrays.asList(mine, theirs)));
        // Stored in me's extras under a key that names the board's uuid, the same uuid written to
        // PokerUuid below.
        me.extra.put("poker_result:board-1", result);
        AppDriver app = start();
        // the card room, at its game's end (as the room does)
        SPHelper.write(me.id + "_PokerOver", true);
        SPHelper.write(me.id + "_PokerUuid", "board-1");
        SPHelper.write(me.id + "_GameType", 6);
        BroadcastCenter.getInstance().action("ACTION_GAME_POKER_RESULT").broadcast();
        // Waiting for an adapter, not just the view, makes sure the list has its rows before a row
        // is searched.
        app.waitFor(() -> app.find("recyclerView") instanceof RecyclerView
                && ((RecyclerView) app.find("recyclerView")).getAdapter() != null, 5_000);
        RecyclerView players = (RecyclerView) app.find("recyclerView");
        assertNotNull(app.describe(), players);
        // Climbs from the name's text view up to the list's direct child, so that iv_focus is
        // looked up in this player's row only.
        View row = app.findText("阿青"); // the other player's row
        while (row != null && row.getParent() != players) row = (View) row.getParent();
        assertNotNull(app.describe(), row);
        View follow = row.findViewById(R.id.iv_focus);

        follow.performClick();
        // The follow is checked on the backend's side through following(), not on screen.
        app.waitFor(() -> following(me).contains(other.id), 5_000);
        assertTrue("followed", following(me).contains(other.id));

        // the row turns to unfollow once the answer reaches the app
        app.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 5_000);
        app.waitMillis(600);
        follow.performClick();
        app.waitFor(() -> !following(me).contains(other.id), 5_000);
        assertFalse("unfollowed", following(me).contains(other.id));
    }

    @SuppressWarnings("unchecked")
    private static List<Long> following(Accounts.User user) {
        Object follows = user.extra.get("follows");
        return follows == null ? new ArrayList<>() : new ArrayList<>((java.util.Collection<Long>) follows);
    }

    @Test
    public void aWebPageOpensThePublishPage() {
        AppDriver app = start();
        // a web page of a local H5 package (its opener names the package's path setting)
        app.activity().startActivity(new Intent(app.activity(), NoTitleWebViewActivity.class)
                .putExtra("webview_url", server.url() + "/h5/event").putExtra("local_path_key", "h5_event_path"));
        app.waitFor(() -> app.activity() instanceof NoTitleWebViewActivity, 5_000);
        ((NoTitleWebViewActivity) app.activity()).handleUrlScheme(
                "evmebex://openWebview?result={\"type\":\"1\",\"url\":\"https://h5.example/post\"}");
        app.waitFor(() -> app.activity() instanceof LYGRNActivity, 5_000);

        assertTrue(app.describe(), app.activity() instanceof LYGRNActivity);
        assertEquals("SCENE_ESPORT_COMMUNITY_PUBLISH", app.activity().getIntent().getStringExtra("routeName"));
        assertTrue(app.activity().getIntent().getStringExtra("json"),
                app.activity().getIntent().getStringExtra("json").contains("h5.example"));
    }

    @Test
    public void aCompanionsPushOpensTheirPage() {
        AppDriver app = start();
        // Parsed from JSON so the nested user carries the other user's id, which the opened page's
        // params must contain.
        Push1v1Bean push = new Gson().fromJson("{\"id\":9,\"name\":\"王者荣耀\",\"user\":{\"id\":" + other.id
                + ",\"username\":\"阿青\"}}", Push1v1Bean.class);
        // IM command 9225, handed on as ImSdkHelper does
        BroadcastCenter.getInstance().intent(new Intent().putExtra("WindowPushBean", push)).action("ACTION_PUSH_1V1").broadcast();
        // follow() runs the broadcast's receiver on the main looper; the popup is only looked up
        // after it.
        app.follow();
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the companion's push", window);
        assertTrue(window.isShowing());

        // Tapping the popup's room area opens the companion's page as a React float screen.
        window.getContentView().findViewById(R.id.rl_room).performClick();
        app.waitFor(() -> app.activity() instanceof ReactFloatActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof ReactFloatActivity);
        assertTrue(app.activity().getIntent().getStringExtra("params"),
                app.activity().getIntent().getStringExtra("params").contains("\"userId\":\"" + other.id + "\""));
    }

    @Test
    public void aWindowPushOpensItsLinkOnlyFromItsText() {
        AppDriver app = start();
        WindowPushBean push = new WindowPushBean();
        push.title = "活动";
        push.content = "今晚八点开播";
        push.scheme = server.url() + "/h5/event";
        // Same action as the companion's push, but with a WindowPushBean, which shows as a dialog
        // rather than a popup.
        BroadcastCenter.getInstance().intent(new Intent().putExtra("WindowPushBean", push)).action("ACTION_PUSH_1V1").broadcast();
        app.follow();
        assertNotNull("the push", app.dialog());
        // Back closes the dialog. After 300 ms MainActivity must still be on top, showing that
        // dismissing the push opened nothing.
        app.back().waitMillis(300);
        assertTrue("closed with back, the push opens nothing: " + app.describe(), app.activity() instanceof MainActivity);

        // Broadcast again because the first push was dismissed. This time its content text is
        // tapped, and the web activity must receive the push's scheme as webview_url.
        BroadcastCenter.getInstance().intent(new Intent().putExtra("WindowPushBean", push)).action("ACTION_PUSH_1V1").broadcast();
        app.follow().tap("今晚八点开播");
        app.waitFor(() -> app.activity() instanceof NoTitleWebViewActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof NoTitleWebViewActivity);
        assertEquals(push.scheme, app.activity().getIntent().getStringExtra("webview_url"));
    }

    @Test
    public void aRoomsReactNativePageOpensAUsersCard() {
        AppDriver app = start();
        // The roomId "5" sent here must come back in the card's params as the source room_5.
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).react2native("{\"action\":\"showUserCardRN\","
                + "\"params\":{\"roomId\":\"5\",\"userId\":\"" + other.id + "\",\"jsonString\":\"{}\"}}",
                new PromiseImpl(a -> { }, a -> { }));
        app.waitFor(() -> app.activity() instanceof ReactFloatActivity, 5_000);

        assertTrue(app.describe(), app.activity() instanceof ReactFloatActivity);
        assertEquals("USER_CARD", app.activity().getIntent().getStringExtra("routeName"));
        assertTrue(app.activity().getIntent().getStringExtra("params"),
                app.activity().getIntent().getStringExtra("params").contains("\"source\":\"room_5\""));
    }
}
