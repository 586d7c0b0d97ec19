package core.common.chatroom.game.landlord.ui.touch;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.fragment.chatroom.base.poker.ChatRoom4PokerFragment;

import app.core.chatroom.poker.stare.view.touch.CardTouchHandler.CardFace;
import core.common.chatroom.game.landlord.logic.config.CardDimens;

/**
 * The landlord table's cards: draws a card's face (its point, coloured by suit) and raises or
 * lowers a hand card when tapped (a raised card is one to play).
 */
public class CardTouchHandler implements View.OnTouchListener {
    private final ChatRoom4PokerFragment table;

    public CardTouchHandler(ChatRoom4PokerFragment table) {
        this.table = table;
    }

    /** Touches go on to the card's click. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void onCardClick(View card) {
        ViewGroup.LayoutParams params = card == null ? null : card.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            setCardSelected(card, ((ViewGroup.MarginLayoutParams) params).bottomMargin != DensityUtil.dip2px(CardDimens.CARD_RAISED_MARGIN));
        }
    }

    public void setCardSelected(View card, boolean selected) {
        ViewGroup.LayoutParams params = card == null ? null : card.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin =
                    DensityUtil.dip2px(selected ? CardDimens.CARD_RAISED_MARGIN : CardDimens.CARD_NORMAL_MARGIN);
            card.setLayoutParams(params);
        }
    }

    public void bindCard(ImageView view, int point, int pattern) {
        if (view != null) {
            view.setImageDrawable(face(point, pattern));
        }
    }

    /** A card's face: 3-10, J, Q, K, A 14, 2 15, 小王 16, 大王 17; point 0 is the card's back. */
    public static Drawable face(int point, int pattern) {
        return new CardFace(label(point), pattern);
    }

    static String label(int point) {
        switch (point) {
            case 0:
                return null;
            case 11:
                return "J";
            case 12:
                return "Q";
            case 13:
                return "K";
            case 14:
                return "A";
            case 15:
                return "2";
            case 16:
                return "小王";
            case 17:
                return "大王";
            default:
                return String.valueOf(point);
        }
    }
}
