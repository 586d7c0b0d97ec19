package base.core.voice.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * The paid-call screen's presenter: open the card of the call, report a card received or shared,
 * send a big emoji to the other side.
 */
public interface CallingPresenter extends MvpPresenter<CallingView> {
    void openCard();

    void reportCardShared(long recordId);

    void reportCardReceived(long recordId);

    void sendBigExpression(String channel, long emojiId);
}
