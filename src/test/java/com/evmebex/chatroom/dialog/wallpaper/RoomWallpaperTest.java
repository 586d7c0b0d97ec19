/*
 * Tests the wallpaper picker in play room 10003. The owner opens the play menu's 壁纸 entry and
 * waits for three pictures. Clicking the second one must set the app's room background URL at
 * once. A second client that enters the room afterwards must get the same URL in the room data it
 * receives.
 */
package com.evmebex.chatroom.dialog.wallpaper;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.seats.SecondClient;
import com.google.gson.JsonObject;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.chatroom.manager.ChatRoomManager;

/** The owner of a play room (10003, template 12) picks a wallpaper from the play menu: the room shows it, and
 * a user entering later gets it with the room. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomWallpaperTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerPicksAWallpaper() {
        BackendServer server = LoggedInStart.server();
        AppDriver app = InRoom.enter(server.accounts().byId(InRoom.room(10003).ownerId), 10003);
        // Each tap is preceded by a pause so that the menu is open before 壁纸 is tapped.
        app.waitMillis(1000).tap("ibPlayMenu").waitMillis(700).tap("壁纸");
        // The picker's list must exist and have three children before one is clicked.
        app.waitFor(() -> app.find("recycler") instanceof RecyclerView && ((RecyclerView) app.find("recycler")).getChildCount() == 3, 8_000);
        RecyclerView pics = (RecyclerView) app.find("recycler");
        assertEquals(app.describe(), 3, pics.getChildCount());
        // The second child is expected to carry wallpaper 2.png under the server's static path.
        pics.getChildAt(1).performClick();
        String picked = server.url() + "static/wallpaper/2.png";
        // Checked without a wait: the app's room info must hold the new background right after the
        // click.
        assertEquals(picked, ChatRoomManager.getInstance().getRoomInfo().getRoom().getN_bg());
        // Closing the picker first, so the room is left as it stands before the second user comes
        // in.
        app.back().waitFor(() -> app.dialog() == null, 3_000);
        // Anna, entering the room afterwards, gets it with the room
        SecondClient anna = new SecondClient(server, "+8613800007561", "Anna");
        // Each poll calls nBg, which enters the room again and fetches fresh room data.
        app.waitFor(() -> picked.equals(nBg(anna)), 5_000);
        assertEquals(picked, nBg(anna));
    }

    private static String nBg(SecondClient client) {
        // Reads data.room.n_bg from the chatroom/enter reply. When the key is absent it returns
        // "", so the comparison fails instead of throwing.
        JsonObject room = client.call("chatroom/enter", "room_id", "10003").getAsJsonObject("data").getAsJsonObject("room");
        return room.has("n_bg") ? room.get("n_bg").getAsString() : "";
    }
}
