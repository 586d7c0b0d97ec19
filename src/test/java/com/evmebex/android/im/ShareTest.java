/*
 * Drives a share that starts from the React Native bridge and checks two of the share sheet's
 * outcomes. startAndShare builds the shared world both tests need: a backend and IM server, a
 * saved login, one tagged friend, and a running app that has reached MainActivity with its IM
 * connected. It then posts a commonShareFromRN action and leaves the app on ShareActivity. Each
 * test then taps the sheet's entries by their string-resource labels. It checks the result in the
 * toast, the clipboard, or the payload the friend's IM client receives. end() stops both servers
 * and clears the thread handler that startAndShare installs.
 */
package com.evmebex.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.common.AppReactNativeModule;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.share.ShareActivity;
import com.evmebex.android.share.ShareChannelsTest;
import com.evmebex.android.share.ShareSelectMemberActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.core.service.AppManager2;
import app.core.service.CallService;
import shared.modules.storage.AccountStore;

/**
 * A page's share (as React Native asks for it): the share sheet's WeChat entry (no WeChat on this
 * device), its copy of the link, and its in-app entry, which lists the conversations: the chosen
 * friend gets the share card as an IM message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ShareTest {
    // Set by startAndShare and read by the tests afterwards, so a test must call it first.
    private AppDriver app;
    // Kept so a test can look up the IM client of any account, here the friend's, and read what it
    // received.
    private IMServer im;
    private Accounts.User user;
    private Accounts.User friend;


    // Runs after each test to stop the servers and drop the process-wide uncaught-exception
    // handler, so the next test starts without them.
    @After
    public void end() {
        IMServer.stop();
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The program started by a logged-in user with a friend's conversation; a page shares its link. */
    private void startAndShare(int before) {
        // Exceptions from threads without their own handler are logged instead of ending the run;
        // end() resets this to null.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        im = IMServer.start();
        // Each test passes its own count of filler accounts (8 or 6), all created before user and
        // friend.
        for (int i = 0; i < before; i++) server.accounts().create("+86138000031300" + i); // ids of their own (see PrivateChatTest)
        user = server.accounts().create("+8613800003131");
        friend = server.accounts().create("+8613800003132");
        String token = server.accounts().issueToken(user);
        // Stores the issued token as a kept login, so the app starts signed in as user rather than
        // on a login screen.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "main", token, token, null, "",
                "", user.phone, user.phone, "", "", 0, "", "", "");
        // The tag entry tagged FRIENDS is what gives the member picker its single conversation row
        // besides the header.
        AccountStore.tags().put(String.valueOf(friend.id), "阿青", "", "", System.currentTimeMillis(), TagType.FRIENDS);
        app = AppDriver.start().waitMillis(500);
        // The privacy dialog may appear on a first start; it must be accepted before the app moves
        // on.
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        // Sharing to a friend sends over IM, so the wait covers both the main screen and the IM
        // server seeing this user connected.
        app.waitFor(() -> app.activity() instanceof MainActivity && IMServer.connectedUser() == user.id, 10_000);
        // the tests share one process: the React Native service of this test's Application (see AppReactNativeModuleTest)
        AppManager2.getInstance().register(CallService.class, new AppReactNativeModule(app.activity().getApplicationContext()));
        // The bridge is built on the current activity, so whatever it starts is launched from
        // MainActivity.
        LYGRNCallNativeImp bridge = new LYGRNCallNativeImp(new ReactApplicationContext(app.activity()));

        // urlScheme is a JSON string inside the outer JSON, so its quotes are escaped twice. In
        // the source, \\\" becomes \" in the outer JSON, which decodes to a plain quote in the
        // inner one. Both promise callbacks ignore their arguments.
        bridge.react2native("{\"action\":\"commonShareFromRN\",\"params\":{\"type\":2,\"otherInfo\":{\"reportScheme\":\"\",\"urlScheme\":"
                + "\"{\\\"title\\\":\\\"周末开黑\\\",\\\"share_content\\\":\\\"来一起玩\\\",\\\"share_url\\\":\\\"https://example.com/a\\\"}\"}}}",
                new PromiseImpl(args -> { }, args -> { }));
        app.waitFor(() -> app.activity() instanceof ShareActivity, 5_000);
        // If the sheet never opened, the failure message carries app.describe().
        assertTrue(app.describe(), app.activity() instanceof ShareActivity);
    }

    @Test
    public void weChatIsNotThereAndTheLinkIsCopied() {
        startAndShare(8);
        // Tapping the entry labelled by a_0266 must only raise this toast and keep the sheet open.
        app.tap(RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_0266));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue("the sheet stays", app.activity() instanceof ShareActivity);

        // The same swipe ShareChannelsTest uses is done before the a_0556 entry is tapped.
        ShareChannelsTest.swipeChannels(app);
        app.tap(RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_0556));
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the share_url from the urlScheme payload, not the title or content.
        assertEquals("https://example.com/a", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        // After copying, the sheet finishes by itself, which leaves MainActivity in front.
        app.waitFor(() -> !(app.activity() instanceof ShareActivity), 2_000);
        assertTrue("the sheet closed: " + app.describe(), app.activity() instanceof MainActivity);
    }

    @Test
    public void aShareSentToAFriendArrivesAsACard() {
        startAndShare(6);
        // The a_0158 tap further down sends only after a member has been chosen on this screen.
        app.tap(RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.s_0099));
        app.waitFor(() -> app.activity() instanceof ShareSelectMemberActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof ShareSelectMemberActivity);

        ListView list = (ListView) app.find("listTag");
        // Two entries are awaited because the adapter counts a header row ahead of the one friend
        // tagged in startAndShare.
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5_000);
        assertEquals("the header and the friend's conversation", 2, list.getAdapter().getCount());
        app.tap("阿青");
        // After the friend is chosen, the share's title is on screen before the send tap.
        assertTrue(app.describe(), app.texts().contains("周末开黑"));
        app.tap(RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_0158));

        app.waitFor(() -> !im.client(friend.id).receivedPayloads().isEmpty(), 5_000);
        // Exactly one payload must arrive, so a duplicate send fails here.
        assertEquals(1, im.client(friend.id).receivedPayloads().size());
        Map<String, Object> card = im.client(friend.id).receivedPayloads().get(0);
        // The value is read through Number, so the check holds whether the payload's parser
        // produced an integer or a double.
        assertEquals(6.0, ((Number) card.get("CTT")).doubleValue(), 0);
        String ext = String.valueOf(card.get("EXT"));
        // The card's EXT carries the title as share_title and the shared link as share_ext.
        assertTrue(ext, ext.contains("\"share_title\":\"周末开黑\"") && ext.contains("\"share_ext\":\"https://example.com/a\""));
    }
}
