/*
 * Logs in as a companion who has three orders from two buyers, one of whom ordered twice, plus one
 * order that runs the other way with the ids swapped. The test opens the screen and waits for the
 * order total. It then checks that the twice-ordering buyer's nickname is listed exactly once and
 * that the other buyer is listed too.
 */
package com.evmebex.android.replay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.PlayOrderEndpoints;
import com.evmebex.android.common.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A companion's list of the users who ordered from them: each user once, and the number of orders. */
@RunWith(RobolectricTestRunner.class)
public class MyAboutPersonActivityTest {

    @After
    public void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void listsEachBuyerOnceWithTheNumberOfOrders() {
        BackendServer server = BackendServer.start();
        Accounts.User god = server.accounts().create("+8613800003304");
        Accounts.User a = server.accounts().create("+8613800003305");
        a.nickname = "小鹿";
        Accounts.User b = server.accounts().create("+8613800003306");
        b.nickname = "阿杰";
        PlayOrderEndpoints orders = server.module(PlayOrderEndpoints.class);
        orders.addOrder(a.id, god.id);
        orders.addOrder(b.id, god.id);
        orders.addOrder(a.id, god.id);
        // The ids are swapped here, so the companion is the buyer and the order must not be
        // counted. The expected total is 3, from the three orders above, and not 4.
        orders.addOrder(god.id, a.id);
        String token = server.accounts().issueToken(god);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(god.id), "god", token, token, null, "", "", god.phone,
                god.phone, "", "", 0, "", "", "");

        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, MyAboutPersonActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        AppDriver d = new AppDriver().follow();
        d.waitFor(() -> d.texts().contains("共3笔订单"), 10_000);
        assertTrue(d.describe(), d.texts().contains("共3笔订单"));
        // Counting exact matches, instead of using contains, shows that the buyer with two orders
        // appears once and not once per order.
        assertEquals(1, d.texts().stream().filter("小鹿"::equals).count());
        assertTrue(d.describe(), d.texts().contains("阿杰"));
    }
}
