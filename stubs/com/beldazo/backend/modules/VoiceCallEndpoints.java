package com.beldazo.backend.modules;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.ApiError;
import com.beldazo.backend.BackendModule;
import com.beldazo.backend.Call;
import com.beldazo.im.IMServer;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: the signaling of a one-to-one voice call that
 * {@code /voice/call/create} (RnBridgeEndpoints) started. What one side does is told to the other
 * side over the IM server's stand-in, as the server's voice-call commands: the callee answers
 * (11004 to the caller) or refuses (11003, with its reason); a connected call ended by the callee
 * (11006 to the caller) or by the caller (11005 to the callee); the caller cancels before an answer
 * (11007 to the callee). Only the call's two users may act on it.
 */
public class VoiceCallEndpoints implements BackendModule {
    static final int NO_CALL = 4001;

    /** One call: channel, its two users, whether it was answered, whether it is over. */
    static final class VoiceCall {
        final String channel;
        final long inviter;
        final long invitee;
        boolean answered;
        boolean over;

        VoiceCall(String channel, long inviter, long invitee) {
            this.channel = channel;
            this.inviter = inviter;
            this.invitee = invitee;
        }
    }

    private final Map<String, VoiceCall> calls = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/voice/call/accept", this::accept);
        routes.on("/voice/call/refuse", this::refuse);
        routes.on("/voice/call/end", this::end);
        routes.on("/voice/call/cancel", this::cancel);
    }

    /** A call that /voice/call/create started. */
    synchronized void started(String channel, long inviter, long invitee) {
        calls.put(channel, new VoiceCall(channel, inviter, invitee));
    }

    private VoiceCall call(Call call, Accounts.User me) throws ApiError {
        VoiceCall c = calls.get(call.param("channel_id", ""));
        if (c == null || c.over || (c.inviter != me.id && c.invitee != me.id)) {
            throw new ApiError(NO_CALL, "通话不存在");
        }
        return c;
    }

    private synchronized Object accept(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        VoiceCall c = call(call, me);
        if (me.id != c.invitee) throw new ApiError(NO_CALL, "通话不存在");
        c.answered = true;
        tell(c, c.invitee, c.inviter, "11004", null);
        return null;
    }

    private synchronized Object refuse(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        VoiceCall c = call(call, me);
        if (me.id != c.invitee || c.answered) throw new ApiError(NO_CALL, "通话不存在");
        c.over = true;
        tell(c, c.invitee, c.inviter, "11003", call.paramInt("reason", 1));
        return null;
    }

    private synchronized Object end(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        VoiceCall c = call(call, me);
        c.over = true;
        boolean byCallee = me.id == c.invitee;
        tell(c, me.id, byCallee ? c.inviter : c.invitee, byCallee ? "11006" : "11005", null);
        return null;
    }

    private synchronized Object cancel(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        VoiceCall c = call(call, me);
        if (me.id != c.inviter) throw new ApiError(NO_CALL, "通话不存在");
        c.over = true;
        tell(c, c.inviter, c.invitee, "11007", null);
        return null;
    }

    /** The command to user to, from user from, as the call's JSON. */
    private static void tell(VoiceCall c, long from, long to, String command, Integer reason) {
        if (IMServer.get() == null) return;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("channel_id", c.channel);
        m.put("inviter_user_id", String.valueOf(c.inviter));
        m.put("invitee_user_id", String.valueOf(c.invitee));
        m.put("extra", c.channel);
        if (reason != null) m.put("reason", reason);
        IMServer.get().client(from).sendCallCommand(to, command, new Gson().toJson(m));
    }
}
