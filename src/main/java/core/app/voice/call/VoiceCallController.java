package core.app.voice.call;

import common.core.voice.call.CallManager;

/**
 * Who hears the voice-call commands that arrive over IM: the voice call service registers its
 * CallManager listener here when it starts (null until then, and the commands are dropped).
 */
public class VoiceCallController {
    private static final VoiceCallController INSTANCE = new VoiceCallController();

    private volatile CallManager.CallEventListener listener;

    public static VoiceCallController getInstance() {
        return INSTANCE;
    }

    private VoiceCallController() {
    }

    public CallManager.CallEventListener getListener() {
        return listener;
    }

    public void setListener(CallManager.CallEventListener listener) {
        this.listener = listener;
    }
}
