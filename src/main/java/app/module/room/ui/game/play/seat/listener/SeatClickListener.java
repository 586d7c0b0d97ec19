package app.module.room.ui.game.play.seat.listener;

import app.core.chatroom.fragment.room.play.game.listener.GameActionListener;

/**
 * The game panel's events as a bomb-cat room hears them (see {@link GameActionListener}).
 */
public interface SeatClickListener extends GameActionListener {
}
