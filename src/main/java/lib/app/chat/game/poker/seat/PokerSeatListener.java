package lib.app.chat.game.poker.seat;

import com.evmebex.android.game.stare.StareAction;

/** Hears a card-game seat: its auto play switched, its prompt changed, an action or next round came. */
public interface PokerSeatListener {
    void onEntrustChanged(boolean entrusted);

    void onPrompt(int resId);

    /** The left seat's name for {@link #onPrompt}. */
    default void onPromptChanged(int resId) {
        onPrompt(resId);
    }

    void onActionReceived(StareAction action);

    void onNextRound(StareAction action);
}
