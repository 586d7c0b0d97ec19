package app.core.chatroom.poker.stare.view.layout;

import android.content.Context;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.utils.DensityUtil;

import app.core.chatroom.poker.cards.view.config.PokerCardDimens;
import app.core.chatroom.poker.stare.logic.config.TrackEvent;

/**
 * Places the stare table's cards: each card's layout params (hand cards sit on the bottom edge,
 * down), and where a row of cards starts so that it is centred on the screen.
 */
public final class PokerLayoutUtil {
    private PokerLayoutUtil() {
    }

    public static RelativeLayout.LayoutParams createHandParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(TrackEvent.CARD_WIDTH), DensityUtil.dip2px(TrackEvent.CARD_HEIGHT));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = DensityUtil.dip2px(PokerCardDimens.NORMAL_MARGIN);
        return params;
    }

    public static RelativeLayout.LayoutParams createOutParams() {
        return new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(TrackEvent.CARD_WIDTH), DensityUtil.dip2px(TrackEvent.CARD_HEIGHT));
    }

    /** The x of the first of count hand cards (centred, or from the left edge). */
    public static int getHandStart(Context context, int count, boolean center) {
        return center ? start(context, count, TrackEvent.HAND_GAP) : 0;
    }

    public static int getOutStart(Context context, int count) {
        return start(context, count, TrackEvent.OUT_GAP);
    }

    private static int start(Context context, int count, float gapDp) {
        int width = context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
        int row = DensityUtil.dip2px(gapDp) * Math.max(0, count - 1) + DensityUtil.dip2px(TrackEvent.CARD_WIDTH);
        return Math.max(0, (width - row) / 2);
    }
}
