package modules.app.core.video;

import android.app.Activity;

import com.evmebex.share.entity.ShareEntity;

import app.core.common.share.ShareHelper;

/**
 * What the video screens hand on: sharing a video opens the app's share sheet with its content.
 */
public class UserState {

    public static void share(Activity activity, ShareEntity entity) {
        ShareHelper.share(activity, entity, null);
    }
}
