package com.evmebex.android.redpacket.activity.v2;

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

/** A red packet's details by id, as the opened packet's view shows them. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketDetailActivityTest {

    @After
    public void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void showsTheSenderTheWishAndEachAward() {
        BackendServer server = BackendServer.start();
        Accounts accounts = server.accounts();
        Accounts.User boss = accounts.create("+8613800003313");
        boss.nickname = "房主";
        Accounts.User me = accounts.create("+8613800003314");
        me.nickname = "小白";
        RedPacketEndpoints packets = server.module(RedPacketEndpoints.class);
        RedPacketEndpoints.Packet p = packets.send(9, boss.id, 10, 1, 1, "新年快乐");
        long got = packets.grab(p.id, me.id);
        String token = accounts.issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");

        Application app = RuntimeEnvironment.getApplication();
        RedPacketNavigator.openDetail(app, p.id);
        AppDriver d = new AppDriver().follow();
        d.waitFor(() -> d.texts().contains("新年快乐"), 10_000);
        assertTrue(d.describe(), d.texts().contains("房主"));
        assertTrue(d.describe(), d.texts().contains("小白"));
        assertTrue(d.describe(), d.texts().contains(got + "狗粮"));
    }
}
