package j.u.k.t.o.c;

import com.evmebex.android.game.poker.PokerBean;

/**
 * Hears a landlord poker seat (names as the seat calls them): a(prompt image, 0 none),
 * b(auto play shown), d() the player's cards ran out, e() the last cards were played,
 * f/g(a gamer's action), onShowMingPai(side shown open).
 */
public interface o_2 {
    void a(int resId);

    void b(boolean entrusting);

    void d();

    void e();

    void f(PokerBean.Action.Gamers gamers);

    void g(PokerBean.Action.Gamers gamers);

    void onShowMingPai(int side);
}
