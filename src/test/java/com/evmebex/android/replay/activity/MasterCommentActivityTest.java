/*
 * Seeds three comments for one companion straight into the order endpoints module, two for game 1
 * and one for game 3. It then opens the comment screen for that companion and game 1 and waits for
 * the first comment text. Finally it checks that both game-1 comments appear, that the game-3
 * comment does not, and that the summary line gives their count and average.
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A companion's comments for one game, with their count and average score above them. */
@RunWith(RobolectricTestRunner.class)
public class MasterCommentActivityTest {

    @After
    public void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void showsTheCommentsOfTheGameWithTheirAverage() {
        BackendServer server = BackendServer.start();
        Accounts.User god = server.accounts().create("+8613800003307");
        Accounts.User me = server.accounts().create("+8613800003308");
        PlayOrderEndpoints shop = server.module(PlayOrderEndpoints.class);
        // Scores 5 and 4 for game 1 give (5+4)/2 = 4.5, the average the summary must show. If the
        // game-3 score of 1 were counted, the summary would read 3 comments averaging about 3.3.
        shop.addComment(god.id, 1, me.id, 5f, "带飞，很耐心");
        shop.addComment(god.id, 1, me.id, 4f, "声音好听");
        shop.addComment(god.id, 3, me.id, 1f, "迟到了");
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");

        Application app = RuntimeEnvironment.getApplication();
        // The god id is passed as a string extra and the game id as an int; the screen must show
        // only comments for that game.
        app.startActivity(new Intent(app, MasterCommentActivity.class).putExtra("comment_god_id", String.valueOf(god.id))
                .putExtra("game_id", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        AppDriver d = new AppDriver().follow();
        d.waitFor(() -> d.texts().contains("带飞，很耐心"), 10_000);
        assertTrue(d.describe(), d.texts().contains("带飞，很耐心"));
        assertTrue(d.describe(), d.texts().contains("声音好听"));
        assertFalse(d.texts().contains("迟到了"));
        assertTrue(d.describe(), d.texts().contains("2条评价  平均4.5分"));
    }
}
