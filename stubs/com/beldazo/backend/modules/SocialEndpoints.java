package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: the random voice match that the React Native match page asks for.
 * A user asking for a match waits until another one asks; the later one is matched with the one who
 * waited longest: the server starts a one-to-one call from the waiting user to him (VoiceCallEndpoints
 * then carries its answer) and answers him with the call as the page hands it to the app (sessionId:
 * the call's channel, its token, when it was created, its free minutes, the partner).
 */
public class SocialEndpoints implements BackendModule {
    private final Deque<Long> waiting = new ArrayDeque<>();
    private int nextMatch = 1;

    @Override
    public void register(Routes routes) {
        routes.on("/voice/match", this::match);
    }

    private synchronized Object match(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        waiting.remove(me.id);
        Accounts.User partner = null;
        while (partner == null && !waiting.isEmpty()) partner = call.server().accounts().byId(waiting.poll());
        Map<String, Object> m = new LinkedHashMap<>();
        if (partner == null) {
            waiting.add(me.id);
            m.put("matching", true);
            return m;
        }
        String channel = "match" + partner.id + "x" + me.id + "n" + (nextMatch++);
        call.server().module(VoiceCallEndpoints.class).started(channel, partner.id, me.id);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", String.valueOf(partner.id));
        user.put("username", partner.nickname);
        user.put("avatar", partner.avatar);
        user.put("gender", partner.sex);
        user.put("age", String.valueOf(QuickOrderEndpoints.age(String.valueOf(partner.extra.getOrDefault("settings.birthday2", "")))));
        m.put("sessionId", channel);
        m.put("token", RnBridgeEndpoints.encrypt("rtc-" + channel, channel));
        m.put("createdtime", System.currentTimeMillis() / 1000L);
        m.put("free", 0);
        m.put("user", user);
        return m;
    }
}
