/*
 * Drives the landlord table from the process field: a caller sets process and then calls run,
 * which switches on it and acts on the table fragment, the shared poker data and the two inner
 * parts. The inner parts keep their flags and the player's hand between calls. Prepare and release
 * clear both parts, while the end phase drops only the dealt flag and the hand. The card part also
 * draws played cards into the fragment's game layout, using the per-seat image views and
 * CardLayoutHelper's offsets.
 */
package core.common.chatroom.game.landlord.logic.process;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.android.game.poker.PokerBean;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.fragment.chatroom.base.poker.ChatRoom4PokerFragment;
import com.evmebex.chatroom.game.landlord.GameLogic.GameProcess.GameProcessEnum;

import java.util.ArrayList;
import java.util.List;

import app.core.user.UserSession;
import core.common.chatroom.game.landlord.ui.layout.CardLayoutHelper;
import core.game.poker.module.AnimPlayer;
import core.game.poker.module.anim.listener.AnimListener;
import core.game.poker.module.manager.PokerDataManager;

/**
 * The landlord table's phases: prepare (clear the table, deal the player's hand), call score (the
 * hand the play starts with, as the landlord's with the under cards, is laid out: the round counts
 * as started once it was) and end.
 * Its player part knows whether the hand was dealt and who is ready (seat 0 the player, 1 right,
 * 2 left); its card part lays out cards played and who plays with the hand shown.
 */
public class GameProcessManager {
    /**
     * Read by run on each call. NONE has no case of its own, so run does nothing until a caller
     * sets a phase.
     */
    public GameProcessEnum process = GameProcessEnum.NONE;
    public final PlayerProcess playerProcess = new PlayerProcess();
    public final CardProcess cardProcess = new CardProcess();
    /**
     * The fragment whose views, per-seat card arrays and renderer every drawing step uses.
     */
    private final ChatRoom4PokerFragment table;

    public GameProcessManager(ChatRoom4PokerFragment table) {
        this.table = table;
    }

