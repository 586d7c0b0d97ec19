package app.core.chatroom.poker.cards.view.config;

/** A hand card's bottom margin (dp): down in the hand, or raised to be played. */
public final class PokerCardDimens {
    public static final float NORMAL_MARGIN = 0F;
    public static final float SELECTED_MARGIN = 15F;

    private PokerCardDimens() {
    }
}
