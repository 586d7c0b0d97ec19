/*
 * Tests the VIP entrance effect: the backend gets a resource whose config names an MP4 file. A
 * second client, given a VIP level and that resource's id, enters room 10001. The test reads the
 * entrance view's player config by reflection until its path is that MP4. It also requires the
 * entering user's name to show.
 */
package com.evmebex.chatroom.epf;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.NobilityEndpoints;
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
import org.robolectric.util.ReflectionHelpers;

/** A VIP user with an entrance effect comes into the room: the room plays the effect's MP4 with the user's name. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class VipEntranceTest {
    // Set by the test before playing is polled, since playing reads the room fragment from it.
    private AppDriver app;

    @After
    public void end() {
        LoggedInStart.end();
    }

    /** The room's entrance view was handed that MP4 to play. */
    private boolean playing(String mp4) {
        // Each step of the reflective chain may still be null while the entrance starts; any
        // missing link returns false, so polling continues.
        ApproachAnimView view = InRoom.fragment(app).approachAnimView;
        Object player = view == null ? null : ReflectionHelpers.getField(view, "mp4View");
        Object config = player == null ? null : ReflectionHelpers.getField(player, "animParamsConfig");
        return config != null && mp4.equals(ReflectionHelpers.getField(config, "path"));
    }

    @Test
    public void aVipUsersEntranceEffectPlays() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007531");
        app = InRoom.enter(me, 10001);
        String mp4 = server.url() + "static/material/1066.mp4";
        // Registers resource 7001 with a JSON config of style 1 and the MP4's URL.
        server.module(NobilityEndpoints.class).setVipResource(7001, "座驾进场", "{\"style\":1,\"mp4\":\"" + mp4 + "\"}", "");
        SecondClient vip = new SecondClient(server, "+8613800007532", "土豪");
        // The VIP level and the resource id go into the user's extra data before entering, so the
        // entry carries them.
        vip.user.extra.put("vip_level", 5);
        vip.user.extra.put("jctx_id", 7001);
        vip.enter(10001);
        app.waitFor(() -> playing(mp4) && app.texts().contains("土豪"), 10_000);
        assertTrue(app.describe(), playing(mp4));
        // the entrance's banner names who came in
        assertTrue(app.describe(), app.texts().contains("土豪"));
    }
}
