package core.common.chatroom.game.landlord.ui.layout;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.utils.DensityUtil;

import core.common.chatroom.game.landlord.logic.config.CardDimens;

/**
 * Places the landlord table's cards: the hand along the bottom edge, each seat's played cards (0
 * the player's own, centred above the hand; 1 right, from the right edge; 2 left, from the left
 * edge), and where a centred row starts.
 */
public final class CardLayoutHelper {
    private static final float PLAY_WIDTH = 48F, PLAY_HEIGHT = 61F;

    private CardLayoutHelper() {
    }

    public static RelativeLayout.LayoutParams createHandCardParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(CardDimens.CARD_WIDTH), DensityUtil.dip2px(CardDimens.CARD_HEIGHT));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = DensityUtil.dip2px(CardDimens.CARD_NORMAL_MARGIN);
        return params;
    }

    public static RelativeLayout.LayoutParams createPlayCardParams(int seat) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(PLAY_WIDTH), DensityUtil.dip2px(PLAY_HEIGHT));
        if (seat == 0) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if (seat == 1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        return params;
    }

    /** The x of the first of count hand cards: centred, or from the left edge. */
    public static int getHandCardStartX(Context context, int count, Boolean center) {
        return Boolean.TRUE.equals(center) ? start(context, count, CardDimens.CARD_SPACING, CardDimens.CARD_WIDTH) : 0;
    }

    public static int getPlayCardStartX(Context context, int count) {
        return start(context, count, CardDimens.CARD_OVERLAP, PLAY_WIDTH);
    }

    /** The right seat's row of count cards ends at the right edge: its first card's right margin. */
    public static int getRightPlayMargin(int count) {
        return DensityUtil.dip2px(CardDimens.CARD_OVERLAP) * Math.max(0, count - 1);
    }

    /** The under-card area shows three face-down cards until the landlord's are known. */
    public static void resetUnderCards(LinearLayout underCards) {
        if (underCards == null) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            underCards.addView(UnderCardRenderer.cardView(underCards.getContext(), 0, 0));
        }
    }

    private static int start(Context context, int count, float stepDp, float cardDp) {
        int width = context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
        int row = DensityUtil.dip2px(stepDp) * Math.max(0, count - 1) + DensityUtil.dip2px(cardDp);
        return Math.max(0, (width - row) / 2);
    }
}
