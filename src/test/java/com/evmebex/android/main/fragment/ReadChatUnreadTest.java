package com.evmebex.android.main.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A conversation read in its chat loses its unread count: its row and the 消息 tab's badge no longer show it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ReadChatUnreadTest {
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aChatReadClearsItsUnreadCount() {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800002421");
        Accounts.User owner = server.accounts().byPhone("+8613900000001");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        im.client(owner.id).sendText(me.id, "在吗");
        im.client(owner.id).sendText(me.id, "我在10001等你");
        app.tap("main_tab_message");
        app.waitFor(() -> app.findText("我在10001等你") != null && shown(app, "tv_unreadmsg_count").equals("2"), 5_000);
        assertEquals(app.describe(), "2", shown(app, "tv_unreadmsg_count"));

        app.tap("房主小美");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        app.back();
        app.waitFor(() -> app.activity() instanceof MainActivity && shown(app, "tv_unreadmsg_count").isEmpty(), 5_000);
        assertEquals(app.describe(), "", shown(app, "tv_unreadmsg_count"));
        assertEquals("", shown(app, "main_tab_unread"));
    }

    /** The text a view shows, "" when it is hidden. */
    private static String shown(AppDriver app, String id) {
        View v = app.find(id);
        return v == null || !v.isShown() ? "" : ((TextView) v).getText().toString();
    }
}
