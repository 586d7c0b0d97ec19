package app.core.chatroom.poker.stare.logic.config;

import app.core.chatroom.poker.cards.view.config.PokerCardDimens;

/**
 * The stare table's card geometry (dp): a card's size, the step between cards in the hand and on
 * the desk, a raised card's margin; and the delay (ms) before the raised cards are checked.
 */
public final class TrackEvent {
    public static final float CARD_WIDTH = 48F;
    public static final float CARD_HEIGHT = 61F;
    public static final float HAND_GAP = 22F;
    public static final float OUT_GAP = 18F;
    public static final float SELECTED_MARGIN = PokerCardDimens.SELECTED_MARGIN;
    public static final long CHECK_DELAY = 100L;

    private TrackEvent() {
    }
}
