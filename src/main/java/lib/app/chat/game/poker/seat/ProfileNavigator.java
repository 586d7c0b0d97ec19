package lib.app.chat.game.poker.seat;

import android.view.View;

/** A card-game seat whose player's profile can be opened: the avatar view and the player's id. */
public interface ProfileNavigator {
    View getAvatar();

    long getUserId();
}
