package com.evmebex.android.redpacket.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.GiftEndpoints;
import com.beldazo.backend.modules.RedPacketEndpoints;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.pay.activity.NewPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.core.base.net.ApiRequest;
import app.modules.common.init.AppInitializer;
import app.core.chat.redpacket.manager.data.RedPacketPrepareManager;

/**
 * The room's new red-packet dialog, opened as the room opens it (the room's choices asked for
 * first): the user picks a lucky packet's amount and sends it from the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketAndGiftRaffleDialogFragmentTest {
    private static final long ROOM = 88;
    private final AppDriver app = new AppDriver();
    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() {
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        server = BackendServer.start();
        me = server.accounts().create("+8613800005801");
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private void openDialog() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RedPacketPrepareManager.getInstance().requestPrepare(ROOM, new ApiRequest<>(null, entity -> {
            RedPacketAndGiftRaffleDialogFragment dialog = new RedPacketAndGiftRaffleDialogFragment();
            Bundle args = new Bundle();
            args.putLong("roomId", ROOM);
            args.putParcelable("dataEntity", entity);
            dialog.setArguments(args);
            dialog.show(room.getSupportFragmentManager(), dialog.getFragmentTag());
        }));
        app.waitFor(() -> app.texts().contains("520狗粮"), 5_000);
    }

    private View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text, or the list item showing it (the nearest parent that takes clicks). */
    private void tapText(String text) {
        View v = withText(app.dialog().getWindow().getDecorView(), text);
        assertNotNull(app.describe(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        app.follow();
    }

    @Test
    public void aLuckyPacketIsPaidFromTheBalanceAndPutOnTheRoomsPendant() {
        me.extra.put("balance", 600L);
        openDialog();
        assertTrue(app.describe(), app.texts().contains("拼手气红包"));
        assertTrue(app.describe(), app.texts().contains("礼物抽奖"));
        tapText("520狗粮");
        tapText("1分钟后开抢");
        assertTrue(app.describe(), app.texts().contains("共520狗粮（余额600）"));
        app.tap("tv_send_red_packet");
        app.waitFor(() -> app.dialog() == null, 5_000);
        assertNull(app.describe(), app.dialog());
        assertEquals(80L, me.extra.get("balance"));
        RedPacketEndpoints.Packet p = server.module(RedPacketEndpoints.class).all().get(0);
        assertEquals(ROOM, p.roomId);
        assertEquals(520L, p.total);
    }

    @Test
    public void theRafflePageSendsARafflePacket() {
        me.extra.put("balance", 200L);
        openDialog();
        tapText("抽奖红包");
        tapText("3分钟后开奖");
        tapText("发抽奖红包");
        app.waitFor(() -> app.dialog() == null, 5_000);
        assertEquals(100L, me.extra.get("balance"));
    }

    @Test
    public void aPacketTheBalanceDoesNotCoverLeadsOnToRecharge() {
        // the services the app registers once the user has agreed to the privacy notice
        AppInitializer.getInstance().initServices(RuntimeEnvironment.getApplication());
        me.extra.put("balance", 50L);
        openDialog();
        app.tap("tv_send_red_packet");
        app.waitFor(() -> app.activity() instanceof NewPayActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof NewPayActivity);
        assertEquals(50L, me.extra.get("balance"));
        assertTrue(server.module(RedPacketEndpoints.class).all().isEmpty());
    }

    @Test
    public void aGiftRaffleIsStartedFromTheRaffleTab() {
        me.extra.put("balance", 600L);
        openDialog();
        app.tap("mTvGiftRaffle");
        app.waitFor(() -> withText(app.dialog().getWindow().getDecorView(), "跑车") != null, 5_000);
        tapText("跑车");
        app.tap("tv_gift_name");
        app.waitFor(() -> withText(app.dialog().getWindow().getDecorView(), "玫瑰") != null, 5_000);
        tapText("玫瑰");
        app.tap("linear_me");
        app.tap("tv_send");
        app.waitFor(() -> app.dialog() == null, 5_000);
        assertNull(app.describe(), app.dialog());
        Map<?, ?> raffles = ReflectionHelpers.getField(server.module(GiftEndpoints.class), "raffles");
        assertEquals(1, raffles.size());
    }
}
