/*
 * Sets a buff on room 10001 in the backend before anyone enters, then enters the room and checks
 * that the buff view becomes visible and shows the buff's title. The buff is set before
 * InRoom.enter, so it is already part of the room's info when the room is entered.
 */
package com.evmebex.chatroom.view.barrier;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.RoomBuffsEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The buff barrage over a room entered by link: the room's buff (from its info) shows with its title. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomBuffTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theRoomsBuffShowsOverTheRoom() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005731");
        // Arguments are an image under the server's static path, a link, "2", and the title text
        // that the last assert compares.
        server.module(RoomBuffsEndpoints.class).setBuff(10001, server.url() + "static/buff/1.png",
                "https://act.invalid/buff", "2", "全麦加成进行中");
        AppDriver app = InRoom.enter(me, 10001);
        // Polls until the buff view is visible; the same view is then read again for the asserts.
        app.waitFor(() -> app.find("ivBarrierBufView").getVisibility() == View.VISIBLE, 5_000);
        View buff = app.find("ivBarrierBufView");
        assertEquals(app.describe(), View.VISIBLE, buff.getVisibility());
        // The title is a child of the buff view, looked up by its resource id.
        assertEquals("全麦加成进行中", ((TextView) buff.findViewById(R.id.tv_barrier_buf_title)).getText().toString());
    }
}
