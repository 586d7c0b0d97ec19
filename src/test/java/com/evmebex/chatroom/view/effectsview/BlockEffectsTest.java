/*
 * Enters room 10001 with IM running, pushes a materials upgrade (IM 17107) so material 1066
 * becomes known, then opens the tools menu's effects item and turns on gift-effect blocking. It
 * waits for the server's read of the blocking state and for idle HTTP before tapping, and for the
 * confirming toast before closing the sheet. A second client then sends gift 66 to the owner. The
 * gift must reach the room's message list, but the big-gift player must never be handed material
 * 1066's MP4. The helpers read the message manager singleton, the fragment's mp4 view by
 * reflection, and the backend log.
 */
package com.evmebex.chatroom.view.effectsview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.GiftEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.download.MaterialManager;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.core.base.net.ApiClient;

import core.chat.room.message.ChatMessageManager;
import okhttp3.OkHttpClient;

/** The tools menu's effects item opens the blocking sheet; with gift effects blocked a big gift plays no effect. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class BlockEffectsTest {
    // Kept as a field so shows and playingRocket can reach it from lambdas.
    private AppDriver app;

    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    // Depth-first search for the first TextView whose whole text equals the string; returns null
    // when none matches.
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private boolean shows(String text) {
        // Returns false, not an exception, when no dialog is on top, so waitFor can poll it.
        return app.dialog() != null && find(app.dialog().getWindow().getDecorView(), text) != null;
    }

    private boolean giftListed() {
        // True as soon as any message line carries a gift bean; it does not check which gift.
        for (ChatRoomListMsgBean line : ChatMessageManager.getInstance().getMessages()) {
            if (line.getChatRoomGiftsBean() != null) return true;
        }
        return false;
    }

    private boolean playingRocket() {
        // The expected file is material 1066's directory plus "1066.mp4".
        File mp4 = new File(MaterialManager.getMaterialDir(1066) + "1066.mp4");
        // The player's animParamsConfig, read by reflection; it is null until something has been
        // given to play.
        Object config = ReflectionHelpers.getField(InRoom.fragment(app).mp4View, "animParamsConfig");
        // String.valueOf turns a null path into "null", which never ends with the MP4 path, so an
        // unset path counts as not playing.
        return config != null && String.valueOf((Object) ReflectionHelpers.getField(config, "path")).endsWith(mp4.getPath());
    }

    private static long reads(BackendServer server, Accounts.User me) {
        // Counts backend log lines recording an effect-blocking read for this account. Counting
        // before and after shows whether a new read happened.
        return server.log().stream().filter(line -> line.startsWith("effect blocking read by " + me.id + ":")).count();
    }

    @Test
    public void blockedGiftEffectsStayHidden() {
        IMServer im = IMServer.start();
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007511");
        app = InRoom.enter(me, 10001);
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        im.sendSystem(me.id, 9, 403, "17107", server.module(GiftEndpoints.class).materialsUpgrade());
        // Waits until the material manager knows 1066, so the gift would have an MP4 to play if it
        // were not blocked.
        app.waitFor(() -> MaterialManager.getInstance().getMaterial(1066) != null, 5_000);
        app.waitMillis(700);
        // Baseline taken before the sheet opens, so the wait below only counts the sheet's own
        // read.
        long readsBefore = reads(server, me);
        app.tap("ibTopMore");
        app.waitFor(() -> shows("特效"), 5_000);
        View item = find(app.dialog().getWindow().getDecorView(), "特效");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        app.waitFor(() -> app.find("gift_effect_layout") != null, 5_000);
        // the sheet asks the server for the blocking state first: its late answer would undo the tap below
        OkHttpClient http = ReflectionHelpers.getStaticField(ApiClient.class, "HTTP");
        // Needs a new read and no running calls on the app's shared OkHttp client, plus 700 ms
        // more, before the tap.
        app.waitFor(() -> reads(server, me) > readsBefore && http.dispatcher().runningCallsCount() == 0, 8_000).waitMillis(700);
        app.tap("mRel_show");
        // A second client signed in as the same account, so the server's stored state can be read
        // directly.
        SecondClient mine = new SecondClient(server, me);
        // the sheet keeps the block only once the answer reaches it (its toast): closing it before drops the answer
        app.waitFor(() -> app.toasts().contains("屏蔽送礼特效已开启"), 5_000);
        // The server must report is_open true after the toast.
        assertTrue(mine.call("chatroom/effect_service/get").toString().contains("\"is_open\":true"));
        // Closes the sheet only after the toast, as the comment above requires.
        app.back();
        SecondClient anna = new SecondClient(server, "+8613800007512", "Anna").enter(10001);
        // Gift 66 is sent to the room owner from the other account.
        anna.call("chatroom/gift/send", "room_id", "10001", "gift_id", "66", "num", "1",
                "to_user_ids", String.valueOf(InRoom.room(10001).ownerId));
        app.waitFor(this::giftListed, 8_000);
        assertTrue(app.describe(), giftListed());
        // unblocked, the room's big-gift player is handed 火箭's MP4 (GiftSendTest); blocked, it never is
        app.waitFor(this::playingRocket, 8_000);
        assertFalse(app.describe(), playingRocket());
    }
}
