package app.core.feature.replay.holder;

import core.lib.chatroom.holder.BannerHolder;

/**
 * One page of the room home's banner: the banner's picture (as the room lobby's banner shows it).
 */
public class GalleryAdapter extends BannerHolder {
}
