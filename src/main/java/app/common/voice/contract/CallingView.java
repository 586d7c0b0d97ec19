package app.common.voice.contract;

import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.voice.entity.CallEmojiBean;
import com.evmebex.voice.entity.VoiceCallCardBean;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The free-call screen: what its presenter and the IM commands of the call tell it (a card was
 * reported or received, a big emoji to show, the call failed on the server, the callee changed).
 */
public interface CallingView extends MvpView {
    void onCardReported();

    void onCardReceived(VoiceCallCardBean bean);

    void showCallEmoji(CallEmojiBean bean);

    /** The server could not set up the call (IM 11009 to the caller). */
    default void onCallError() {
    }

    /** The call went to another callee (IM 11011). */
    default void onBeCallerChanged(UserInfoBean beCaller) {
    }
}
