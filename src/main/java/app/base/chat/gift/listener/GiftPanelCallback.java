package app.base.chat.gift.listener;

import com.evmebex.android.gift.GiftEntityWrapper;

/**
 * What the gift panel (GiftView and its board pages) tells its host: the panel closed or the
 * selection cancelled, a combo gift sent, a gift picked with its price, a link to open, the
 * debris section left, a gift's end time, and gifts sent from the activity and interact boards.
 * The host (the panel dialog) implements the first five; the rest reach them by default, but the
 * end time, which only a host that shows it takes.
 */
public interface GiftPanelCallback extends lib.core.feature.gift.listener.GiftSendListener {

    void onSelectCancel();

    void onClosePanel();

    void onComboGiftSent(String giftId, int giftType);

    void onGiftSelected(GiftEntityWrapper giftEntityWrapper, long money);

    /** The panel was hidden by the panel itself (after a send, a link, a shoot gift). */
    default void onPanelDismiss() {
        onClosePanel();
    }

    /** The user left the debris (fragments) section: the selection is dropped. */
    default void onDebrisBack() {
        onSelectCancel();
    }

    /** A gift's action link was tapped; the host closes the panel for the page it opens. */
    default void onActionScheme(String scheme, int acceptStatus) {
        onClosePanel();
    }

    /** A board's gift list came with the end time of a time-limited gift; no gift is picked by it. */
    default void onGiftEndTime(GiftEntityWrapper wrapper, long endTime) {
    }

    /** The activity board sent its gifts (the wrapper) for the amount given. */
    default void sendGift(GiftEntityWrapper wrapper, long money) {
        onGiftSelected(wrapper, money);
    }

    @Override
    default void onSendGift(GiftEntityWrapper wrapper, long num) {
        onGiftSelected(wrapper, num);
    }
}
