/*
 * Checks that a rose given in the draw-and-guess room brings up its valentine scene for a user who
 * enters later. Anna enters room 10003 and sends gift 1 to the owner, and only then does the new
 * user enter. The test waits up to 8 seconds for the second scene inside the room fragment's
 * valentine view to be shown.
 */
package com.evmebex.chatroom.view.valentineview;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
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

/**
 * Anna gives the owner of the draw-and-guess room (10003, template 12) a rose: entering it by link, the
 * user sees the room's valentine scene with the pair, in the scene of that room mode (the second one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ValentineSceneTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aRoseInAPlayRoomShowsTheValentineScene() {
        BackendServer server = LoggedInStart.server();
        SecondClient anna = new SecondClient(server, "+8613800014101", "Anna").enter(10003);
        anna.call("chatroom/gift/send", "room_id", "10003", "gift_id", "1", "num", "1",
                "to_user_ids", String.valueOf(InRoom.room(10003).ownerId));
        Accounts.User me = server.accounts().create("+8613800014102");
        AppDriver app = InRoom.enter(me, 10003);
        app.waitFor(() -> scene(app) != null && scene(app).isShown(), 8_000);
        assertTrue(app.describe(), scene(app) != null && scene(app).isShown());
    }

    // Returns null while the room fragment or its valentine view is not built yet. This lets the
    // wait poll it before the room has loaded. The view checked is R.id.scence_two, the scene of
    // this room mode.
    private static android.view.View scene(AppDriver app) {
        ValentineView view = InRoom.fragment(app) == null ? null : InRoom.fragment(app).valentineView;
        return view == null ? null : view.findViewById(R.id.scence_two);
    }
}
