/*
 * Seeds one saved game account through a second client that speaks as the logged-in user. It then
 * opens the game-account screen through the intent manager's named target with a god id, and
 * checks that the seeded account and the section title are shown. Next it clicks the visible
 * add-account text, found by walking the view tree, and checks that the driver, followed again, is
 * on the new-or-update screen.
 */
package com.evmebex.android.replay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.chatroom.seats.SecondClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The game accounts to give a companion for an order, as the private chat's order card opens them. */
@RunWith(RobolectricTestRunner.class)
public class GameAccountActivityTest {

    @After
    public void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void listsMyGameAccountsAndTheRightButtonOpensANewAccount() throws Exception {
        BackendServer server = BackendServer.start();
        Accounts.User me = server.accounts().create("+8613800003309");
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
        // an account saved earlier (as the new-account screen saves it)
        assertEquals(0, new SecondClient(server, me).call("order/game_account/save", "game_id", "1", "account", "wz_0451")
                .get("errcode").getAsInt());

        Application app = RuntimeEnvironment.getApplication();
        IntentManager.get().target(app, "TARGET_GAME_ACCOUNT").put("godId", "77").startActivity(app);
        AppDriver d = new AppDriver().follow();
        d.waitFor(() -> d.texts().contains("wz_0451"), 10_000);
        assertTrue(d.describe(), d.texts().contains("wz_0451"));
        assertTrue(d.describe(), d.texts().contains("我的游戏账号"));

        TextView add = findText(d.activity().getWindow().getDecorView(), "新增账号");
        add.performClick();
        // Following again after the click moves the driver to the screen the click opened, so the
        // class check below reads that screen.
        d.follow();
        assertEquals(GameAccountNewOrUpdateActivity.class, d.activity().getClass());
    }

    /**
     * Searches depth-first from the given view for the first TextView that is shown and whose text
     * equals the wanted string; contentEquals compares the CharSequence directly. Hidden matches
     * are skipped. If no shown match exists the result is null, and the caller's performClick
     * would then throw.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
