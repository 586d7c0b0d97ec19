package com.evmebex.chatroom.fragment.chatroom.base.poker;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.seats.SecondClient;
import com.google.gson.JsonObject;

/**
 * The dealt landlord table of PokerRoomTest with its two other players (牌友甲 first to bid, the
 * right seat; 牌友乙 the left seat), and the app's user made landlord: both others don't call, the
 * user calls, doubles, and the others don't.
 */
final class PokerPlayers {
    final AppDriver app;
    final SecondClient first, second;

    PokerPlayers(String phone) {
        app = PokerRoomTest.enterDealtTable(phone);
        BackendServer server = LoggedInStart.server();
        first = new SecondClient(server, server.accounts().byPhone(phone + "1"));
        second = new SecondClient(server, server.accounts().byPhone(phone + "2"));
    }

    static PokerPlayers landlord(String phone) {
        PokerPlayers t = new PokerPlayers(phone);
        t.until(t.first, "poker/landlord/call", "room_id", "10020", "call", "0");
        t.until(t.second, "poker/landlord/call", "room_id", "10020", "call", "0");
        t.tapShown("iBtn_call_landlord");
        t.tapShown("iBtn_double");
        t.until(t.first, "poker/landlord/multiple", "room_id", "10020", "multiple", "0");
        t.until(t.second, "poker/landlord/multiple", "room_id", "10020", "multiple", "0");
        ChatRoom4PokerFragment table = PokerRoomTest.table(t.app);
        t.app.waitFor(() -> PokerRoomTest.handCards(table) == 20, 10_000);
        return t;
    }

    /** The player's move, repeated while the table is not yet at it; its answer's table. */
    JsonObject until(SecondClient player, String path, String... params) {
        JsonObject[] answer = new JsonObject[1];
        app.waitFor(() -> (answer[0] = player.call(path, params)).get("errcode").getAsInt() == 0, 10_000);
        assertEquals(answer[0].toString(), 0, answer[0].get("errcode").getAsInt());
        return answer[0].getAsJsonObject("data");
    }

    void tapShown(String id) {
        app.waitFor(() -> app.find(id) != null && app.find(id).isShown(), 10_000);
        app.tap(id);
    }

    static boolean shown(View[] cards, ChatRoom4PokerFragment table) {
        return cards[0] != null && cards[0].getParent() == table.gameLayout;
    }
}
