/*
 * Opens the dispatch screen the way the room's quick-match confirm dialog does, passing a one-god
 * offer with room id, point and pd id through the intent manager target. It waits until the god's
 * nickname is shown. The test then gives the user a balance, taps the order button, picks the
 * platform balance in the pay dialog and pays, and waits for every screen to close. It checks that
 * the pay module recorded one paid order carrying the god's id and that the balance dropped by
 * 1000.
 */
package com.evmebex.android.replay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.PayEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.GodInOrder;
import com.evmebex.android.common.entity.PDGodList;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.pay.PayDiaLogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Ordering the gods a room's quick match offered: the price for them, paid in the pay dialog. */
@RunWith(RobolectricTestRunner.class)
public class OrderDispatchActivityTest {
    private BackendServer server;
    private Accounts.User me;
    private Accounts.User anna;
    private AppDriver d;

    @Before
    public void open() {
        server = BackendServer.start();
        me = server.accounts().create("+8613800007701");
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        anna = server.accounts().create("+8613800007702");
        GodInOrder god = new GodInOrder();
        god.setId(anna.id);
        god.setNickname("Anna");
        ArrayList<GodInOrder> gods = new ArrayList<>();
        gods.add(god);
        PDGodList offer = new PDGodList();
        offer.setGameId(1);
        offer.setPd_id("pd-77");
        // The god list goes into the intent inside the offer object, while pd_id is set both on
        // the offer and as its own extra.
        offer.setGods(gods);
        // as the room's quick-match confirm dialog (BottomDialogPDConfirmOrder) opens it
        IntentManager.get().target(RuntimeEnvironment.getApplication(), "TARGET_ORDER_DISPATCH")
                .put("pdGodList", offer).put("point", "聊天室速配").put("room_id", 4242L).put("pd_id", "pd-77")
                .put("room_name", "").flags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                .startActivity(RuntimeEnvironment.getApplication());
        d = new AppDriver().follow();
        d.waitFor(() -> d.texts().contains("Anna"), 10_000);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void theOfferedGodIsOrderedAndPaidWithTheBalance() {
        assertTrue(d.texts().toString(), d.activity() instanceof OrderDispatchActivity);
        // The balance is set after the screen has loaded, and the one-second wait lets the screen
        // settle before the tap.
        me.extra.put("balance", 3000L);
        d.waitMillis(1000);
        d.tap("btn_view");
        assertTrue(String.valueOf(d.activity()), d.activity() instanceof PayDiaLogActivity);
        d.tap("gouliang_platform_layout");
        d.tap("pay_btn");
        // activity() returning null means the pay dialog and the dispatch screen both closed after
        // paying.
        d.waitFor(() -> d.activity() == null, 10_000);

        assertNull(d.activity());
        List<PayEndpoints.Order> orders = server.module(PayEndpoints.class).orders();
        assertEquals(1, orders.size());
        assertEquals(1024, orders.get(0).orderType);
        assertTrue(orders.get(0).paid);
        // The gods field is matched by substring, so the check passes whatever separator surrounds
        // the god's id in the text.
        assertTrue(orders.get(0).fields.get("gods"), orders.get(0).fields.get("gods").contains(String.valueOf(anna.id)));
        // 3000 before and 2000 after means 1000 was charged for the single offered god.
        assertEquals(2000L, ((Number) me.extra.get("balance")).longValue());
    }
}
