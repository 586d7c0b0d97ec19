/*
 * Builds the small card views of the under-card area. showUnderCards replaces whatever the area
 * held with one view per card. cardView, also used by CardLayoutHelper for the face-down cards,
 * makes each 30 by 40 dp image with its face drawn by CardTouchHandler.
 */
package core.common.chatroom.game.landlord.ui.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmebex.android.game.poker.PokerBean;
import com.evmebex.android.lib.utils.DensityUtil;

import java.util.List;

import core.common.chatroom.game.landlord.ui.touch.CardTouchHandler;

/** The landlord's three under cards, face up in the under-card area. */
public final class UnderCardRenderer {
    private UnderCardRenderer() {
    }

    public static void showUnderCards(List<PokerBean.Room.LandownerPokers> cards, LinearLayout underCards) {
        // A null list or a null area leaves the area as it was.
        if (cards == null || underCards == null) {
            return;
        }
        // The area is cleared first, so the face-up cards replace the face-down ones instead of
        // being added after them.
        underCards.removeAllViews();
        for (PokerBean.Room.LandownerPokers card : cards) {
            underCards.addView(cardView(underCards.getContext(), card.getPoint(), card.getPattern()));
        }
    }

    /** A small card; point 0 is a card face down. */
    static ImageView cardView(Context context, int point, int pattern) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(30F), DensityUtil.dip2px(40F)));
        view.setImageDrawable(CardTouchHandler.face(point, pattern));
        return view;
    }
}
