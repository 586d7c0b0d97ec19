package app.common.socialshare.util;

import com.evmebex.share.entity.ShareEntity;

/**
 * Builds the share entity of a room link.
 */
public final class ShareEntityHelper {
    private ShareEntityHelper() {
    }

    public static ShareEntity create(String shareUrl) {
        ShareEntity entity = new ShareEntity();
        entity.setShare_url(shareUrl);
        return entity;
    }
}
