package core.app.voice.call;

import app.common.voice.contract.CallingView;

/**
 * The call screen that is open now (set by it while it shows, null when it goes): IM commands about
 * the current call reach it here (the call failed on the server, the callee changed).
 */
public class VoiceCallDataHolder {
    private static final VoiceCallDataHolder INSTANCE = new VoiceCallDataHolder();

    private volatile CallingView callView;

    public static VoiceCallDataHolder getInstance() {
        return INSTANCE;
    }

    private VoiceCallDataHolder() {
    }

    public CallingView getCallView() {
        return callView;
    }

    public void setCallView(CallingView callView) {
        this.callView = callView;
    }
}
