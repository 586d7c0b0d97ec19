package common.core.voice.call;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.voicecall.VoiceCallCMDBean;
import com.evmebex.voice.entity.CallEmojiBean;
import com.evmebex.voice.entity.VoiceCallCardBean;
import com.evmebex.voice.entity.VoiceCallGodMoneyBean;
import com.evmebex.voice.entity.VoiceCallTopTipsBean;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.app.voice.call.VoiceCallController;

/**
 * The signaling of a one-to-one voice call. What this side does goes to the server
 * (/voice/call/...), which tells the other side over IM; what the other side does comes back over IM
 * (the voice-call commands 11001-11015, which ImSdkHelper hands to the listener registered here,
 * kept by VoiceCallController). Each request's callback, when given, hears whether the server took it.
 */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();

    public static CallManager getInstance() {
        return INSTANCE;
    }

    private CallManager() {
    }

    /** What the other side of a call did (IM voice-call commands). */
    public interface CallEventListener {
        void onInviteReceived(VoiceCallCMDBean callCMDBean);

        void onInviteReceivedByPeer(String channelID, String accountID);

        /** 11002: the callee's phone took the invite (it rings there). */
        default void onInviteAccepted(String channelID, String accountID) {
            onInviteReceivedByPeer(channelID, accountID);
        }

        void onInviteAcceptedByInviter(String channelID, String accountID, String extra);

        void onInviteRefusedByInviter(String channelID, String accountID, int reason);

        void onInviteCancelByInvitee(String channelID, String accountID);

        void onInviteEndByInviter(String channelID, String accountID);

        void onInviteEndByInvitee(String channelID, String accountID, String extra);

        void onCallEmoji(CallEmojiBean msg);

        void onInviteEndByServer(VoiceCallCMDBean msg);

        void onTipsPush(VoiceCallTopTipsBean tipsBean);

        void onCardPush(VoiceCallCardBean cardBean);

        void onGodMoneyPush(VoiceCallGodMoneyBean godMoneyBean);
    }

    public void setCallEventListener(CallEventListener listener) {
        VoiceCallController.getInstance().setListener(listener);
    }

    public CallEventListener getCallEventListener() {
        return VoiceCallController.getInstance().getListener();
    }

    /** The connected time of the call so far (seconds), for billing. */
    public void sendTimeTick(String channel, long duration) {
        send("/voice/call/tick", channel, null, "duration", duration);
    }

    /** The caller joined the channel. */
    public void notifyCallerJoined(String channel) {
        send("/voice/call/joined", channel, null);
    }

    /** The callee joined the channel: the call is answered. */
    public void notifyInviteeReady(String channel, Callback<Boolean> callback) {
        send("/voice/call/accept", channel, callback);
    }

    /** The ringing call ends: the callee refuses it or the caller cancels it. */
    public void cancelCall(String channel) {
        send("/voice/call/refuse", channel, null, "reason", 1);
    }

    /** The callee can't take the call now (2 busy in a call, 3 busy as a user, 8 busy playing). */
    public void rejectInvite(String channel, int reason) {
        send("/voice/call/refuse", channel, null, "reason", reason);
    }

    /** The callee hung up a connected call. */
    public void endCall(String channel, Callback<Boolean> callback) {
        send("/voice/call/end", channel, callback);
    }

    /** The caller hung up a connected call. */
    public void hangup(String channel, Callback<Boolean> callback) {
        send("/voice/call/end", channel, callback);
    }

    /** The caller cancelled before an answer. */
    public void notifyCallClosed(String channel) {
        send("/voice/call/cancel", channel, null);
    }

    /** The caller's call could not go on (it was aborted). */
    public void notifyCallAborted(String channel) {
        send("/voice/call/cancel", channel, null, "aborted", 1);
    }

    private void send(String path, String channel, Callback<Boolean> callback, Object... extra) {
        if (channel == null || channel.isEmpty()) {
            if (callback != null) callback.call(false);
            return;
        }
        Map<String, Object> params = ApiClient.params("channel_id", channel);
        for (int i = 0; i + 1 < extra.length; i += 2) params.put(String.valueOf(extra[i]), extra[i + 1]);
        ApiClient.post(null, path, params, null, new ApiRequest<Object>(null,
                data -> { if (callback != null) callback.call(true); },
                e -> { if (callback != null) callback.call(false); }));
    }
}
