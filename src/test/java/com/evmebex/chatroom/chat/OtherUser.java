package com.evmebex.chatroom.chat;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Another user in the room, acting through the same backend as the app: what they do reaches the app as pushes. */
final class OtherUser {
    final Accounts.User user;
    private final BackendServer server;

    OtherUser(BackendServer server, String phone, String nickname) {
        this.server = server;
        this.user = server.accounts().create(phone);
        user.nickname = nickname;
        user.profileDone = true;
    }

    OtherUser enter(long roomId) {
        call("chatroom/enter", "room_id", String.valueOf(roomId), "user_id", String.valueOf(user.id));
        return this;
    }

    JsonObject call(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                .header("token", server.accounts().issueToken(user)).post(form.build()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The room's public lines as this user's client reads them (JSON text). */
    String messages(long roomId) {
        return call("chatroom/message/list", "room_id", String.valueOf(roomId)).get("data").toString();
    }
}
