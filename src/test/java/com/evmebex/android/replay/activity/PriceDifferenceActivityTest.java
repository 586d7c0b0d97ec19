/*
 * Opens the price-difference screen for one order as a logged-in companion and drives its price
 * and reason fields. One test fills both fields, taps confirm, and checks that the server received
 * a single request with the order id, price and reason and that the screen then closed. The other
 * two check that a fractional price keeps the button disabled and that an over-large price is
 * clamped as it is typed.
 */
package com.evmebex.android.replay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.PlayOrderEndpoints;
import com.evmebex.android.common.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** A companion asks the buyer of an order to pay a price difference. */
@RunWith(RobolectricTestRunner.class)
public class PriceDifferenceActivityTest {
    private BackendServer server;
    private Accounts.User user;
    private AppDriver d;

    @Before
    public void open() throws Exception {
        // the last click time is kept across tests, on a clock each test starts anew
        java.lang.reflect.Field last = com.evmebex.android.lib.utils.DoubleClickCheck.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zeroing the static time by reflection makes the first tap of each test count as a fresh
        // click rather than a repeat.
        last.setLong(null, 0L);
        server = BackendServer.start();
        user = server.accounts().create("+8613800003302");
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "god", token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, PriceDifferenceActivity.class).putExtra("order_id", "A1001")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        d = new AppDriver().follow();
    }

    @After
    public void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void theAskedDifferenceReachesTheServerAndTheScreenCloses() {
        d.type("et_price", "30");
        // The button needs both a price and a reason; with only the price filled it stays
        // disabled.
        assertFalse(d.find("btn_ok").isEnabled());
        d.type("et_reason", "多打了一局");
        assertTrue(d.find("btn_ok").isEnabled());

        d.tap("btn_ok");
        d.waitFor(() -> !server.module(PlayOrderEndpoints.class).priceDifferences().isEmpty(), 10_000);
        List<Map<String, Object>> asked = server.module(PlayOrderEndpoints.class).priceDifferences();
        assertEquals(1, asked.size());
        assertEquals("A1001", asked.get(0).get("order_id"));
        // The price arrives as the integer 30, so the typed text is sent as a whole number.
        assertEquals(30, asked.get(0).get("price"));
        assertEquals("多打了一局", asked.get(0).get("reason"));
        // When the screen finishes, the driver is left with no activity.
        d.waitFor(() -> d.activity() == null, 5_000);
        assertEquals(null, d.activity());
    }

    @Test
    public void aPriceWithCentsCannotBeAskedAsWholeGouLiang() {
        d.type("et_price", "12.5");
        d.type("et_reason", "多打了一局");
        // Because 12.5 is not a whole number, the button stays disabled even though a reason is
        // filled in.
        assertFalse(d.find("btn_ok").isEnabled());
    }

    @Test
    public void aPriceAboveTwentyThousandIsCappedAtTwentyThousand() {
        d.type("et_price", "30000");
        // Typing 30000 leaves the field showing 20000, the cap, instead of rejecting the input.
        assertEquals("20000", ((EditText) d.find("et_price")).getText().toString());
    }
}
