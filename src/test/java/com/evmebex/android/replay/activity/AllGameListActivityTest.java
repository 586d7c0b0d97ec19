/*
 * Starts an in-process backend, creates an account and saves it as logged in through the
 * application, then opens the all-games screen and has the app driver follow it. The test waits up
 * to 10 s for one game name to appear, because the list arrives through a request. It then checks
 * that a category title and both game names are among the shown texts.
 */
package com.evmebex.android.replay.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All game categories, each with its games. */
@RunWith(RobolectricTestRunner.class)
public class AllGameListActivityTest {

    @After
    public void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void listsTheCategoriesWithTheirGames() {
        BackendServer server = BackendServer.start();
        Accounts.User user = server.accounts().create("+8613800003303");
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "games", token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        app.startActivity(new Intent(app, AllGameListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        AppDriver d = new AppDriver().follow();
        d.waitFor(() -> d.texts().contains("英雄联盟"), 10_000);
        assertTrue(d.describe(), d.texts().contains("手游"));
        assertTrue(d.describe(), d.texts().contains("王者荣耀"));
        assertTrue(d.describe(), d.texts().contains("英雄联盟"));
    }
}
