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
 * (11007 to the callee), through /voice/call/cancel or, as the app's cancel sends it, through
 * /voice/call/refuse. Only the call's two users may act on it.
 * <p>
 * While it runs: a big emoji sent by one side goes to the other (11015); the caller's ticks pay
 * {@link #MINUTE_FEE} for each started minute, which the callee earns (11013, the earnings so far),
 * and a caller who can't pay ends the call (11009 to both, reason 5); the caller opens cards in
 * turn: a gift card ({@link GiftEndpoints#CATALOGUE} in order, paid from the caller's balance and
 * earned by the callee) or a reward card ({@link #CARD_REWARD} gou liang to the caller); the callee
 * is shown each card (11014).
 */
public class VoiceCallEndpoints implements BackendModule {
    static final int NO_CALL = 4001;
    static final long MINUTE_FEE = 10;
    static final long CARD_REWARD = 5;
    /** seconds before an opened card can be opened again */
    static final int CARD_INTERVAL = 5;

    /** One call: channel, its two users, whether it was answered, whether it is over. */
    static final class VoiceCall {
        final String channel;
        final long inviter;
        final long invitee;
        boolean answered;
        boolean over;
        long minutesPaid;
        long earned;
        int cards;

        VoiceCall(String channel, long inviter, long invitee) {
            this.channel = channel;
            this.inviter = inviter;
            this.invitee = invitee;
        }
    }

    private final Map<String, VoiceCall> calls = new HashMap<>();
    /** card record id -> its call */
    private final Map<Long, VoiceCall> cardCalls = new HashMap<>();
    private long nextRecord = 1;

    @Override
    public void register(Routes routes) {
        routes.on("/voice/call/accept", this::accept);
        routes.on("/voice/call/refuse", this::refuse);
        routes.on("/voice/call/end", this::end);
        routes.on("/voice/call/cancel", this::cancel);
        routes.on("/voice/call/timeout", this::timeout);
        routes.on("/voice/call/joined", this::joined);
        routes.on("/voice/call/tick", this::tick);
        routes.on("/voice/emoji/send", this::sendEmoji);
        routes.on("/voice/card/open", this::openCard);
        routes.on("/voice/card/report", this::reportCard);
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
        if (c.answered) throw new ApiError(NO_CALL, "通话不存在");
        c.over = true;
        if (me.id == c.inviter) tell(c, c.inviter, c.invitee, "11007", null);
        else tell(c, c.invitee, c.inviter, "11003", call.paramInt("reason", 1));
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

    /** Nobody answered in time: the call is over. */
    private synchronized Object timeout(Call call) throws ApiError {
        VoiceCall c = call(call, call.requireUser());
        if (c.answered) throw new ApiError(NO_CALL, "通话不存在");
        c.over = true;
        return null;
    }

    /** The caller joined the call's channel. */
    private synchronized Object joined(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        if (call(call, me).inviter != me.id) throw new ApiError(NO_CALL, "通话不存在");
        return null;
    }

    /** An answered call the user is a party of. */
    private VoiceCall talking(Call call, Accounts.User me) throws ApiError {
        VoiceCall c = call(call, me);
        if (!c.answered) throw new ApiError(NO_CALL, "通话未接通");
        return c;
    }

    /** Takes fee from the caller for the callee; false when the caller's balance is short. */
    private static boolean pay(Call call, VoiceCall c, long fee) {
        Accounts.User caller = call.server().accounts().byId(c.inviter);
        long balance = RnBridgeEndpoints.balanceOf(caller);
        if (balance < fee) return false;
        caller.extra.put("balance", balance - fee);
        c.earned += fee;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("channel_id", c.channel);
        m.put("content", "本次通话已收入" + c.earned + "狗粮");
        m.put("money", c.earned);
        push(c, c.inviter, c.invitee, "11013", m);
        return true;
    }

    /** duration: the seconds the call has run; each started minute is paid once. */
    private synchronized Object tick(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        VoiceCall c = talking(call, me);
        if (me.id != c.inviter) return null;
        long minutes = (call.paramLong("duration", 0) + 59) / 60;
        for (; c.minutesPaid < minutes; c.minutesPaid++) {
            if (!pay(call, c, MINUTE_FEE)) {
                c.over = true;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("reason", 5);
                push(c, c.invitee, c.inviter, "11009", m);
                push(c, c.inviter, c.invitee, "11009", m);
                break;
            }
        }
        return null;
    }

    private synchronized Object sendEmoji(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        VoiceCall c = talking(call, me);
        int id = call.paramInt("emoji_id", 0);
        String url = ChatRoomEndpoints.expressionPicture(call.server(), id);
        if (url == null) throw new ApiError(Call.BAD_PARAM, "表情不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("channel_id", c.channel);
        m.put("id", id);
        m.put("url", url);
        push(c, me.id, me.id == c.inviter ? c.invitee : c.inviter, "11015", m);
        return m;
    }

    /** The caller opens the call's next card; the callee is shown it. */
    private synchronized Object openCard(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        VoiceCall c = talking(call, me);
        if (me.id != c.inviter) throw new ApiError(NO_CALL, "只有主叫可以翻卡");
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("channel_id", c.channel);
        card.put("record_id", nextRecord);
        card.put("interval_time", CARD_INTERVAL);
        if (c.cards % 2 == 0) {
            Object[] gift = GiftEndpoints.CATALOGUE[(c.cards / 2) % GiftEndpoints.CATALOGUE.length];
            if (!pay(call, c, GiftEndpoints.priceOf((Long) gift[0]))) {
                throw new ApiError(RnBridgeEndpoints.BALANCE_SHORT, "余额不足，请先充值");
            }
            card.put("card_type", 2);
            card.put("title", "礼物卡");
            card.put("gift_id", String.valueOf(gift[0]));
            card.put("gift_num", 1);
        } else {
            Accounts.User caller = call.server().accounts().byId(c.inviter);
            caller.extra.put("balance", RnBridgeEndpoints.balanceOf(caller) + CARD_REWARD);
            card.put("card_type", 3);
            card.put("title", "狗粮卡");
            card.put("rewards", String.valueOf(CARD_REWARD));
        }
        c.cards++;
        cardCalls.put(nextRecord++, c);
        push(c, c.inviter, c.invitee, "11014", card);
        return card;
    }

    /** action: "received" (the callee was shown it) or "shared"; by a party of the card's call. */
    private synchronized Object reportCard(Call call) throws ApiError {
        Accounts.User me = call.requireUser();
        long record = call.paramLong("record_id", 0);
        VoiceCall c = cardCalls.get(record);
        String action = call.param("action", "");
        if (c == null || (c.inviter != me.id && c.invitee != me.id)) throw new ApiError(NO_CALL, "卡片不存在");
        if (!action.equals("received") && !action.equals("shared")) throw new ApiError(Call.BAD_PARAM, "action");
        return null;
    }

    /** The command to user to, from user from, with the call's fields and these. */
    private static void push(VoiceCall c, long from, long to, String command, Map<String, Object> fields) {
        if (IMServer.get() == null) return;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("channel_id", c.channel);
        m.put("inviter_user_id", String.valueOf(c.inviter));
        m.put("invitee_user_id", String.valueOf(c.invitee));
        m.putAll(fields);
        IMServer.get().client(from).sendCallCommand(to, command, new Gson().toJson(m));
    }

    /** The command to user to, from user from, as the call's JSON. */
    private static void tell(VoiceCall c, long from, long to, String command, Integer reason) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("extra", c.channel);
        if (reason != null) m.put("reason", reason);
        push(c, from, to, command, m);
    }
}
