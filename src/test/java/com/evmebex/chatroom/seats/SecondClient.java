package com.evmebex.chatroom.seats;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Another user's phone: its requests go to the same backend as the app's, so what that user does reaches
 * the app as the server hands it on. Also reads the backend's answers about a room (its seats, its
 * public messages) as any client would.
 */
public final class SecondClient {
    public final Accounts.User user;
    private final BackendServer server;

    public SecondClient(BackendServer server, String phone, String nickname) {
        this.server = server;
        this.user = server.accounts().create(phone);
        user.nickname = nickname;
        user.profileDone = true;
    }

    /** A user who has an account already (a room's owner). */
    public SecondClient(BackendServer server, Accounts.User user) {
        this.server = server;
        this.user = user;
    }

    /** Enters the room as the app does on joining. */
    public SecondClient enter(long roomId) {
        call("chatroom/enter", "room_id", String.valueOf(roomId), "user_id", String.valueOf(user.id));
        return this;
    }

    /** A request of this client: the answer's envelope ({"errcode", "errmsg", "data"}). */
    public JsonObject call(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                .header("token", server.accounts().issueToken(user)).post(form.build()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user on the room's seat of that number (0 for none), as the backend answers. */
    long seatUser(long roomId, int seatNum) {
        JsonObject info = call("chatroom/info", "room_id", String.valueOf(roomId)).getAsJsonObject("data");
        for (JsonElement s : info.getAsJsonArray("seats")) {
            JsonObject o = s.getAsJsonObject();
            if (o.get("seat_num").getAsInt() == seatNum) return o.get("u_id").getAsLong();
        }
        return -1;
    }

    /** The seat number the user holds in the room, -1 for none. */
    int seatOf(long roomId, long userId) {
        JsonObject info = call("chatroom/info", "room_id", String.valueOf(roomId)).getAsJsonObject("data");
        for (JsonElement s : info.getAsJsonArray("seats")) {
            JsonObject o = s.getAsJsonObject();
            if (o.get("u_id").getAsLong() == userId) return o.get("seat_num").getAsInt();
        }
        return -1;
    }

    /** The room's public messages as the backend keeps them (JSON text). */
    public String messages(long roomId) {
        return call("chatroom/message/list", "room_id", String.valueOf(roomId)).get("data").toString();
    }
}
