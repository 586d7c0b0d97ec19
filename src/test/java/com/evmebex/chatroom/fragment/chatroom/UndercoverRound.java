/*
 * Shared setup and helpers for the undercover-game tests in room 10015. startRound seats the given
 * players on guest seats 1, 2, … through their own clients, then has the owner's client start the
 * round and asserts errcode 0. as() sends one call as a player with the room id put first, and
 * choice() picks a vote from the backend's record of the spy. seatChild() and find() locate a view
 * inside one seat's layout. server and game are set only in startRound, so as() and choice() need
 * it to run first, while user() reaches LoggedInStart.server() itself and can run earlier.
 */
package com.evmebex.chatroom.fragment.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.UndercoverEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.game.undercover.CRUnderCoverMvpView;
import com.evmebex.chatroom.game.undercover.CRUnderCoverResultDialog;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the undercover tests share: the room, its round started by the owner's own call, the players' calls. */
abstract class UndercoverRound {
    /**
     * The room every helper here works in; subclasses enter it by this constant.
     */
    static final long ROOM = 10015;
    BackendServer server;
    UndercoverEndpoints game;
    SecondClient owner;

    @After
    public void end() {
        // Called after every test, whether or not that test started the IM server, and before the
        // session ends.
        IMServer.stop();
        LoggedInStart.end();
    }

    /** users on guest seats 1, 2, … in that order, and the owner's start of the round */
    void startRound(Accounts.User... players) {
        server = LoggedInStart.server();
        game = server.module(UndercoverEndpoints.class);
        // The owner's client enters the room first, and the round start below goes out through it.
        owner = new SecondClient(server, server.accounts().byId(InRoom.room(ROOM).ownerId)).enter(ROOM);
        for (int i = 0; i < players.length; i++) {
            // Player i takes seat i+1, so the third player given sits on seat 3; each player gets
            // its own client.
            new SecondClient(server, players[i]).enter(ROOM)
                    .call("chatroom/seat/apply", "room_id", String.valueOf(ROOM), "seat_id", String.valueOf(i + 1));
        }
        // errcode 0 is what every call here asserts as success, so a failed start stops the test
        // at once.
        assertEquals(0, owner.call("chatroom/undercover/start", "room_id", String.valueOf(ROOM)).get("errcode").getAsInt());
    }

    Accounts.User user(String phone, String nickname) {
        // Sets nickname and profileDone on the new account object before any client uses it.
        Accounts.User u = LoggedInStart.server().accounts().create(phone);
        u.nickname = nickname;
        u.profileDone = true;
        return u;
    }

    void as(Accounts.User u, String path, String... params) {
        // Builds room_id, ROOM, then params. For example, as(u, path, "vote_id", "5") sends
        // room_id, 10015, vote_id, 5. A fresh SecondClient makes each call.
        String[] all = new String[params.length + 2];
        all[0] = "room_id";
        all[1] = String.valueOf(ROOM);
        System.arraycopy(params, 0, all, 2, params.length);
        assertEquals(0, new SecondClient(server, u).call(path, all).get("errcode").getAsInt());
    }

    /** whom a player votes for: the undercover, or (the undercover himself) the other one given */
    String choice(Accounts.User voter, Accounts.User other) {
        // A non-spy votes for the spy, and the spy votes for the other player given. Example: with
        // spy 12, voter 12 with other 15 gives "15", while voter 15 gives "12".
        long spy = game.spyOf(ROOM);
        return String.valueOf(voter.id == spy ? other.id : spy);
    }

    /** a view of the game seat of that number (the room's seat views of the undercover layout) */
    static View seatChild(AppDriver app, int seat, int id) {
        // Seat numbers 0 to 3 index the four seat ids; any other number throws
        // ArrayIndexOutOfBoundsException.
        return find(app.activity().getWindow().getDecorView(),
                new int[]{R.id.seat0, R.id.seat1, R.id.seat2, R.id.seat3}[seat], id);
    }

    static View find(View v, int seatId, int id) {
        // Returns the id view inside the first view carrying seatId that contains it, searching
        // depth-first. A seat view without that child is passed over, and its descendants are
        // still searched.
        if (v.getId() == seatId && v.findViewById(id) != null) return v.findViewById(id);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), seatId, id);
                if (found != null) return found;
            }
        }
        return null;
    }

}
