/*
 * Each test starts a backend and logs in a fresh account in logIn. The test gives that account one
 * coupon that expires a day from now and one that expired a minute ago, then opens the coupon
 * screen. It checks that only the unexpired coupon is on the first tab, then selects the second
 * tab through its callback and waits for the expired one.
 */
package com.evmebex.android.replay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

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

/** My coupons: the usable ones on the first tab, the used or expired ones on the second. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {
    private BackendServer server;
    private Accounts.User user;

    @Before
    public void logIn() {
        server = BackendServer.start();
        user = server.accounts().create("+8613800003301");
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "coupon", token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
    }

    @After
    public void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void showsTheUsableCouponsAndTheExpiredOnesOnTheSecondTab() {
        // Coupon expiry times are given in seconds, so the millisecond clock is divided by 1000.
        // Adding 86400 s puts the first coupon one day ahead, and subtracting 60 s puts the second
        // one already in the past.
        long now = System.currentTimeMillis() / 1000L;
        PlayOrderEndpoints shop = server.module(PlayOrderEndpoints.class);
        shop.giveCoupon(user.id, "新人五折券", 500, now + 86400);
        shop.giveCoupon(user.id, "过期满减券", 300, now - 60);

        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, MyCouponActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        AppDriver d = new AppDriver().follow();
        d.waitFor(() -> d.texts().contains("新人五折券"), 10_000);
        assertTrue(d.describe(), d.texts().contains("新人五折券"));
        assertFalse(d.texts().contains("过期满减券"));

        ((MyCouponActivity) d.activity()).onTabSelect(1);
        // The tab is switched by calling onTabSelect with index 1 rather than by a click, and the
        // wait allows the second tab's list to arrive.
        d.waitFor(() -> d.texts().contains("过期满减券"), 10_000);
        assertTrue(d.describe(), d.texts().contains("过期满减券"));
    }
}
