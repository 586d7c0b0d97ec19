package app.games.dld.fight.listener;

import com.evmebex.android.dld.BigFightBean;

/**
 * Big-fight (dld) game events in a room.
 */
public interface BigFightListener {
    void onUpdate(BigFightBean.BigFight data);

    void onStop(BigFightBean.BigFight data);

    void onStart(BigFightBean.BigFight data);
}
