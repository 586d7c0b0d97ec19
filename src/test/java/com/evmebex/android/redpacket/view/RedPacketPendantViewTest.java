package com.evmebex.android.redpacket.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.RedPacketEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.activity.RedPacketDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The room's red-packet pendant (first kind): a packet sent in the room is opened from it. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketPendantViewTest {
    private static final long ROOM = 55;
    private final AppDriver app = new AppDriver();
    private RedPacketPendantView pendant;

    @Before
    public void setUp() {
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
    }

    @After
    public void tearDown() {
        if (pendant != null) pendant.destroy();
        BackendServer.stop();
    }

    @Test
    public void openingThePacketPaysMyPartAndShowsItsReceivers() {
        BackendServer server = BackendServer.start();
        Accounts.User boss = server.accounts().create("+8613800005801");
        boss.nickname = "老板";
        Accounts.User me = server.accounts().create("+8613800005802");
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        server.module(RedPacketEndpoints.class).send(ROOM, boss.id, 60, 2, 1, "新年快乐");

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pendant = new RedPacketPendantView(room);
        room.setContentView(pendant);
        pendant.setRoomData(room.getSupportFragmentManager(), 1);
        pendant.loadRedPacketListData(ROOM, "小窝");
        View image = pendant.findViewById(R.id.iv_red_packet_pendant);
        app.waitFor(image::isClickable, 5_000);
        assertEquals(View.VISIBLE, pendant.getVisibility());

        image.performClick();
        app.waitFor(() -> app.find("iv_open_anim") != null, 5_000);
        assertTrue(app.describe(), app.texts().contains("新年快乐"));
        app.tap("iv_open_anim");
        app.waitFor(() -> app.activity() instanceof RedPacketDetailsActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof RedPacketDetailsActivity);
        long mine = (Long) me.extra.get("balance") - ChatRoomEndpoints.START_BALANCE;
        assertTrue(mine >= 1 && mine <= 59);
        app.waitFor(() -> app.texts().contains(String.valueOf(mine)), 5_000);
        assertTrue(app.describe(), app.texts().contains(String.valueOf(mine)));
    }
}
