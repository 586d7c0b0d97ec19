/*
 * Tests that a suona line sent by another user reaches the room over IM as command 17104 and shows
 * as one danmu. The test starts the in-process IM server and waits for the app's IM connection. It
 * then has a second client send the line and reads the DanmakuView's private list until a danmaku
 * appears. The danmaku's tag carries the decoded command, whose content and sender name are
 * checked.
 */
package com.evmebex.chatroom.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import master.flame.danmaku.ui.widget.DanmakuView;

/** Another user's suona line flies over the room as a danmu (the IM's command 17104). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomDanmuTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void anotherUsersSuonaShowsAsADanmu() throws Exception {
        BackendServer server = LoggedInStart.server();
        // The danmu travels over IM, so the IM server must run before the app enters.
        IMServer.start();
        Accounts.User me = server.accounts().create("+8613800006501");
        AppDriver app = InRoom.enter(me, 10001);
        // The line is sent only after the app's IM connection is logged in as this user, so the
        // pushed command can reach the app.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 8_000);
        SecondClient anna = new SecondClient(server, "+8613800006502", "Anna").enter(10001);
        // Unlike the plain chat lines other tests send, this one carries text_type 1.
        anna.call("chatroom/message/send", "room_id", "10001", "content", "今晚八点开黑", "text_type", "1");
        // The danmaku view sits inside the speaker_danmuku container; both must be visible for the
        // test to pass.
        DanmakuView screen = (DanmakuView) app.find("speaker_danmuku").findViewById(com.evmebex.android.R.id.dd_danmaku_view);
        app.waitFor(() -> shown(screen).size() > 0, 8_000);

        assertEquals(View.VISIBLE, app.find("speaker_danmuku").getVisibility());
        // Exactly one danmaku is expected for the one line sent.
        assertTrue(app.describe(), shown(screen).size() == 1 && screen.getVisibility() == View.VISIBLE);
        // Each danmaku's tag is a map whose data entry holds the CMD17104 the app built from the
        // IM push.
        CMD17104 danmu = (CMD17104) ((Map<?, ?>) shown(screen).get(0).tag).get("data");
        assertEquals("今晚八点开黑", danmu.getContent());
        assertEquals("Anna", danmu.getUserName());
    }

    /** The danmakus the view holds (its own list). */
    @SuppressWarnings("unchecked")
    private static List<master.flame.danmaku.danmaku.model.BaseDanmaku> shown(DanmakuView view) {
        // Reads DanmakuView's private danmakus field by reflection; a missing field or denied
        // access becomes an IllegalStateException, so the test fails with its cause.
        try {
            java.lang.reflect.Field list = DanmakuView.class.getDeclaredField("danmakus");
            list.setAccessible(true);
            return (List<master.flame.danmaku.danmaku.model.BaseDanmaku>) list.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
