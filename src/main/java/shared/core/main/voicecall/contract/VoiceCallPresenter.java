package shared.core.main.voicecall.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * How voice calls are answered (call type 0, 1 or 2), kept on the server.
 */
public interface VoiceCallPresenter extends MvpPresenter<VoiceCallView> {

    void requestCallType();

    void updateCallType(int callType);
}
