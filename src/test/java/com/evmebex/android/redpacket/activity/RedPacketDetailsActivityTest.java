package com.evmebex.android.redpacket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.RedPacketEndpoints;
import com.evmebex.android.common.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.chat.redpacket.router.RedPacketNavigator;

/** The receivers of a room's red packet, as the packet's dialog opens them. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketDetailsActivityTest {

    @After
    public void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void showsWhatIGotAndWhoElseGotAPart() {
        BackendServer server = BackendServer.start();
        Accounts accounts = server.accounts();
        Accounts.User boss = accounts.create("+8613800003310");
        boss.nickname = "老板";
        Accounts.User other = accounts.create("+8613800003311");
        other.nickname = "路人甲";
        Accounts.User me = accounts.create("+8613800003312");
        me.nickname = "我自己";
        RedPacketEndpoints packets = server.module(RedPacketEndpoints.class);
        RedPacketEndpoints.Packet p = packets.send(88, boss.id, 100, 3, 1, "恭喜发财");
        long otherGot = packets.grab(p.id, other.id);
        long iGot = packets.grab(p.id, me.id);
        assertEquals(-1, packets.grab(p.id, me.id));
        String token = accounts.issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");

        Application app = RuntimeEnvironment.getApplication();
        RedPacketNavigator.openDetail(app, String.valueOf(p.id), "88", "1", 1);
        AppDriver d = new AppDriver().follow();
        d.waitFor(() -> d.texts().contains("路人甲"), 10_000);
        assertTrue(d.describe(), d.texts().contains("老板"));
        assertTrue(d.describe(), d.texts().contains("恭喜发财"));
        assertTrue(d.describe(), d.texts().contains(String.valueOf(iGot)));
        assertTrue(d.describe(), d.texts().contains("2/3"));
        assertTrue(d.describe(), d.texts().contains(otherGot + " 金币"));
        assertTrue(d.describe(), d.texts().contains("我自己"));
    }
}
