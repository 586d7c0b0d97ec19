package shared.core.main.voicecall.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.voice.entity.VoiceCallEventBean;

/**
 * The screen that picks how voice calls are answered.
 */
public interface VoiceCallView extends MvpView {

    void onCallTypeLoaded(VoiceCallEventBean voiceCallEventBean);

    void onCallTypeLoadFailed();

    void onCallTypeUpdated();

    void onCallTypeUpdateFailed();
}
