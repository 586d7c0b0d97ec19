/*
 * Drives the Messages tab of a signed-in app against the backend. One test seeds conversations as
 * tag entries with last-message times and checks their order and that a tap opens
 * SingleChatActivity for the right target. Two tests have the server send system messages and
 * check SysMessagesActivity: 20 per page, an older page on pull-down, deletion by long press, and
 * entries whose extras are null, empty or not JSON. The last cuts the network to show the
 * disconnection strip and taps its button to reconnect. count(), row() and find() are the shared
 * readers the tests use to inspect lists and dialogs.
 */
package com.evmebex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.MessagesEndpoints;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.im.sdk.util.IMConfigKey;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.message.activity.SysMessagesActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import shared.modules.storage.AccountStore;

/**
 * The Messages tab: the user's conversations as the IM layer keeps them (newest first, a tap opens the
 * chat), and the system messages the server sent (newest page first, older pages by pulling down, delete
 * by long press).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
// the connection strip's test runs first: the app's IM keeps statics that a test before it in this JVM leaves behind
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMessagesTest {
    // Set by each test's start and read by count(), so count() works only after a test has started
    // the app.
    private AppDriver app;

    // Each test starts through LoggedInStart, so LoggedInStart.end resets its shared state after
    // every test.
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theConversationsAreListedNewestFirstAndOneOpensItsChat() {
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create("+8613800002361");
        Accounts.User older = server.accounts().create("+8613800002362");
        Accounts.User newer = server.accounts().create("+8613800002363");
        LoggedInStart.saveLogin(user);
        long now = System.currentTimeMillis();
        // Sixty seconds old against one second old, so 小雨 (newer) must sort above 阿青 (older)
        // despite being a stranger.
        AccountStore.tags().put(String.valueOf(older.id), "阿青", "", "明天见", now - 60_000, TagType.FRIENDS);
        AccountStore.tags().put(String.valueOf(newer.id), "小雨", "", "在吗", now - 1_000, TagType.STRANGER);
        app = LoggedInStart.start();

        app.tap("main_tab_message");
        RecyclerView list = (RecyclerView) app.find("main_chat_list");
        // Rows are read only once both conversations are in the adapter.
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5_000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("小雨", ((TextView) row(list, 0).findViewById(com.evmebex.android.R.id.tv_nickname)).getText().toString());
        assertEquals("阿青", ((TextView) row(list, 1).findViewById(com.evmebex.android.R.id.tv_nickname)).getText().toString());

        app.tap("阿青");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        assertEquals(app.describe(), SingleChatActivity.class, app.activity().getClass());
        // The chat is opened for the older account's id, taken from the intent's "ChatTarget"
        // extra.
        assertEquals(String.valueOf(older.id), app.activity().getIntent().getStringExtra("ChatTarget"));
    }

    @Test
    public void theSystemMessagesPageFromTheServerAndALongPressDeletesOne() {
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create("+8613800002364");
        // Twenty-five messages against a 20-message page leave 5 for the older page.
        for (int i = 1; i <= 25; i++) {
            server.module(MessagesEndpoints.class).sendSystemMessage(user.id, 0, "通知 " + i, "系统通知", "{}", 0);
        }
        LoggedInStart.saveLogin(user);
        app = LoggedInStart.start();

        app.tap("main_tab_message").tap("main_chat_sys_entry");
        // count() reports −1 off this screen, so the wait ends only on SysMessagesActivity showing
        // the first page.
        app.waitFor(() -> app.activity() instanceof SysMessagesActivity && count() == 20, 10_000);
        assertEquals(app.describe(), 20, count());
        // The first 20 messages are also in the local store, as page 0.
        assertEquals("the newest page", 20, AccountStore.getMessageStore().getSystemMessages(0, 20).size());

        ((EvmeBexRefreshLayout) app.find("refresh_content")).autoRefresh();
        app.follow();
        // 20 + 5 = 25 once the older page is placed in front.
        assertEquals("the older page in front", 25, count());

        RecyclerView list = (RecyclerView) app.waitMillis(500).find("sys_message_recyclerview"); // the page has settled
        // The older page sits at the front, so the oldest entry "通知 1" is reached by scrolling to
        // the top.
        list.scrollToPosition(0);
        app.follow().longPress("通知 1");
        assertNotNull(app.dialog());
        assertTrue(app.texts().toString(), app.texts().contains("确定删除该条消息吗？"));
        // This test confirms the delete through the dialog's NEGATIVE action, found by its tag on
        // the decor view.
        find(app.dialog().getWindow().getDecorView(), DialogAction.NEGATIVE).performClick();
        app.follow();
        assertEquals(24, count());
        // Pages 0 and 1 of size 20 together must hold 24, i.e. 20 + 4, so the delete also reached
        // the store.
        List<Object> stored = new ArrayList<>(AccountStore.getMessageStore().getSystemMessages(0, 20));
        stored.addAll(AccountStore.getMessageStore().getSystemMessages(1, 20));
        assertEquals(24, stored.size());
    }

    @Test
    public void systemMessagesWithoutUsableExtrasStillListAndTheScreenOpensAgain() {
        BackendServer server = LoggedInStart.server();
        Accounts.User user = server.accounts().create("+8613800002366");
        MessagesEndpoints messages = server.module(MessagesEndpoints.class);
        // The extras cover null, empty and plain text; all four entries must still list.
        messages.sendSystemMessage(user.id, 1000, "你已被禁言", "禁言通知", null, 0);
        messages.sendSystemMessage(user.id, 1001, "你已被解禁", "解禁通知", null, 0);
        messages.sendSystemMessage(user.id, 2000, "好友邀请", "好友邀请", "", 0);
        messages.sendSystemMessage(user.id, 0, "本周活动见广场", "活动通知", "本周活动", 0); // the newest, its ext no JSON
        LoggedInStart.saveLogin(user);
        app = LoggedInStart.start();

        app.tap("main_tab_message").tap("main_chat_sys_entry");
        app.waitFor(() -> count() == 4, 10_000);
        assertEquals(app.describe(), 4, count());

        // opened again, the messages are the stored ones
        app.back().waitFor(() -> !(app.activity() instanceof SysMessagesActivity), 5_000);
        app.tap("main_chat_sys_entry").waitFor(() -> count() == 4, 5_000);
        assertEquals(app.describe(), 4, count());
        assertTrue(app.texts().toString(), app.texts().contains("本周活动见广场"));
    }

    @Test
    public void aConnectionStripShowsWhileTheImIsDownAndItsButtonReconnects() {
        BackendServer server = LoggedInStart.server();
        LoggedInStart.saveLogin(server.accounts().create("+8613800002365"));
        app = LoggedInStart.start();
        app.tap("main_tab_message");
        app.waitFor(() -> !app.texts().contains("消息连接已断开"), 5_000);
        assertFalse(app.describe(), app.texts().contains("消息连接已断开"));

        // the network goes, and the IM connection with it
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before reconnecting.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network, plus the connectivity broadcast, is what brings the IM connection
        // down.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits on the IM layer's own Connected flag, so the strip is checked only after the
        // disconnect has registered.
        app.waitFor(() -> !IMConfigToolkit.getBoolean(IMConfigKey.Connected, false), 5_000);
        assertTrue(app.describe(), app.texts().contains("消息连接已断开"));

        // The network comes back before the tap, so the reconnect can succeed.
        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        app.tap("重新连接").waitFor(() -> !app.texts().contains("消息连接已断开"), 5_000);
        assertFalse(app.describe(), app.texts().contains("消息连接已断开"));
    }

    // −1 stands for "not on the system messages screen, or no adapter yet", so wait conditions
    // stay false instead of throwing.
    private int count() {
        if (!(app.activity() instanceof SysMessagesActivity)) return -1;
        RecyclerView list = (RecyclerView) app.find("sys_message_recyclerview");
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Only rows that have been laid out have a holder; the assert names the position if it is
        // missing.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shown", h);
        return h.itemView;
    }

    // Searches depth-first and returns the first view whose tag equals the given object, or null
    // when none does.
    private static View find(View v, Object tag) {
        if (tag.equals(v.getTag())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), tag);
                if (f != null) return f;
            }
        }
        return null;
    }
}
