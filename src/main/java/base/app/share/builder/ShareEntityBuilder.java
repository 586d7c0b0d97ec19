package base.app.share.builder;

import com.evmebex.share.entity.ShareEntity;

/**
 * A share of a link: the same URL for every platform and for chats.
 */
public final class ShareEntityBuilder {
    private ShareEntityBuilder() {
    }

    public static ShareEntity build(String url) {
        ShareEntity entity = new ShareEntity();
        entity.setShare_url(url);
        entity.setShare_url_chat(url);
        return entity;
    }
}
