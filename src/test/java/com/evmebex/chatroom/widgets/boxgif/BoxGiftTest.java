/*
 * Checks that a box gift from another user opens the box dialog over the room. The user enters
 * room 10001 with a local IM server running. The IM server then pushes the gift materials, and the
 * test waits until material 1077 is known. Only then does Anna send gift 77 to the owner, and the
 * test waits up to 30 seconds for a showing BoxGiftDialogView among the activity's fragments.
 * Teardown stops both the IM server and the logged-in start.
 */
package com.evmebex.chatroom.widgets.boxgif;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.GiftEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.download.MaterialManager;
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

/** Another user's box gift (action 6) in the room: while its effect plays the box dialog shows over the room. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class BoxGiftTest {
    private AppDriver app;

    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    // Scans the current activity's support fragments. A box dialog counts only while it is
    // showing, so one that was added and then dismissed does not pass.
    private boolean boxShowing() {
        for (Fragment f : ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof BoxGiftDialogView && ((BoxGiftDialogView) f).isShowing()) return true;
        }
        return false;
    }

    @Test
    public void aBoxGiftOpensTheBoxOverTheRoom() {
        IMServer im = IMServer.start();
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007571");
        app = InRoom.enter(me, 10001);
        // Waits until this user is the one connected to the IM server, so the pushed materials
        // have a connection to reach.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        // the server hands on its gift materials (IM 17107): 宝盒's effect is material 1077
        im.sendSystem(me.id, 9, 403, "17107", server.module(GiftEndpoints.class).materialsUpgrade());
        // Holds the gift back until the material manager has stored material 1077, the box
        // effect's material, from that push.
        app.waitFor(() -> MaterialManager.getInstance().getMaterial(1077) != null, 10_000);
        SecondClient anna = new SecondClient(server, "+8613800007572", "Anna").enter(10001);
        anna.call("chatroom/gift/send", "room_id", "10001", "gift_id", "77", "num", "1",
                "to_user_ids", String.valueOf(InRoom.room(10001).ownerId));
        // The dialog shows only while the effect plays, so it is polled repeatedly rather than
        // checked once.
        app.waitFor(this::boxShowing, 30_000);
        assertTrue(app.describe(), boxShowing());
    }
}
