package core.app.voice.call;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.voice.service.VoiceCallService;

import lib.core.voice.router.VoiceCallRouter;

/**
 * Hands messages that the app makes itself in a private chat (a call record when a call could not be
 * taken) to the chat screen that shows them, and takes the last call invitation (channel and
 * inviter): the call screen shows the invitation that the voice call service took.
 */
public class ChatMessageSender {
    private static final ChatMessageSender INSTANCE = new ChatMessageSender();

    public interface Listener {
        /** A message to show in the open chat (status: the message's status, -1 when it has none). */
        void appendMessage(ChatContentMessage message, int status);
    }

    private volatile Listener listener;
    private volatile String invitedChannel;
    private volatile String invitedBy;

    public static ChatMessageSender getInstance() {
        return INSTANCE;
    }

    private ChatMessageSender() {
    }

    /** The open chat's listener, or null when no chat is open. */
    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onCallInvited(String channelId, String inviterUserId) {
        this.invitedChannel = channelId;
        this.invitedBy = inviterUserId;
        VoiceCallService calls = VoiceCallService.getInstance();
        if (calls != null && calls.getSession() != null && channelId != null && channelId.equals(calls.getSession().getChannel())) {
            VoiceCallRouter.openVoiceCall(AppMaster.getInstance().getAppContext());
        }
    }

    public String getInvitedChannel() {
        return invitedChannel;
    }

    public String getInvitedBy() {
        return invitedBy;
    }
}
