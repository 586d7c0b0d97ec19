package common.base.room.banner;

import core.lib.chatroom.holder.BannerHolder;

/**
 * One page of the room list's banner (MainTabChatRoomListLYGAdapter): the banner's picture, as the
 * lobby popup's banner pages show it.
 */
public class ViewHolderCreator extends BannerHolder {
}
