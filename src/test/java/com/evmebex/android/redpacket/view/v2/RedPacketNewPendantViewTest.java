package com.evmebex.android.redpacket.view.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.ChatRoomEndpoints;
import com.beldazo.backend.modules.RedPacketEndpoints;
import com.evmebex.android.chatroom.entity.GiftRaffleEntranceEntity;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.activity.RedPacketDetailsActivity;
import com.evmebex.chatroom.seats.SecondClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.common.feature.redpacket.core.manager.RedPacketManager;

/**
 * The room's red-packet pendant as a room shows it (its room data, then the room's packets): the
 * user taps the lucky packet and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketNewPendantViewTest {
    private static final long ROOM = 77;
    private BackendServer server;
    private Accounts.User boss;
    private Accounts.User me;
    private RedPacketNewPendantView pendant;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        // Taps of one test are seconds apart from those of the test before, as a user's are.
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        server = BackendServer.start();
        boss = server.accounts().create("+8613800005601");
        boss.nickname = "老板";
        me = server.accounts().create("+8613800005602");
        String token = server.accounts().issueToken(me);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(me.id), "me", token, token, null, "", "", me.phone,
                me.phone, "", "", 0, "", "", "");
    }

    @After
    public void tearDown() {
        if (pendant != null) pendant.destroy();
        RedPacketManager.getInstance().setGiftRaffleEntrance(null);
        BackendServer.stop();
    }

    private RedPacketEndpoints.Packet packet(int parts, long opensIn) {
        return packet(parts, 2, opensIn);
    }

    private RedPacketEndpoints.Packet packet(int parts, int kind, long opensIn) {
        return server.module(RedPacketEndpoints.class).sendTimed(ROOM, boss.id, 100, parts, kind, "恭喜发财",
                opensIn, 600);
    }

    private View enterRoom() {
        return enterRoom(R.id.pendant_red_packet);
    }

    private View enterRoom(int pendantId) {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pendant = new RedPacketNewPendantView(room);
        room.setContentView(pendant);
        pendant.setRoomData(room.getSupportFragmentManager(), 1);
        pendant.requestRedPacketList(ROOM, "room");
        View redPacket = pendant.findViewById(pendantId);
        View image = redPacket.findViewById(R.id.img_red_packet);
        app.waitFor(() -> image.hasOnClickListeners() && image.isClickable(), 5_000);
        assertEquals(View.VISIBLE, pendant.getVisibility());
        assertEquals(View.VISIBLE, redPacket.getVisibility());
        return image;
    }

    @Test
    public void tappingTheLuckyPacketAndOpeningItPaysMyPart() {
        packet(3, 0);
        enterRoom().performClick();
        app.waitFor(() -> app.find("open") != null, 5_000);
        assertTrue(app.describe(), app.texts().contains("老板"));

        app.tap("open");
        app.waitFor(() -> app.find("constraint_win") != null && app.find("constraint_win").isShown(), 10_000);
        long mine = (Long) me.extra.get("balance") - ChatRoomEndpoints.START_BALANCE;
        assertTrue(mine > 0 && mine <= 98);
        assertTrue(app.describe(), app.texts().contains(String.valueOf(mine)));
    }

    @Test
    public void aPacketStillCountingDownCannotBeOpened() {
        packet(3, 300);
        enterRoom().performClick();
        app.waitMillis(300);
        assertEquals("倒计时结束后才可领取", ShadowToast.getTextOfLatestToast());
        assertEquals(null, app.dialog());
    }

    @Test
    public void whenOthersTookEveryPartMineIsEmpty() {
        RedPacketEndpoints.Packet p = packet(1, 0);
        Accounts.User other = server.accounts().create("+8613800005603");
        enterRoom().performClick();
        app.waitFor(() -> app.find("open") != null, 5_000);
        server.module(RedPacketEndpoints.class).grab(p.id, other.id);

        app.tap("open");
        app.waitFor(() -> app.find("constraint_lose") != null && app.find("constraint_lose").isShown(), 10_000);
        assertTrue(app.describe(), app.find("constraint_lose").isShown());
        assertEquals(null, me.extra.get("balance"));
    }

    @Test
    public void aRocketPacketIsOpenedFromItsPendantAndItsReceiversShown() {
        server.module(RedPacketEndpoints.class).send(ROOM, boss.id, 50, 2, 2, "火箭冲天");
        enterRoom(R.id.pendant_rocket_packet).performClick();
        app.waitFor(() -> app.find("img_open_anim") != null, 5_000);
        assertTrue(app.describe(), app.texts().contains("火箭冲天"));

        app.tap("img_open_anim");
        app.waitFor(() -> app.activity() instanceof RedPacketDetailsActivity, 10_000);
        assertTrue(app.describe(), app.activity() instanceof RedPacketDetailsActivity);
        long mine = (Long) me.extra.get("balance") - ChatRoomEndpoints.START_BALANCE;
        assertTrue(mine >= 1 && mine <= 49);
    }

    @Test
    public void aRoomLeftBeforeItsRocketPacketsCameLeavesItsPendantAlone() {
        server.module(RedPacketEndpoints.class).send(ROOM, boss.id, 50, 2, 2, "火箭冲天");
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        pendant = new RedPacketNewPendantView(room.get());
        room.get().setContentView(pendant);
        pendant.setRoomData(room.get().getSupportFragmentManager(), 1);
        pendant.requestRedPacketList(ROOM, "room");
        View image = pendant.findViewById(R.id.pendant_rocket_packet).findViewById(R.id.img_red_packet);
        // the user leaves the room at once, before its packets came
        pendant.destroy();
        room.pause().stop().destroy();
        app.waitMillis(1_000);
        assertFalse(image.hasOnClickListeners());
    }

    @Test
    public void joiningARafflePacketWaitsForItsDraw() {
        packet(1, 3, 120);
        enterRoom().performClick();
        app.waitFor(() -> app.find("open") != null, 5_000);
        assertTrue(app.describe(), app.texts().contains("老板的抽奖红包"));

        app.tap("open");
        app.waitFor(() -> app.texts().contains("已参与，等待开奖"), 10_000);
        assertTrue(app.describe(), app.texts().contains("已参与，等待开奖"));
    }

    @Test
    public void joiningAGiftRaffleFromItsPendantPaysTheJoinGift() {
        me.extra.put("balance", 100L);
        // the boss starts a gift raffle in the room: a 跑车 (33) for whoever gives a 玫瑰 (1, 2狗粮)
        long raffle = new SecondClient(server, boss).call("gift/raffle/create", "room_id", String.valueOf(ROOM),
                "reward_config_id", "33", "join_config_id", "1").getAsJsonObject("data").get("gift_lottery_id").getAsLong();
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pendant = new RedPacketNewPendantView(room);
        room.setContentView(pendant);
        pendant.setRoomData(room.getSupportFragmentManager(), 1);
        pendant.requestRedPacketList(ROOM, "room");
        // the room hears of the raffle (its entrance, ending in ten minutes), as the pendant shows it
        RedPacketManager.getInstance().setGiftRaffle(new GiftRaffleEntranceEntity(raffle, boss.id, "老板", "",
                System.currentTimeMillis() / 1000 + 600, "跑车", "", 1, 0, "", 2, "玫瑰", 1, 0, 0));
        pendant.findViewById(R.id.pendant_gift_raffle).performClick();
        app.waitFor(() -> app.find("img_join") != null && app.find("img_join").getWidth() > 0, 5_000);
        app.tap("img_join");
        app.waitFor(() -> app.find("tv_join") != null, 5_000);
        assertTrue(app.describe(), app.texts().contains("是否要消耗 2 狗粮参与抽奖"));

        app.tap("tv_join");
        app.waitFor(() -> app.find("tv_join") == null, 5_000);
        assertEquals(null, app.find("tv_join"));
        assertTrue(app.describe(), app.texts().contains("你已参与1次"));
        assertEquals(98L, me.extra.get("balance"));
    }
}
