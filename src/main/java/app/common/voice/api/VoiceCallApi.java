package app.common.voice.api;

import com.evmebex.voice.entity.CallBean;
import com.evmebex.voice.entity.CallEmojiBean;
import com.evmebex.voice.entity.VoiceCallCardBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The server side of one-to-one voice calls: create a call to a user (the channel, its token and the
 * callee come back; errcode 20003 when the balance does not cover it), the cards of a paid call (open
 * the current card, report one received or shared) and the big emoji sent in a call.
 */
public class VoiceCallApi {
    private static final VoiceCallApi INSTANCE = new VoiceCallApi();

    public static VoiceCallApi getInstance() {
        return INSTANCE;
    }

    public static VoiceCallApi get() {
        return INSTANCE;
    }

    private VoiceCallApi() {
    }

    /** type: 0 a normal call. */
    public void createCall(Object owner, String inviteeId, int type, ApiRequest<CallBean> request) {
        ApiClient.post(owner, "/voice/call/create", ApiClient.params("invitee_id", inviteeId, "type", type),
                CallBean.class, request);
    }

    public void openCard(Object owner, String channel, ApiRequest<VoiceCallCardBean> request) {
        ApiClient.post(owner, "/voice/card/open", ApiClient.params("channel_id", channel),
                VoiceCallCardBean.class, request);
    }

    /** action: "received" or "shared". */
    public void reportCard(Object owner, long recordId, String action, ApiRequest<Object> request) {
        ApiClient.post(owner, "/voice/card/report", ApiClient.params("record_id", recordId, "action", action),
                null, request);
    }

    public void sendEmoji(Object owner, String channel, long emojiId, ApiRequest<CallEmojiBean> request) {
        ApiClient.post(owner, "/voice/emoji/send", ApiClient.params("channel_id", channel, "emoji_id", emojiId),
                CallEmojiBean.class, request);
    }
}
