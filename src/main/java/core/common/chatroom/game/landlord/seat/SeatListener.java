package core.common.chatroom.game.landlord.seat;

import com.evmebex.android.game.poker.PokerBean;

import j.u.k.t.o.c.o_2;

/**
 * Hears the landlord table's seats: the round's settlement, a gamer's action, auto play, the
 * action prompt (0 none), a reset (9000-9002) and a drawn game. The seat views call it under
 * their own names (o_2).
 */
public interface SeatListener extends o_2 {
    void onGameOver(PokerBean.Action.Gamers gamers);

    void onActionUpdate(PokerBean.Action.Gamers gamers);

    void onHostingChanged(boolean isHosting);

    void onActionTipChanged(int promptId);

    void onTipChanged(int promptId);

    void onReset();

    void onDrawGame();

    @Override
    default void a(int resId) {
        onActionTipChanged(resId);
    }

    @Override
    default void b(boolean entrusting) {
        onHostingChanged(entrusting);
    }

    @Override
    default void d() {
        onReset();
    }

    @Override
    default void e() {
        onDrawGame();
    }

    @Override
    default void f(PokerBean.Action.Gamers gamers) {
        onGameOver(gamers);
    }

    @Override
    default void g(PokerBean.Action.Gamers gamers) {
        onActionUpdate(gamers);
    }

    @Override
    default void onShowMingPai(int side) {
    }
}
