package modules.app.sharing.cache;

import com.evmebex.share.entity.ShareEntity;

/** The share being made, kept while the share sheet and its screens are open. */
public final class ShareEntityHolder {
    private static final ShareEntityHolder INSTANCE = new ShareEntityHolder();
    private volatile ShareEntity shareEntity;

    public static ShareEntityHolder getInstance() {
        return INSTANCE;
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }
}
