package base.core.voice.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.voice.entity.CallEmojiBean;
import com.evmebex.voice.entity.VoiceCallCardBean;

/**
 * The paid-call screen: what its presenter answers (the card was opened, a card came with the
 * answer, the big emoji the user sent).
 */
public interface CallingView extends MvpView {
    void onCardOpened();

    void onCardReceived(VoiceCallCardBean card);

    void onBigExpressionSent(CallEmojiBean emoji);
}
