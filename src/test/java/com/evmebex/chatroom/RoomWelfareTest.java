/*
 * Adds a welfare task on the server, then enters room 10001. It waits for a WelfareDialogFragment
 * to be added to the room activity's support fragment manager, found by using the dialog's class
 * name as the tag.
 */
package com.evmebex.chatroom;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.AppMainEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.fragment.welfare.WelfareDialogFragment;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The welfare task of the rooms of a template starts (and shows its pop-up) while the user stays in such a room. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomWelfareTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theWelfareTaskOfTheRoomsTemplateShowsInTheRoom() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800005011");
        // The task is registered before the user enters, so it already exists on the server when
        // the room loads.
        server.module(AppMainEndpoints.class).addWelfareTask(8, "房间福利", 2, 5, 300);
        AppDriver app = InRoom.enter(me, 10001);

        // The lookup succeeds only if the app shows the dialog under its class name as tag. The
        // cast assumes the front activity is a FragmentActivity.
        app.waitFor(() -> ((FragmentActivity) app.activity()).getSupportFragmentManager()
                .findFragmentByTag(WelfareDialogFragment.class.getName()) != null, 10_000);
        assertNotNull(app.describe(), ((FragmentActivity) app.activity()).getSupportFragmentManager()
                .findFragmentByTag(WelfareDialogFragment.class.getName()));
    }
}
