/*
 * Drives OnlineCustomerActivity under Robolectric against an in-process backend. A desk reply
 * queued before the activity starts must appear as the list's first row. A message typed after an
 * order broadcast must come back tagged with that order's id. A dismiss broadcast must finish the
 * activity. Each test logs in a fresh account before it runs and stops the backend after.
 */
package activity.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.beldazo.android.R;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.MessagesEndpoints;
import com.evmebex.android.lib.broadcast.BroadcastCenter;

import app.core.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Online customer service: the conversation comes from the server, a message goes with the picked order. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCustomerActivityTest {
    private BackendServer server;
    private Accounts.User me;

    @Before
    public void up() {
        // The server starts first because the account and its token are both created by it.
        server = BackendServer.start();
        me = server.accounts().create("13800000011");
        // The session is logged in before the activity is built, so the activity's first load runs
        // as this user.
        UserSession.login(String.valueOf(me.id), server.accounts().issueToken(me), null);
    }

    @After
    public void down() {
        BackendServer.stop();
    }

    /**
     * Polls at most 300 times, about 10 ms apart, so a condition gets roughly three seconds plus
     * the looper's own work. On timeout it returns silently, and the assertion that follows
     * reports the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsTheDeskAnswerAndSendsAMessageAboutAnOrder() throws Exception {
        // The reply is queued before the activity is built, so its first load already finds it as
        // the only row.
        server.module(MessagesEndpoints.class).agentReply(me.id, "您好，请问有什么可以帮您？");
        OnlineCustomerActivity activity = Robolectric.buildActivity(OnlineCustomerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.customer_message_list);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("客服: 您好，请问有什么可以帮您？", list.getAdapter().getItem(0));

        // The order id reaches the activity only through this broadcast. Idling the main looper
        // afterwards lets the receiver run before the send, so the sent row ends with [A100].
        BroadcastCenter.getInstance().action("action_online_customer_service_data")
                .intent(new Intent().putExtra("orderId", "A100")).broadcast();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.customer_input)).setText("订单没有开始");
        activity.findViewById(R.id.customer_send).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("我: 订单没有开始 [A100]", list.getAdapter().getItem(1));

        // The dismiss broadcast needs only its action, and one idle of the looper is enough for
        // the receiver to call finish.
        BroadcastCenter.getInstance().action("ACTION_CUSTOMER_SERVICE_DISMISS").broadcast();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
