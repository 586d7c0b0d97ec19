package modules.app.main.share;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.share.entity.ShareEntity;

/**
 * The click target of a shared card whose click type the sharer chose: without its own target
 * (ext), the card opens the shared link.
 */
public final class ShareClickHelper {
    private ShareClickHelper() {
    }

    public static void handleClick(ShareEntity entity) {
        if (entity != null && StringUtils.isEmptyOrNullStr(entity.getExt())) {
            entity.setExt(entity.getShare_url());
        }
    }
}
