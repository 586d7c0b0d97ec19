package app.core.widget;

import app.common.chatroom.adapter.decoration.SpaceItemDecoration;

/**
 * Space between the rows of a vertical list (the game categories).
 */
public class UserState extends SpaceItemDecoration {
    public UserState(int space) {
        super(space);
    }
}
