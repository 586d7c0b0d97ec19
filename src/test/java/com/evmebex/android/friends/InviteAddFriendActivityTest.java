/*
 * Drives the invite-a-friend screen against a freshly started backend with a saved login, opening
 * it with the invitee's id as an extra. The send helper types the message, clicks the title bar's
 * send text, then polls the main looper until a toast appears, which marks the end of the request.
 * Each test checks some of three results: the toast text, the invites the backend recorded for the
 * friend, and whether the screen is finishing.
 */
package com.evmebex.android.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.FriendInviteEndpoints;
import com.evmebex.android.common.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Sending a friend invite with a message: the invite reaches the server, or the server's refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class InviteAddFriendActivityTest {
    /**
     * Started fresh in each setup and stopped after each test.
     */
    private BackendServer server;
    private Accounts.User me;
    private Accounts.User friend;

    @Before
    public void logIn() {
        server = BackendServer.start();
        me = server.accounts().create("+8613800006666");
        me.nickname = "小米";
        friend = server.accounts().create("+8613800007777");
        String token = server.accounts().issueToken(me);
        // Stores the logged-in user's id, name, token and phone in the app, so the screen's
        // requests go out as this user.
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "小米", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    private InviteAddFriendActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteAddFriendActivity.class);
        intent.putExtra("invite_user_id", userId);
        // setup() takes the activity through create, start and resume, so its onCreate checks have
        // already run when it returns.
        return Robolectric.buildActivity(InviteAddFriendActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; returns null
     * when no view matches.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast with a TextView as its view is read from that view; otherwise the shadow's
        // recorded text is used. Returns null when no toast was shown since the last reset.
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void send(InviteAddFriendActivity screen, String message) throws InterruptedException {
        EditText input = screen.findViewById(R.id.txt_input);
        input.setText(message);
        // The send action is the title bar's text showing the a_0158 string.
        findText(screen.mTitleBar, screen.getString(R.string.a_0158)).performClick();
        // At most 200 rounds of a looper idle plus a 25 ms sleep, about 5 s; the loop ends at the
        // first toast, and on timeout it returns silently so the assertions report the failure.
        for (int i = 0; i < 200 && latestToast() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void theInviteWithItsMessageReachesTheUserAndTheScreenCloses() throws Exception {
        InviteAddFriendActivity screen = open(String.valueOf(friend.id));
        TextView count = screen.findViewById(R.id.lbl_input_count);
        send(screen, "一起开黑吧");
        // The message has 5 characters, so the counter reads 5 against a limit of 20.
        assertEquals("5/20", count.getText().toString());

        assertEquals("好友申请已发送", latestToast());
        // The backend keeps one entry per inviter, mapping the inviter's id to the message sent.
        assertEquals(Map.of(me.id, "一起开黑吧"), server.module(FriendInviteEndpoints.class).invitesTo(friend.id));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSecondInviteIsRefusedWithTheServersReasonAndTheScreenStays() throws Exception {
        // With an empty message the backend records a default text that includes the nickname
        // saved at login.
        send(open(String.valueOf(friend.id)), "");
        assertEquals(Map.of(me.id, "我是小米"), server.module(FriendInviteEndpoints.class).invitesTo(friend.id));
        // Without this reset the first invite's toast would still be the latest, and send's
        // polling loop would stop at once.
        ShadowToast.reset();

        InviteAddFriendActivity again = open(String.valueOf(friend.id));
        send(again, "在吗");
        assertEquals("已发送过好友申请，请等待对方验证", latestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void withoutAUserToInviteTheScreenCloses() {
        // A null invite_user_id extra makes the screen finish during setup.
        assertTrue(open(null).isFinishing());
    }
}
