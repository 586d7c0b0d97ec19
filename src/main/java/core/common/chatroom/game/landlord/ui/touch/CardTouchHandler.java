package core.common.chatroom.game.landlord.ui.touch;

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
import com.evmebex.chatroom.fragment.chatroom.base.poker.ChatRoom4PokerFragment;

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
            view.setImageDrawable(new CardFace(point, pattern));
        }
    }

    /**
     * A white card with its label (3-10, J, Q, K, A 14, 2 15, 小王 16, 大王 17), red for hearts and
     * diamonds (2, 4) and the big joker; point 0 is the card's blue back.
     */
    public static final class CardFace extends Drawable {
        private final String label;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int textColor;

        public CardFace(int point, int pattern) {
            this.label = label(point);
            this.textColor = pattern == 2 || pattern == 4 || point == 17 ? 0xFFD32F2F : 0xFF212121;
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

        @Override
        public void draw(Canvas canvas) {
            RectF r = new RectF(getBounds());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(label == null ? 0xFF1565C0 : 0xFFFFFFFF);
            canvas.drawRoundRect(r, 8, 8, paint);
            if (label != null) {
                paint.setColor(textColor);
                paint.setTextSize(Math.max(12, r.width() / 3));
                canvas.drawText(label, r.left + 6, r.top + paint.getTextSize() + 4, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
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
