package com.evmebex.android.gift.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.GiftEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.download.MaterialManager;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.chatroom.seats.SecondClient;

import core.chat.room.message.ChatMessageManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Sending a gift from the room's gift panel, in a room entered by its link. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GiftSendTest {
    private static final long ROOM = 10001;
    private BackendServer server;
    private Accounts.User me;
    private AppDriver app;

    @Before
    public void setUp() {
        ReflectionHelpers.callStaticMethod(DoubleClickCheck.class, "reset");
        server = LoggedInStart.server();
        me = server.accounts().create("+8613800005821");
        me.extra.put("balance", 500L);
    }

    @After
    public void tearDown() {
        if (app != null && app.activity() != null) {
            app.activity().finish();
            app.follow();
        }
        LoggedInStart.end();
    }

    /** The room's gift panel, opened from its gift button, with a gift picked on it. */
    private GiftPanel openPanelAndPick(String gift) {
        app = InRoom.enter(me, ROOM);
        return GiftPanel.open(app, gift).pick(gift);
    }

    /** The room's message list (the list its screen shows) has my gift's line to that receiver. */
    private boolean giftListed(String gift, String receiver) {
        for (ChatRoomListMsgBean line : ChatMessageManager.getInstance().getMessages()) {
            ChatRoomReceiveGiftBean g = line.getChatRoomGiftsBean();
            if (g != null && g.getSender_id() == me.id && gift.equals(g.getGiftName())
                    && receiver.equals(g.getReceiver_name())) return true;
        }
        return false;
    }

    private long charmOfHost() {
        Object charm = server.accounts().byId(InRoom.room(ROOM).ownerId).extra.get("charm");
        return charm instanceof Number ? ((Number) charm).longValue() : 0;
    }

    @Test
    public void aGiftSentToTheHostIsPaidForAndReachesTheRoom() {
        long charm = charmOfHost();
        openPanelAndPick("玫瑰").pick("房主小美");
        app.tap("send_gift_btn");
        // 玫瑰 costs 2: the backend takes it, the host's charm rises, the room's line and the panel follow
        app.waitFor(() -> giftListed("玫瑰", "房主小美"), 8_000);
        assertEquals(498L, ((Number) me.extra.get("balance")).longValue());
        assertEquals(charm + 2, charmOfHost());
        assertTrue(giftListed("玫瑰", "房主小美"));
        assertTrue(app.describe(), app.texts().contains("498"));
    }

    @Test
    public void aBackpackGiftIsTakenFromTheBackpackNotTheBalance() {
        app = InRoom.enter(me, ROOM);
        GiftPanel.open(app, "x3").tab("背包", "x3").pick("x3").pick("房主小美");
        app.tap("send_gift_btn");
        app.waitFor(() -> giftListed("小熊", "房主小美"), 8_000);
        assertTrue(app.describe(), giftListed("小熊", "房主小美"));
        assertEquals(500L, ((Number) me.extra.get("balance")).longValue());
        assertEquals(Integer.valueOf(2), ((java.util.Map<?, ?>) me.extra.get("gift.packet")).get(5L));
    }

    /** The room's big-gift player was handed that file to play. */
    private boolean playing(File mp4) {
        Object config = ReflectionHelpers.getField(InRoom.fragment(app).mp4View, "animParamsConfig");
        return config != null && String.valueOf((Object) ReflectionHelpers.getField(config, "path")).endsWith(mp4.getPath());
    }

    @Test
    public void aBigGiftPlaysItsEffectFromTheMaterialTheServerHandedOn() {
        IMServer im = IMServer.start();
        try {
            app = InRoom.enter(me, ROOM);
            app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
            // the server hands on its gift materials (IM 17107): 火箭's effect is material 1066
            im.sendSystem(me.id, 9, 403, "17107", server.module(GiftEndpoints.class).materialsUpgrade());
            app.waitFor(() -> MaterialManager.getInstance().getMaterial(1066) != null, 5_000);
            // 火箭 is on the 特权 tab's first page (the 礼物 tab's second page needs a swipe)
            GiftPanel.open(app, "特权").tab("特权", "火箭").pick("火箭").pick("房主小美");
            app.tap("send_gift_btn");
            // the room's gift command reaches the gift layer: the MP4 is fetched from the server and played
            File mp4 = new File(MaterialManager.getMaterialDir(1066) + "1066.mp4");
            app.waitFor(() -> mp4.isFile() && playing(mp4), 30_000);
            assertEquals(433L, ((Number) me.extra.get("balance")).longValue());
            assertTrue(mp4.isFile());
            assertTrue(playing(mp4));
        } finally {
            IMServer.stop();
        }
    }

    @Test
    public void aGiftToAllSeatsIsPaidForEachAndReachesEach() throws Exception {
        // another user, Anna, sits on seat 1 (through the backend, as her own phone would)
        Accounts.User anna = server.accounts().create("+8613800005822");
        anna.nickname = "Anna";
        anna.profileDone = true;
        new SecondClient(server, anna).enter(ROOM).call("chatroom/seat/apply", "room_id", String.valueOf(ROOM), "seat_id", "1");
        openPanelAndPick("玫瑰");
        app.tap("gift_selectAllSeat");
        app.waitMillis(650);
        app.tap("send_gift_btn");
        app.waitFor(() -> giftListed("玫瑰", "房主小美") && giftListed("玫瑰", "Anna"), 8_000);
        assertTrue(giftListed("玫瑰", "房主小美") && giftListed("玫瑰", "Anna"));
        assertEquals(496L, ((Number) me.extra.get("balance")).longValue());
    }
}
