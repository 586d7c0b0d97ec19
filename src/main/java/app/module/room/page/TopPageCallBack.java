package app.module.room.page;

import app.core.chatroom.callback.TopPageHolder;

/**
 * A room page on top (TopPageHolder) that other screens may host popups on: the room activity
 * implements it so that order and play pushes show over the room.
 */
public interface TopPageCallBack extends TopPageHolder {
}
