package app.core.chatroom.poker.stare.logic.process;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.android.game.stare.StarePokerDeck;
import com.evmebex.android.game.stare.StarePokers;
import com.evmebex.chatroom.fragment.chatroom.base.stare.ChatRoom4StareFragment;
import com.evmebex.chatroom.game.stare.GameLogic.GameProcess.StareGameProcessEnum;

import java.util.List;

import app.core.chatroom.poker.stare.view.layout.PokerLayoutUtil;
import app.game.stare.sdk.manager.StareManager;

/**
 * The stare table's phases (prepare, deal, play, end) and what it has done so far (whether the
 * hand was dealt); its animator puts the cards just played on the desk.
 */
public class StareGameProcessor {

    /** What the table has done in the current game. */
    public static class GameState {
        public boolean isDealt;
    }

    public StareGameProcessEnum process = StareGameProcessEnum.NONE;
    public final GameState gameState = new GameState();
    public final CardAnimator cardAnimator = new CardAnimator();
    private final ChatRoom4StareFragment table;

    public StareGameProcessor(ChatRoom4StareFragment table) {
        this.table = table;
    }

    /** Runs the current phase: preparing deals the hand next, dealing goes on to play. */
    public void startProcess() {
        switch (process) {
            case PREPARE_GAME_PROCESS:
                table.clearTables();
                process = StareGameProcessEnum.DEAL_CARD_PROCESS;
                break;
            case DEAL_CARD_PROCESS:
                process = StareGameProcessEnum.OUT_CARD_PROCESS;
                break;
            default:
                break;
        }
    }

    /** Stops the running phase; the hand dealt stays dealt. */
    public void reset() {
        process = StareGameProcessEnum.NONE;
    }

    /** Lays the desk's cards (the ones just played) out in the desk row. */
    public class CardAnimator {
        /** The local player played: the cards leave the hand for the desk. */
        public void playSelfOutCard() {
            layDesk(true);
        }

        public void playOtherOutCard() {
            layDesk(false);
        }

        private void layDesk(boolean fromHand) {
            StarePokerDeck deck = StareManager.getInstance().getPokerDeck();
            List<StarePokers> pokers = deck == null ? null : deck.getPokers();
            if (pokers == null || table.outPokeLayout == null) {
                return;
            }
            table.outPokeLayout.removeAllViews();
            int x = PokerLayoutUtil.getOutStart(table.getContext(), pokers.size());
            for (StarePokers card : pokers) {
                if (card == null || card.getId() <= 0 || card.getId() >= table.pokerImages.length) {
                    continue;
                }
                if (fromHand && table.pokerViews[card.getId()] != null && table.pokerViews[card.getId()].getParent() != null) {
                    ((ViewGroup) table.pokerViews[card.getId()].getParent()).removeView(table.pokerViews[card.getId()]);
                }
                ImageView image = table.pokerImages[card.getId()];
                if (image.getParent() != null) {
                    ((ViewGroup) image.getParent()).removeView(image);
                }
                RelativeLayout.LayoutParams params = PokerLayoutUtil.createOutParams();
                params.leftMargin = x;
                table.outPokeLayout.addView(image, params);
                table.cardTouchHandler.showPokerImage(image, card.getPoint(), card.getPattern());
                x += table.pokerGapY;
            }
        }
    }
}
