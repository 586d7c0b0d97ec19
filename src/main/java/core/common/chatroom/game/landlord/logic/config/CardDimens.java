package core.common.chatroom.game.landlord.logic.config;

/**
 * The landlord table's card sizes (dp): a hand card, the step between hand cards and between
 * played cards, a hand card's bottom margin down or raised (chosen to be played), a card's mark.
 */
public final class CardDimens {
    public static final float CARD_WIDTH = 60F;
    public static final float CARD_HEIGHT = 80F;
    public static final float CARD_SPACING = 25F;
    public static final float CARD_OVERLAP = 18F;
    public static final float CARD_NORMAL_MARGIN = 0F;
    public static final float CARD_RAISED_MARGIN = 15F;
    public static final float MARK_WIDTH = 30F;
    public static final float MARK_HEIGHT = 20F;

    private CardDimens() {
    }
}
