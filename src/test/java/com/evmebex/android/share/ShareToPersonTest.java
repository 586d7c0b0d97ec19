/*
 * Enters room 10001 as a new user with the IM server up, opens the room's share sheet, picks the
 * recommended 房主小美 row from the 推荐 tab, types a note in the confirm dialog and sends it. The
 * account found by its phone number must then receive two IM payloads: one with ST "6" whose EXT
 * share_ext names the room, and one whose M is the typed text. sheetShows looks only inside the
 * current dialog's window, so the same name on the room's host seat behind the sheet does not
 * count.
 */
package com.evmebex.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A room shared from its share sheet to a person it recommends: the card reaches her chat. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ShareToPersonTest {
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void theRoomSharedToTheRecommendedOwnerReachesHerChat() {
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800012801");
        Accounts.User owner = server.accounts().byPhone("+8613900000001");
        AppDriver app = InRoom.enter(me, 10001);
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        app.tap("ibShare");
        // The first wait only needs the row loaded in the sheet. The second, after switching to
        // 推荐, needs it visible on screen, so the tap that follows can reach it.
        app.waitFor(() -> sheetShows(app, "房主小美", false), 5_000);
        app.tap("推荐");
        app.waitFor(() -> sheetShows(app, "房主小美", true), 5_000);
        app.tap("房主小美");
        app.waitFor(() -> app.find("dialog_right_button") != null, 5_000);
        assertTrue("no dialog for the words to send with the card; " + app.describe(), app.find("dialog_right_button") != null);
        app.type("comment_message", "来玩呀").tap("dialog_right_button");
        // Two payloads are expected, because the card and the typed words arrive as separate
        // messages.
        app.waitFor(() -> im.client(owner.id).receivedPayloads().size() == 2, 5_000);

        List<Map<String, Object>> sent = im.client(owner.id).receivedPayloads();
        // The card is picked out by ST "6" rather than by position, so the order in which the two
        // messages arrive does not matter.
        Map<String, Object> card = sent.stream().filter(p -> "6".equals(p.get("ST"))).findFirst().orElse(null);
        assertTrue("the room's card and the words typed with it: " + sent, card != null
                && sent.stream().anyMatch(p -> "来玩呀".equals(p.get("M"))));
        // EXT is parsed with fastjson, and its share_ext, itself a JSON string, must equal exactly
        // {"room_id":"10001"}, with the id as a string.
        assertEquals("{\"room_id\":\"10001\"}", JSON.parseObject(String.valueOf(card.get("EXT"))).getString("share_ext"));
    }

    /** The share sheet's own row of that name, loaded (and on screen when asked): the room's host seat behind it shows the same name. */
    private static boolean sheetShows(AppDriver app, String name, boolean onScreen) {
        // With no dialog up, the sheet is not there yet, and returning false keeps the poll
        // waiting.
        if (app.dialog() == null) return false;
        ArrayList<View> found = new ArrayList<>();
        app.dialog().getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // A zero height means the row is not laid out yet. With onScreen set, the row must also be
        // shown and have some part inside the visible screen.
        return found.stream().anyMatch(v -> v.getHeight() > 0 && (!onScreen || v.isShown() && v.getGlobalVisibleRect(new Rect())));
    }
}
