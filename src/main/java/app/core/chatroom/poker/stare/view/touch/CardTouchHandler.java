/*
 * Draws the stare table's card faces and moves hand cards between down and raised. A card's bottom
 * margin is the only record of whether it is raised. A tap reads that margin and flips it between
 * PokerCardDimens' NORMAL_MARGIN and SELECTED_MARGIN, converted to px, then calls the table's
 * scheduleRoundReset. showPokerImage turns a point and suit into a label and a CardFace drawable,
 * and the desk layout in StareGameProcessor uses it for played cards too.
 */
package app.core.chatroom.poker.stare.view.touch;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.fragment.chatroom.base.stare.ChatRoom4StareFragment;

import app.core.chatroom.poker.cards.view.config.PokerCardDimens;

/**
 * The stare table's hand cards: draws a card's face (its point, coloured by suit) and raises or
 * lowers a card when tapped (a raised card is one to play); after each tap the table checks the
 * raised cards.
 */
public class CardTouchHandler implements View.OnTouchListener {
    private final ChatRoom4StareFragment table;

    public CardTouchHandler(ChatRoom4StareFragment table) {
        this.table = table;
    }

    /** Touches go on to the card's click. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void onCardClick(View card) {
        ViewGroup.LayoutParams params = card == null ? null : card.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        // The raised state is read back from the margin in px. At a density of 2, SELECTED_MARGIN
        // 15 dp is 30 px, so a margin of 30 means raised and the tap lowers the card. Any other
        // margin counts as down, so the tap raises it.
        boolean raised = ((ViewGroup.MarginLayoutParams) params).bottomMargin == DensityUtil.dip2px(PokerCardDimens.SELECTED_MARGIN);
        setCardSelected(card, !raised);
        table.scheduleRoundReset();
    }

    public void setCardSelected(View card, boolean selected) {
        ViewGroup.LayoutParams params = card == null ? null : card.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin =
                    DensityUtil.dip2px(selected ? PokerCardDimens.SELECTED_MARGIN : PokerCardDimens.NORMAL_MARGIN);
            // Setting the params back makes the view lay out again, so the changed margin shows on
            // screen.
            card.setLayoutParams(params);
        }
    }

    public void showPokerImage(ImageView view, int point, int pattern) {
        if (view != null) {
            view.setImageDrawable(new CardFace(label(point), pattern));
        }
    }

    /** 11 J, 12 Q, 13 K, 14 A, 15 the small joker, 16 the big joker; others their number. */
    static String label(int point) {
        switch (point) {
            case 11:
                return "J";
            case 12:
                return "Q";
            case 13:
                return "K";
            case 14:
                return "A";
            case 15:
                return "小王";
            case 16:
                return "大王";
            default:
                // Any other point, including 0 or a negative, shows as its number: 7 gives "7".
                // This method never returns null.
                return String.valueOf(point);
        }
    }

    /** A white card with its label, red for hearts and diamonds (2, 4) and the big joker; no label is the card's blue back. */
    public static final class CardFace extends Drawable {
        private final String label;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int textColor;

        public CardFace(String label, int pattern) {
            this.label = label;
            // The colour is fixed at construction. A big joker is red whatever its pattern,
            // because that case is tested on the label.
            this.textColor = pattern == 2 || pattern == 4 || "大王".equals(label) ? 0xFFD32F2F : 0xFF212121;
        }

        @Override
        public void draw(Canvas canvas) {
            RectF r = new RectF(getBounds());
            paint.setStyle(Paint.Style.FILL);
            // A null label paints only the filled back and returns. label never returns null, so
            // this happens only when a CardFace is built directly.
            paint.setColor(label == null ? 0xFF1565C0 : 0xFFFFFFFF);
            canvas.drawRoundRect(r, 8, 8, paint);
            if (label == null) {
                return;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF9E9E9E);
            canvas.drawRoundRect(r, 8, 8, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            // Text is a third of the bounds' width but at least 12 px: bounds 144 px wide give 48,
            // and 30 px wide give 12.
            paint.setTextSize(Math.max(12, r.width() / 3));
            // The baseline sits one text height plus 4 px below the top, so the label falls in the
            // top-left corner, 6 px in from the edge.
            canvas.drawText(label, r.left + 6, r.top + paint.getTextSize() + 4, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            // 48 by 61 dp are the same values as TrackEvent's CARD_WIDTH and CARD_HEIGHT used for
            // the card views.
            return DensityUtil.dip2px(48F);
        }

        @Override
        public int getIntrinsicHeight() {
            return DensityUtil.dip2px(61F);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
