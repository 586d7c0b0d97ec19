package app.base.common.gift.listener;

/**
 * What the gift detail float views (normal, assemble, big gift, streamer) ask their host for: to
 * open the link of the gift's detail.
 */
public interface GiftDetailViewListener {
    void openScheme(String scheme);
}