    public void run() {
        switch (process) {
            case PREPARE_GAME_PROCESS: {
                // The table and both parts are cleared before dealing, so flags from an earlier
                // round never carry into the new one.
                table.clearCards();
                playerProcess.reset();
                cardProcess.reset();
                // The hand comes from the shared poker data, keyed by the signed-in uid. If that
                // gamer, its poker or its card list is missing, nothing is drawn and cardsDealt
                // stays false.
                PokerBean.Action.Gamers mine = PokerDataManager.getInstance().getActionGamer(UserSession.getUid());
                if (mine != null && mine.getPoker() != null && mine.getPoker().getList() != null) {
                    table.renderHandCards(mine.getPoker());
                    playerProcess.cardsDealt = true;
                }
                break;
            }
            case CALL_SCORE_PROCESS:
                // Only a hand already collected in handCards is drawn. With an empty list this
                // phase leaves the round flag and the table untouched.
                if (!cardProcess.handCards.isEmpty()) {
                    PokerDataManager.getInstance().setRoundStarted(true);
                    PokerBean.Action.Gamers.Poker hand = new PokerBean.Action.Gamers.Poker();
                    hand.setCount(cardProcess.handCards.size());
                    // The new Poker gets a copy of the list, so later clearing of handCards does
                    // not empty the list passed to renderHandCards here.
                    hand.setList(new ArrayList<>(cardProcess.handCards));
                    table.renderHandCards(hand);
                    playerProcess.cardsDealt = true;
                }
                break;
            case End_GAME_PROCESS:
                // The end phase keeps the ready flags, the shown-hand flags and the owner. Only
                // prepare or release clears those.
                playerProcess.cardsDealt = false;
                cardProcess.handCards.clear();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the manager to its idle phase and clears both parts, but leaves the table's views as
     * they are.
     */
    public void release() {
        process = GameProcessEnum.NONE;
        playerProcess.reset();
        cardProcess.reset();
    }

    public static class PlayerProcess {
        public boolean cardsDealt;
        /**
         * Indexed by seat: 0 the player, 1 right, 2 left.
         */
        public final boolean[] ready = new boolean[3];

        public void onOwnerReady() {
            ready[0] = true;
        }

        /** left: the left seat (2), else the right one (1). */
        public void onSideReady(boolean left) {
            ready[left ? 2 : 1] = true;
        }

        void reset() {
            cardsDealt = false;
            ready[0] = ready[1] = ready[2] = false;
        }
    }

    /**
     * Not static, because its drawing methods reach the enclosing manager's table.
     */
    public class CardProcess {
        public final List<PokerBean.Action.Gamers.Poker.ListDTO> handCards = new ArrayList<>();
        /** Who plays with the hand shown: 0 the player, 1 right, 2 left. */
        public final boolean[] overt = new boolean[3];
        public PokerBean.Gamers owner;

        public void playKingBomb(int seat, AnimListener listener) {
            AnimPlayer.getInstance().playWebp(table.rootView, null, "POKER_WEBP_4.webp", 0, 0, listener);
        }

        public void showOwnerOvert() {
            overt[0] = true;
        }

        public void showSideOvert(boolean left) {
            overt[left ? 2 : 1] = true;
        }

        public void bindOwner(PokerBean.Gamers gamers) {
            owner = gamers;
        }

        /** Lays the cards just played in the seat's play area; the player's hand keeps what is left. */
        public void showPlayedCards(int seat, PokerBean.Gamers gamers, PokerBean.Action.Gamers.Poker hand, PokerBean.Action.Gamers.Play play) {
            // A null play or a null card list draws nothing and also leaves the player's hand as
            // it was.
            List<PokerBean.Action.Gamers.Play.ListDTO> cards = play == null ? null : play.getList();
            if (cards == null) {
                return;
            }
            // Seat 0 takes the player's views, seat 1 the right ones, and any other value the left
            // ones.
            ImageView[] views = seat == 0 ? table.ownerPlayCards : seat == 1 ? table.rightPlayCards : table.leftPlayCards;
            // The player's row is centred, the left row starts 4 dp from the left edge, and the
            // right row is measured from the right edge for at most 10 cards. For example, with
            // three right-seat cards the first card starts two overlap steps from the right edge,
            // and each next card moves one cardOverlap closer to it.
            int x = seat == 0 ? CardLayoutHelper.getPlayCardStartX(table.getContext(), cards.size())
                    : seat == 1 ? CardLayoutHelper.getRightPlayMargin(Math.min(10, cards.size())) : DensityUtil.dip2px(4F);
            // Stops at whichever runs out first, the cards or the seat's views, so cards beyond
            // the view count are not shown.
            for (int i = 0; i < cards.size() && i < views.length; i++) {
                // A view still attached from an earlier play is detached first, since adding a
                // view that already has a parent throws.
                if (views[i].getParent() != null) {
                    ((ViewGroup) views[i].getParent()).removeView(views[i]);
                }
                RelativeLayout.LayoutParams params = CardLayoutHelper.createPlayCardParams(seat);
                if (seat == 1) {
                    params.rightMargin = x;
                    x -= table.cardOverlap;
                } else {
                    params.leftMargin = x;
                    x += table.cardOverlap;
                }
                table.gameLayout.addView(views[i], params);
                table.cardRenderer.bindCard(views[i], cards.get(i).getPoint(), cards.get(i).getPattern());
            }
            // Only the player's own seat redraws the hand, and only when the remaining hand and
            // its list are given.
            if (seat == 0 && hand != null && hand.getList() != null) {
                table.renderHandCards(hand);
            }
        }

        void reset() {
            // Clears the collected hand, the shown-hand flags and the bound owner together, for a
            // prepare or a release.
            handCards.clear();
            overt[0] = overt[1] = overt[2] = false;
            owner = null;
        }
    }
}
