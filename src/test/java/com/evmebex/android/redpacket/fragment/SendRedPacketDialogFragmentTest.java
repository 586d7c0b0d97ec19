package com.evmebex.android.redpacket.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sending a red packet in a room: its parts and 狗粮 are paid from the balance. */
@RunWith(RobolectricTestRunner.class)
public class SendRedPacketDialogFragmentTest {
    private final AppDriver app = new AppDriver();
    private Accounts.User me;

    @Before
    public void setUp() {
        BackendServer server = BackendServer.start();
        me = server.accounts().create("+8613800005701");
        me.extra.put("balance", 100L);
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SendRedPacketDialogFragment dialog = new SendRedPacketDialogFragment();
        Bundle args = new Bundle();
        args.putLong("gouLiangNum", 100L);
        args.putString("mold", "1");
        args.putString("chatRoomId", "66");
        args.putString("chatroomName", "小窝");
        dialog.setArguments(args);
        dialog.show(room.getSupportFragmentManager(), dialog.getFragmentTag());
        app.waitFor(() -> app.find("tvb_send") != null && app.texts().contains("红包发出后，房间内的用户均可领取"), 5_000);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void sendingPaysThePacketFromTheBalanceAndCloses() {
        assertTrue(app.describe(), app.texts().contains("红包发出后，房间内的用户均可领取"));
        app.type("et_red_packet_num", "3");
        app.type("et_red_food_num", "30");
        app.type("et_red_packet_tips", "大家好");
        app.tap("tvb_send");
        app.waitFor(() -> app.dialog() == null, 5_000);
        assertEquals(null, app.dialog());
        assertEquals(70L, me.extra.get("balance"));
    }

    @Test
    public void belowTheLeastAmountNothingIsSent() {
        app.type("et_red_packet_num", "3");
        app.type("et_red_food_num", "5");
        app.tap("tvb_send");
        app.waitMillis(300);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("10"));
        assertTrue(app.describe(), app.find("tvb_send") != null);
        assertEquals(100L, me.extra.get("balance"));
    }
}
