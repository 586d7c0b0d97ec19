package app.core.common.share;

import com.evmebex.share.entity.ShareEntity;

/**
 * Hears a share: the user picked a channel (shareClick), and the share ended (onShareCallback with
 * the result text the web page or RN scene expects, and the entity whose type is the channel).
 */
public interface ShareCallback {
    void onShareCallback(String result, ShareEntity entity);

    void shareClick();
}
